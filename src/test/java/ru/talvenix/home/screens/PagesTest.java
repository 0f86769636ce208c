/*
 * Robolectric tests that drive the launcher's home settings, icon editors, wallpaper screen,
 * thematic page and Today page through their views, answer the sub-screens each one starts, and
 * then check the result Intent or what was written to SettingsDatabase, WeatherDatabase,
 * QuickDbHelper, PagesDatabase, TodayPageDatabase and activity preferences. Before every test one
 * launchable app, MAIL, is put into the shadow package manager, so app pickers always have a row
 * to find. The helpers share one calling pattern: a click opens a dialog or starts an activity,
 * pick taps a row of the latest dialog, and answer takes the next for-result start and feeds a
 * result back into the screen. Each answer consumes one queued start, so answers must follow the
 * order in which the screen started its sub-screens.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home settings, icon editors, wallpaper, thematic pages and the Today page. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Robolectric's application context; the screens and the stores under test read the same
     * shadow package manager and databases through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The only app installed for the tests; pick with a negative position searches the grid for
     * this class name.
     */
    private static final ComponentName MAIL = new ComponentName("org.example.mail", "org.example.mail.Main");

    @Before
    public void installMail() {
        // An activity is only listed by a launcher query if its package is installed, the activity
        // is registered and it has an ACTION_MAIN / CATEGORY_LAUNCHER filter, so all three steps
        // are needed before the Mail row can be picked.
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = MAIL.getPackageName();
        app.nonLocalizedLabel = "Mail";
        ActivityInfo main = new ActivityInfo();
        main.packageName = app.packageName;
        main.name = MAIL.getClassName();
        main.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = app.packageName;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(MAIL, filter);
        // Sets AppCache's static instance field back to null, so nothing held there by an earlier
        // test carries into this one.
        ReflectionHelpers.setStaticField(AppCache.class, "instance", null);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row of the last dialog's list or grid ID whose item is Mail (an app) or at POS. */
    private static void pick(int id, int pos) {
        // Runs the tasks queued on the main looper first, so whatever dialog the preceding click
        // set up has appeared before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> list = ShadowDialog.getLatestDialog().findViewById(id);
        // Runs only while pos is negative: the first row whose ProgramInfo class name is Mail's
        // sets pos and ends the loop. For example, if Mail is at row 4, pick(id, -1) taps row 4. A
        // non-negative pos skips the search entirely.
        for (int i = 0; pos < 0 && i < list.getCount(); i++)
            if (MAIL.getClassName().equals(((ProgramInfo) list.getItemAtPosition(i)).className)) pos = i;
        // The position is passed as both the item position and the row id.
        list.performItemClick(list.getChildAt(pos), pos, pos);
    }

    /** Checks that A started CLS (with menu extra MENU when not -1) for REQUEST and answers it. */
    private static void answer(Activity a, Class<?> cls, int menu, int request, Intent data) {
        // Takes the oldest for-result start that is still unread, so a long press that opens a
        // menu and then a text editor needs two answer calls in that order.
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        if (menu != -1) assertEquals(menu, started.intent.getIntExtra("menu", -1));
        assertEquals(request, started.requestCode);
        // Delivers RESULT_OK with the given data back to the screen as if the started sub-screen
        // had returned it.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /**
     * A screen that saved must have set RESULT_OK and called finish; the returned Intent carries
     * its answer.
     */
    private static Intent result(Activity a) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent();
    }

    /**
     * Registers a "Clock" provider under the app's own package and allows binding, so choosing it
     * from the widget list binds at once without the system bind prompt; the last test turns
     * binding off again to cover that prompt.
     */
    private AppWidgetProviderInfo widgetProvider() {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(context.getPackageName(), "org.example.ClockWidget");
        provider.label = "Clock";
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        shadowOf(manager).addInstalledProvider(provider);
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        return provider;
    }

    @Test
    public void homeSettingsTakeSubScreenAnswersAndSaveThemToTheStores() {
        HomeSettings screen = Robolectric.buildActivity(HomeSettings.class).setup().get();
        // A fresh settings screen shows Moscow and an unchecked menu box before any answer
        // arrives.
        assertEquals("City: Moscow", text(screen, R.id.homeSettingsCityText));
        assertFalse(((CheckBox) screen.findViewById(R.id.homeSettingsMenuCheck)).isChecked());

        click(screen, R.id.homeSettingsCity);
        // Each settings row starts its own sub-screen with a fixed request code: city 41, weather
        // 49, thematic 48, screen 50. The answer for one row only updates that row and the values
        // to be saved.
        answer(screen, WeatherEdit.class, -1, 41, new Intent().putExtra("city", "Paris")
                .putExtra("country", "France").putExtra("woeid", "615702"));
        assertEquals("City: Paris", text(screen, R.id.homeSettingsCityText));
        click(screen, R.id.homeSettingsWeather);
        answer(screen, WeatherSettings.class, -1, 49, new Intent().putExtra("update", 2).putExtra("widget", 1));
        // An update value of 2 from the weather sub-screen is shown with the home_update_auto
        // string.
        assertEquals(context.getString(R.string.home_update_auto), text(screen, R.id.homeSettingsWeatherText));
        click(screen, R.id.homeSettingsThematic);
        answer(screen, ThematicEdit.class, -1, 48, new Intent().putExtra("stylus", true));
        click(screen, R.id.homeSettingsScreen);
        answer(screen, MainSettings.class, -1, 50, new Intent().putExtra("font", 1).putExtra("back", 1));
        // Flips the orientation box on; after saving, it comes back as saved.portrait == true.
        click(screen, R.id.homeSettingsOrientation);
        // Tapping the menu row shows an alert with the init_text message.
        click(screen, R.id.homeSettingsMenu);
        assertEquals(context.getString(R.string.init_text),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(screen, R.id.homeSettingsButtonSave);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Save spreads the collected answers over separate stores: update, widget, stylus,
        // orientation, font and back key go to SettingsDatabase, while the woeid from the city
        // answer goes to WeatherDatabase.
        HomeSettingsData saved = new SettingsDatabase(context).loadSettings();
        assertEquals(2, saved.weather);
        assertEquals(1, saved.widget);
        assertTrue(saved.stylus && saved.portrait);
        assertEquals(1, saved.fontSize);
        assertEquals(1, saved.back);
        assertEquals("615702", new WeatherDatabase(context).loadWeather().woeid);
        assertEquals(0, new QuickDbHelper(context).loadShortcut(9).picture);

        // Cancel drops the changes: the orientation box comes back as saved
        screen = Robolectric.buildActivity(HomeSettings.class).setup().get();
        // A new screen reads the saved orientation, so the box starts checked.
        assertTrue(((CheckBox) screen.findViewById(R.id.homeSettingsOrientationCheck)).isChecked());
        click(screen, R.id.homeSettingsOrientation);
        click(screen, R.id.homeSettingsButtonCancel);
        // Cancel after toggling leaves the stored orientation unchanged.
        assertTrue(new SettingsDatabase(context).loadSettings().portrait);
    }

    @Test
    public void iconEditorsReturnPictureTitleAppAndLeftTileColour() {
        // Empty name and package mean no app is linked yet; picture 3 and title "Post" are the
        // starting icon and label.
        Intent start = new Intent().putExtra("picture", 3).putExtra("title", "Post").putExtra("name", "")
                .putExtra("package", "");
        IconEdit edit = Robolectric.buildActivity(IconEdit.class, start.setClass(context, IconEdit.class)).setup().get();
        click(edit, R.id.imgEditPicture);
        // Row 7 of the picture grid selects picture 7, and the preview then shows
        // IconTable.getIconRes(7).
        pick(R.id.gridAllPrograms, 7);
        assertEquals(IconTable.getIconRes(7),
                shadowOf(((ImageView) edit.findViewById(R.id.imgEditPicture)).getDrawable()).getCreatedFromResId());
        click(edit, R.id.editApplication);
        // Pos -1 makes pick search the app grid for Mail.
        pick(R.id.gridAllPrograms, -1);
        assertEquals("Mail", text(edit, R.id.txtEditAppName));
        ((EditText) edit.findViewById(R.id.editEditName)).setText("Letters");
        click(edit, R.id.editButtonSave);
        // The result carries the picked picture, the typed title and the package and class of the
        // picked app.
        Intent saved = result(edit);
        assertEquals(7, saved.getIntExtra("picture", -1));
        assertEquals("Letters", saved.getStringExtra("title"));
        assertEquals(MAIL, new ComponentName(saved.getStringExtra("package"), saved.getStringExtra("name")));

        // With package and class set in the start Intent, the home icon editor shows the linked
        // app's label straight away.
        start.putExtra("name", MAIL.getClassName()).putExtra("package", MAIL.getPackageName());
        IconEditHome home = Robolectric.buildActivity(IconEditHome.class, start.setClass(context, IconEditHome.class))
                .setup().get();
        assertEquals("Mail", text(home, R.id.txtEditAppName));
        click(home, R.id.editButtonSave);
        // The home icon editor returns an empty title here even though the start Intent carried
        // "Post".
        assertEquals("", result(home).getStringExtra("title"));

        IconEditLeft left = Robolectric.buildActivity(IconEditLeft.class, start.setClass(context, IconEditLeft.class))
                .setup().get();
        // The left-tile editor starts in "Program" type; its type row toggles to "Widget".
        assertEquals("Program", text(left, R.id.editLeftType));
        click(left, R.id.editLeftTypeSetting);
        assertEquals("Widget", text(left, R.id.editLeftType));
        click(left, R.id.editLeftApplication);
        // In the left-tile editor the grid picks a colour: row 3 shows bin_green and comes back as
        // colour 4 in the result, while picture and title pass through unchanged.
        pick(R.id.gridAllPrograms, 3);
        assertEquals(R.drawable.bin_green,
                shadowOf(((ImageView) left.findViewById(R.id.editLeftAppIcon)).getDrawable()).getCreatedFromResId());
        click(left, R.id.editLeftButtonSave);
        saved = result(left);
        assertEquals(4, saved.getIntExtra("color", -1));
        assertEquals("Post", saved.getStringExtra("title"));
        assertEquals(3, saved.getIntExtra("picture", -1));
    }

    @Test
    public void wallpaperScreenListsPickersAndOpensLiveChooserOrSaysNoSettings() {
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.applicationInfo = new ApplicationInfo();
        // The package name is set on both the activity and its application info so the resolved
        // picker is fully described.
        picker.activityInfo.packageName = picker.activityInfo.applicationInfo.packageName = "org.example.gallery";
        picker.activityInfo.name = "org.example.gallery.Wallpapers";
        picker.nonLocalizedLabel = "Gallery";
        // Makes the gallery activity the one answer to an ACTION_SET_WALLPAPER query, so the
        // picker list shows exactly one row.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        WallpaperScreen screen = Robolectric.buildActivity(WallpaperScreen.class).setup().get();
        // A long press on the transparent area opens the list of wallpaper pickers; row 0 is the
        // gallery.
        screen.findViewById(R.id.wallpaperTransparent).performLongClick();
        pick(R.id.timezoneList, 0);
        assertEquals(new ComponentName("org.example.gallery", "org.example.gallery.Wallpapers"),
                shadowOf(screen).getNextStartedActivity().getComponent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The screen records that a chooser is pending instead of finishing when the picker covers
        // it.
        assertEquals(1, screen.pendingChooser); // the picker covering it does not close the screen

        click(screen, R.id.wallpaperTransparent); // a tap opens the wallpaper menu
        // The wallpaper menu answers with tile 2, which starts the live wallpaper chooser.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", 2)); // the menu's second tile
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        // The options menu item menu_wp_2 reaches the same chooser; menu_wp_3 only shows the
        // wallpaper_no_settings toast and starts nothing.
        shadowOf(screen).clickMenuItem(R.id.menu_wp_2);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(screen).clickMenuItem(R.id.menu_wp_3);
        assertEquals(context.getString(R.string.wallpaper_no_settings), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void thematicPageKeepsHeaderTilesAndWidget() {
        // Page 2 is the page titled "INTERNET", and its header record is stored under id 10 of
        // PagesDatabase.
        PageScreen page = Robolectric.buildActivity(PageScreen.class, new Intent(context, PageScreen.class)
                .putExtra("page", 2)).setup().get();
        assertEquals("INTERNET", text(page, R.id.pageTitle));
        // The header record keeps the colour in picture and the picture number, as text, in
        // packageName: colour 5 and picture 32 here, as the page-editor Intent later confirms.
        ClockRecord header = new PagesDatabase(context).loadPage(10);
        assertEquals(5, header.picture);
        assertEquals("32", header.packageName);

        // empty tile: pick an app; long press: rename it through menu 10
        click(page, R.id.pageTile1);
        pick(R.id.gridAllPrograms, -1);
        assertEquals("Mail", text(page, R.id.pageText1));
        page.findViewById(R.id.pageTile1).performLongClick();
        // Long press on a filled tile opens menu 10 under request 70; menu answer 2 then starts
        // the text editor under request 71, whose text becomes the tile label.
        answer(page, MenuScreen.class, 10, 70, new Intent().putExtra("result", 2));
        answer(page, TextEditScreen.class, -1, 71, new Intent().putExtra("text", "Post"));
        assertEquals("Post", text(page, R.id.pageText1));

        // the blank zone picks a widget; its long press removes it through menu 7
        widgetProvider();
        // Child 0 of the zone is the blank placeholder until a widget is bound; tapping it opens
        // the provider list.
        page.zone.getChildAt(0).performClick();
        pick(R.id.timezoneList, 0);
        View widget = page.zone.getChildAt(0);
        assertTrue(widget instanceof WidgetHostView);
        // The bound widget id is kept in the activity's preferences under social_widget_id so a
        // later start can restore it.
        assertEquals(page.widgetId, page.getPreferences(0).getInt("social_widget_id", -1));
        widget.performLongClick();
        // Menu 7 under request 69 with answer 2 removes the widget, writes -1 to the preference
        // and puts the placeholder back.
        answer(page, MenuScreen.class, 7, 69, new Intent().putExtra("result", 2));
        assertEquals(-1, page.getPreferences(0).getInt("social_widget_id", 0));
        assertFalse(page.zone.getChildAt(0) instanceof WidgetHostView);

        // a new start reads the header back; the title opens the page editor, whose answer is stored
        page = Robolectric.buildActivity(PageScreen.class, new Intent(context, PageScreen.class)
                .putExtra("page", 2)).setup().get();
        click(page, R.id.pageTitle);
        IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(32, edit.intent.getIntExtra("picture", -1));
        assertEquals(5, edit.intent.getIntExtra("color", -1));
        // Editor answer picture 7, title "Web", colour 1 is saved as header.picture 1 and
        // packageName "7", and the title is shown upper-cased.
        shadowOf(page).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("picture", 7).putExtra("title", "Web").putExtra("color", 1));
        assertEquals("WEB", text(page, R.id.pageTitle));
        header = new PagesDatabase(context).loadPage(10);
        assertEquals(1, header.picture);
        assertEquals("7", header.packageName);

        // A tile that already holds an app launches it and the page finishes.
        click(page, R.id.pageTile1);
        assertEquals(MAIL, shadowOf(page).getNextStartedActivity().getComponent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void todayPageShowsDateOpensEventsKeepsTilesColourAndWidget() {
        // The Today page shows the current day of the month and opens the events screen for the
        // current month.
        PageToday today = Robolectric.buildActivity(PageToday.class).setup().get();
        Calendar now = Calendar.getInstance();
        assertEquals("" + now.get(Calendar.DAY_OF_MONTH), text(today, R.id.todayPageDay));
        click(today, R.id.todayPageTile1);
        Intent events = shadowOf(today).getNextStartedActivity();
        assertEquals(TodayEventsScreen.class.getName(), events.getComponent().getClassName());
        assertEquals(now.get(Calendar.MONTH), events.getIntExtra("month", -1));
        // Without a stored colour the page hands colour 4 to the events screen.
        assertEquals(4, events.getIntExtra("color", -1));

        // the title picks the colour
        click(today, R.id.todayPageTitle);
        // Row 2 of the colour grid stores 2 under page_today_color and paints the title strip
        // 0xFF808000.
        pick(R.id.gridAllPrograms, 2);
        assertEquals(2, today.getPreferences(0).getInt("page_today_color", -1));
        assertEquals(0xFF808000,
                ((ColorDrawable) today.findViewById(R.id.todayPageTitleColor).getBackground()).getColor());

        // an empty tile picks an app; menu 12 renames it
        click(today, R.id.todayPageTile2);
        pick(R.id.gridAllPrograms, -1);
        assertEquals("Mail", text(today, R.id.todayPageText2));
        today.findViewById(R.id.todayPageTile2).performLongClick();
        // The Today page uses menu 12 for tiles, with the same requests 70 and 71 as the thematic
        // page; the second tile's entry is stored at index 0 of TodayPageDatabase.
        answer(today, MenuScreen.class, 12, 70, new Intent().putExtra("result", 2));
        answer(today, TextEditScreen.class, -1, 71, new Intent().putExtra("text", "Post"));
        assertEquals("Post", new TodayPageDatabase(context).loadEntry(0).title);

        // a long press on the empty zone picks a widget; menu 11 removes it
        widgetProvider();
        // On the Today page the widget picker opens on a long press of the zone, not a tap.
        today.findViewById(R.id.todayPageZone).performLongClick();
        pick(R.id.timezoneList, 0);
        View widget = today.widgetContainer.getChildAt(0);
        assertTrue(widget instanceof WidgetHostView);
        widget.performLongClick();
        // Menu 11 removes the widget and writes -1 under page_today_id.
        answer(today, MenuScreen.class, 11, 69, new Intent().putExtra("result", 2));
        assertEquals(-1, today.getPreferences(0).getInt("page_today_id", 0));
        assertFalse(((ViewGroup) today.widgetContainer).getChildAt(0) instanceof WidgetHostView);

        click(today, R.id.todayPageTile2);
        assertEquals(MAIL, shadowOf(today).getNextStartedActivity().getComponent());
        assertTrue(today.isFinishing());
    }

    @Test
    public void widgetThatNeedsTheBindPromptIsAddedOnceThePromptAgrees() {
        widgetProvider();
        // With binding not allowed, choosing a provider must go through the system bind prompt.
        shadowOf(AppWidgetManager.getInstance(context)).setAllowedToBindAppWidgets(false);
        // Both page types are checked with the same steps; PageScreen is started here without a
        // page extra.
        Activity[] pages = {Robolectric.buildActivity(PageScreen.class).setup().get(),
            Robolectric.buildActivity(PageToday.class).setup().get()};
        for (Activity page : pages) {
            shadowOf(page).clickMenuItem(R.id.menu_widget_set);
            pick(R.id.timezoneList, 0);
            IntentForResult bind = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
            // Both pages use request 22 for the bind prompt; an OK answer with no data is enough
            // for the widget to be added to the zone.
            assertEquals(22, bind.requestCode);
            shadowOf(page).receiveResult(bind.intent, Activity.RESULT_OK, null);
            ViewGroup zone = page.findViewById(page instanceof PageScreen ? R.id.pageZone : R.id.todayPageZone);
            assertTrue(zone.getChildAt(0) instanceof WidgetHostView);
        }
    }
}
