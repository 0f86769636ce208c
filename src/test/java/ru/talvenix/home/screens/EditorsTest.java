/*
 * Robolectric tests of the launcher's pickers and editors: the app list and its adapters, recent
 * apps, the dock button editor, three tile icon editors, left and right zone settings, and the
 * widget list with hosted widgets. Fake launcher apps are registered in the shadow package manager
 * through install. Editors are started with intent extras, and dialogs are driven through pick,
 * which lays out the latest dialog before tapping a list or grid item. Saved values are read back
 * from the result intent. The AppCache and RecentAppsManager singletons are reset at the start of
 * the tests that use them.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Program lists, recents, the dock button editor, the icon editors, zone settings, widget list. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Installs an app with one launcher activity PKG.Main labelled LABEL. */
    private void install(String pkg, String label, boolean system) {
        // FLAG_SYSTEM is 1, which is the flags value asserted for the system app below.
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        main.name = pkg + ".Main";
        main.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(main);
        // Without this MAIN/LAUNCHER filter, the activity would not match launcher queries to the
        // package manager.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, main.name), filter);
    }

    /**
     * Runs the pending main-looper work, so that views just shown are laid out.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Taps item POS of the list or grid ID in the dialog shown last. */
    private static View pick(int id, int pos) {
        // The list must have laid out its children first; otherwise getChildAt would return null.
        // The item id passed equals the position.
        idle();
        AdapterView<?> list = ShadowDialog.getLatestDialog().findViewById(id);
        View item = list.getChildAt(pos);
        list.performItemClick(item, pos, pos);
        return item;
    }

    /** Taps picture N in the picture grid, which must show the 60 IconTable icons. */
    private static void pickIcon(int n) {
        // The picture grid reuses the gridAllPrograms id, and the image is the first child of each
        // cell.
        ViewGroup cell = (ViewGroup) pick(R.id.gridAllPrograms, n);
        assertEquals(IconTable.getIconRes(n), drawn((ImageView) cell.getChildAt(0)));
    }

    private static int drawn(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Checks that the editor set RESULT_OK and is finishing before handing back its result intent.
     */
    private static Intent result(Activity a) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void appListShowsInstalledLauncherAppsSortedWithSystemFlag() {
        install("org.example.zebra", "Zebra", false);
        install("org.example.clock", "Alarm clock", true);
        AppCache cache = AppCache.getInstance(context);
        // The singleton is reset after the two installs, ahead of getApps.
        cache.reset();
        ArrayList apps = cache.getApps();
        assertEquals(3, apps.size()); // this launcher's own entry sorts between them
        ProgramInfo first = (ProgramInfo) apps.get(0);
        assertEquals("Alarm clock", first.label.toString());
        // The system app keeps flag 1, and the plain app at index 2 has 0.
        assertEquals(1, first.flags);
        assertEquals(new ComponentName("org.example.clock", "org.example.clock.Main"), first.intent.getComponent());
        assertEquals(0, ((ProgramInfo) apps.get(2)).flags);

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout parent = new LinearLayout(context);
        BaseAdapter[] adapters = {new AllProgramsAdapter(inflater, apps), new AppsListAdapter(inflater, apps),
            new ProgramItemAdapter(inflater, apps), new ProgramsAdapter(inflater, apps, 1),
            new FavoriteProgramAdapter(inflater, apps)};
        // All five adapters are held to the same row shape: an icon as child 0 and the label as
        // child 1, here for position 2, Zebra.
        for (BaseAdapter adapter : adapters) {
            ViewGroup row = (ViewGroup) adapter.getView(2, null, parent);
            assertEquals("Zebra", text(row.getChildAt(1)));
            assertTrue(((ImageView) row.getChildAt(0)).getDrawable() != null);
        }
    }

    @Test
    public void recentsShowsNewestFirstAndTapLaunchesRecordsAndCloses() {
        install("org.example.mail", "Mail", false);
        install("org.example.maps", "Maps", false);
        RecentAppsManager recents = RecentAppsManager.getInstance();
        // The singleton's list is cleared directly, so that only the two entries added below
        // exist.
        recents.recentItems.clear();
        recents.addRecentApp("Mail", "org.example.mail", "org.example.mail.Main");
        recents.addRecentApp("Maps", "org.example.maps", "org.example.maps.Main");

        RecentsScreen screen = Robolectric.buildActivity(RecentsScreen.class).setup().get();
        // Maps was added last and fills tile 1, so the newest entry is shown first. Tile 3 has no
        // app and shows the transparent icon.
        assertEquals("Maps", text(view(screen, R.id.recentsText1)));
        assertEquals("Mail", text(view(screen, R.id.recentsText2)));
        assertEquals(R.drawable.icon_transparent, drawn(view(screen, R.id.recentsIcon3)));

        click(screen, R.id.recentsTile2);
        assertEquals(new ComponentName("org.example.mail", "org.example.mail.Main"),
                shadowOf(screen).getNextStartedActivity().getComponent());
        // Launching from recents records the app again as the last, newest item, yet the count
        // stays 2, so Mail is not listed twice.
        ClockRecord newest = (ClockRecord) recents.getItems().get(recents.getItems().size() - 1);
        assertEquals("org.example.mail.Main", newest.name);
        assertEquals(2, recents.getItems().size());
        assertTrue(screen.isFinishing());
    }

    /**
     * Starts the dock editor for the given type and picture, with Mail's activity and package as
     * the current app.
     */
    private DockbarEdit dockEditor(int type, int picture) {
        Intent intent = new Intent(context, DockbarEdit.class)
                .putExtra("type", type).putExtra("picture", picture)
                .putExtra("name", "org.example.mail.Main").putExtra("package", "org.example.mail");
        return Robolectric.buildActivity(DockbarEdit.class, intent).setup().get();
    }

    @Test
    public void dockEditorSwitchesTypePicksPictureAndAppAndReturnsThem() {
        install("org.example.mail", "Mail", false);
        DockbarEdit editor = dockEditor(0, 3);
        assertEquals("Mail", text(view(editor, R.id.dockbarEditAppName)));

        // to a system action: the 8-action list, then the other picture set
        click(editor, R.id.dockbarEditTypeSetting);
        assertEquals("System action", text(view(editor, R.id.dockbarEditType)));
        click(editor, R.id.dockbarEditApplication);
        pick(R.id.timezoneList, 3);
        click(editor, R.id.dockbarEditPicture);
        assertEquals(R.drawable.icon_menu, drawn(view(editor, R.id.dockbarEditPictureImg)));
        click(editor, R.id.dockbarEditButtonSave);
        Intent saved = result(editor);
        assertEquals(4, saved.getIntExtra("type", -1));
        assertEquals(0x104, saved.getIntExtra("picture", -1));

        // back to an app: without an app Save only warns; then a picture and an app from the grids
        editor = dockEditor(1, 1);
        click(editor, R.id.dockbarEditTypeSetting);
        // The type was switched back to app with no app chosen, so Save shows the toast and keeps
        // the editor open.
        click(editor, R.id.dockbarEditButtonSave);
        assertEquals("Choose a program first", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
        click(editor, R.id.dockbarEditPicture);
        // The picture grid position is returned unchanged as the picture extra: 9 here.
        pickIcon(9);
        click(editor, R.id.dockbarEditApplication);
        pick(R.id.gridAllPrograms, 1); // after this launcher's own entry
        assertEquals("Mail", text(view(editor, R.id.dockbarEditAppName)));
        click(editor, R.id.dockbarEditButtonSave);
        saved = result(editor);
        assertEquals(0, saved.getIntExtra("type", -1));
        assertEquals(9, saved.getIntExtra("picture", -1));
        assertEquals("org.example.mail.Main", saved.getStringExtra("name"));
        assertEquals("org.example.mail", saved.getStringExtra("package"));

        editor = dockEditor(0, 3);
        // Cancel sets RESULT_CANCELED and attaches no result intent.
        click(editor, R.id.dockbarEditButtonCancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertNull(shadowOf(editor).getResultIntent());
    }

    @Test
    public void pageIconEditorReturnsPictureTitleAndColour() {
        Intent intent = new Intent(context, IconEditPage.class)
                .putExtra("picture", 2).putExtra("title", "Work").putExtra("color", 1);
        IconEditPage editor = Robolectric.buildActivity(IconEditPage.class, intent).setup().get();
        // The colour extra 1 shows bin_red. Position 5 in the colour grid gives bin_blue and is
        // returned as the colour 5.
        assertEquals(R.drawable.bin_red, drawn(view(editor, R.id.imgEditAppIcon)));
        click(editor, R.id.imgEditPicture);
        pickIcon(11);
        click(editor, R.id.editApplication);
        pick(R.id.gridAllPrograms, 5);
        assertEquals(R.drawable.bin_blue, drawn(view(editor, R.id.imgEditAppIcon)));
        ((EditText) view(editor, R.id.editEditName)).setText("Home office");
        click(editor, R.id.editButtonSave);
        Intent saved = result(editor);
        assertEquals(11, saved.getIntExtra("picture", -1));
        assertEquals("Home office", saved.getStringExtra("title"));
        assertEquals(5, saved.getIntExtra("color", -1));
    }

    @Test
    public void phoneShortcutEditorReturnsPictureTitleAndNumber() {
        // For a phone tile, the name extra holds the number, shown and edited in editPhoneNumber
        // and returned under name.
        Intent intent = new Intent(context, IconEditPhone.class).putExtra("picture", 0)
                .putExtra("title", "Mum").putExtra("name", "123").putExtra("package", "");
        IconEditPhone editor = Robolectric.buildActivity(IconEditPhone.class, intent).setup().get();
        assertEquals("123", text(view(editor, R.id.editPhoneNumber)));
        click(editor, R.id.imgEditPhonePicture);
        pickIcon(10);
        ((EditText) view(editor, R.id.editPhoneNumber)).setText("+7 495 000");
        click(editor, R.id.editPhoneButtonSave);
        Intent saved = result(editor);
        assertEquals(10, saved.getIntExtra("picture", -1));
        assertEquals("Mum", saved.getStringExtra("title"));
        assertEquals("+7 495 000", saved.getStringExtra("name"));
    }

    @Test
    public void timerTileEditorReturnsPictureTitleAndLink() {
        Intent intent = new Intent(context, IconEditTime.class).putExtra("picture", 44)
                .putExtra("title", "Tea").putExtra("link", "");
        IconEditTime editor = Robolectric.buildActivity(IconEditTime.class, intent).setup().get();
        // Picture 44 is shown as the stopwatch icon.
        assertEquals(R.drawable.icon_stopwatch, drawn(view(editor, R.id.editTimeIconImage)));
        click(editor, R.id.editTimeIcon);
        pickIcon(8);
        ((EditText) view(editor, R.id.editTimeLink)).setText("http://example.org");
        click(editor, R.id.editTimeButtonSave);
        Intent saved = result(editor);
        assertEquals(8, saved.getIntExtra("picture", -1));
        assertEquals("Tea", saved.getStringExtra("title"));
        assertEquals("http://example.org", saved.getStringExtra("link"));
    }

    @Test
    public void leftZoneSettingsPickColoursAndModesAndRefuseASecondCalendar() {
        // mode2 = 4 is shown as Calendar, and colour 2 is returned unchanged since it is never
        // edited.
        Intent intent = new Intent(context, HomeLeftSettings.class).putExtra("mode1", 2).putExtra("mode2", 4)
                .putExtra("mode3", 7).putExtra("color2", 3);
        HomeLeftSettings screen = Robolectric.buildActivity(HomeLeftSettings.class, intent).setup().get();
        assertEquals("Calendar", text(view(screen, R.id.homeSettingsMode2Text)));
        click(screen, R.id.homeSettingsColor4);
        pick(R.id.gridAllPrograms, 6);
        assertEquals(R.drawable.bin_purple, drawn(view(screen, R.id.homeSettingsColor4Icon)));

        // Choosing Calendar, at list position 1, for zone 1 while zone 2 already holds it brings
        // up the calendar warning and leaves zone 1 as Clock. Moving zone 2 to position 2 first
        // lets the same choice for zone 1 succeed, which is saved as mode 4.
        click(screen, R.id.homeSettingsMode1);
        pick(R.id.timezoneList, 1);
        assertEquals(context.getString(R.string.calendar_warning),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Clock", text(view(screen, R.id.homeSettingsMode1Text)));
        click(screen, R.id.homeSettingsMode2);
        pick(R.id.timezoneList, 2);
        click(screen, R.id.homeSettingsMode1);
        pick(R.id.timezoneList, 1);
        // Zone 4's list is a different one: its position 1 is Widget.
        click(screen, R.id.homeSettingsMode4);
        pick(R.id.timezoneList, 1);
        assertEquals("Widget", text(view(screen, R.id.homeSettingsMode4Text)));

        click(screen, R.id.homeSettingsButtonSave);
        Intent saved = result(screen);
        assertEquals(3, saved.getIntExtra("color2", -1));
        assertEquals(6, saved.getIntExtra("color4", -1));
        assertEquals(4, saved.getIntExtra("mode1", -1));
        assertEquals(1, saved.getIntExtra("mode2", -1));
        assertEquals(1, saved.getIntExtra("mode3", -1));
    }

    @Test
    public void rightZoneSettingsPickStripeColourAndPairMode() {
        // Unlike the left zone, colours here travel as RGB ints: 0x008000 shows bin_green, and
        // grid position 5 shows bin_blue and saves 0x002080.
        Intent intent = new Intent(context, HomeRightSettings.class).putExtra("color2", 0x008000);
        HomeRightSettings screen = Robolectric.buildActivity(HomeRightSettings.class, intent).setup().get();
        assertEquals(R.drawable.bin_green, drawn(view(screen, R.id.homeSettingsColor2Icon)));
        click(screen, R.id.homeSettingsColor1);
        pick(R.id.gridAllPrograms, 5);
        assertEquals(R.drawable.bin_blue, drawn(view(screen, R.id.homeSettingsColor1Icon)));
        // The mode tap switches straight to Two widgets with no list dialog, and it saves as 1.
        click(screen, R.id.homeSettingsMode2);
        assertEquals("Two widgets", text(view(screen, R.id.homeSettingsMode2Text)));
        click(screen, R.id.homeSettingsButtonSave);
        Intent saved = result(screen);
        assertEquals(0x002080, saved.getIntExtra("color1", -1));
        assertEquals(0x008000, saved.getIntExtra("color2", -1));
        assertEquals(0, saved.getIntExtra("mode1", -1));
        assertEquals(1, saved.getIntExtra("mode2", -1));
    }

    @Test
    public void widgetListShowsProvidersPreviewOpensAndHostedWidgetReportsLongPress() {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(context.getPackageName(), "ru.talvenix.home.screens.WeatherWidget");
        provider.label = "Weather";
        provider.icon = R.drawable.icon_weather;
        provider.previewImage = R.drawable.widget_preview;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        shadowOf(manager).addInstalledProvider(provider);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // The timezone_edit layout is inflated only for its ListView. The adapter also receives
        // the list itself.
        LinearLayout content = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.timezone_edit, null);
        ListView list = content.findViewById(R.id.timezoneList);
        list.setAdapter(new WidgetListAdapter(activity.getLayoutInflater(), manager.getInstalledProviders(), list));
        activity.setContentView(content);
        // Lays the list out, so that row 0 exists.
        idle();
        View row = list.getChildAt(0);
        assertEquals("Weather", text(row.findViewById(R.id.textWidgetList)));
        assertEquals(R.drawable.icon_weather, drawn(row.findViewById(R.id.imgWidgetList)));
        row.findViewById(R.id.previewWidgetList).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.widget_preview, drawn(preview.findViewById(R.id.widgetPreview)));

        // The host id is 1024, and widget id 7 is bound to the provider in the shadow manager
        // before createView.
        WidgetHost host = new WidgetHost(activity, 1024);
        shadowOf(manager).addBoundWidget(7, provider);
        WidgetHostView widget = (WidgetHostView) host.createView(activity, 7, provider);
        boolean[] longPressed = {false};
        widget.setOnLongClickListener(v -> longPressed[0] = true);
        activity.setContentView(widget);
        // Gives the window focus before the touch.
        controller.windowFocusChanged(true);
        idle();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. Idling 700 ms passes the default 500 ms long-press timeout
        // with no ACTION_UP, so the long-click listener set above must fire.
        widget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(700, TimeUnit.MILLISECONDS);
        assertTrue(longPressed[0]);
    }
}
