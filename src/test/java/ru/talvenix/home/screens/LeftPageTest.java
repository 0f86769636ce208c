/*
 * Drives LeftHomeFragment inside a bare FragmentActivity and checks it through the intents it
 * starts, its views and its state after answers fed to onActivityResult by hand. The request codes
 * used are 32 for the tile editor, 96 for zone settings, 97 for the events menu, 98 for the widget
 * menu and 102 for widget binding. Each test builds its page with page(), and a second page() call
 * in a test checks that a choice was stored and survives a fresh fragment. Dialog choices are
 * clicks on the latest dialog's list. Robolectric shadows supply the installed apps, widget
 * providers and calendar rows.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.CalendarContract.Events;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import ru.talvenix.home.hosts.Hosts;

/** The left home page: tiles, zone settings, clock, month grid, widget zones, events list. */
@RunWith(RobolectricTestRunner.class)
public class LeftPageTest {

    /**
     * The application context is shared by the fragments and the test, so databases, preferences,
     * broadcasts and the content resolver seen here match what the page uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every page() call; lifecycle steps drive the activity of the most recently built
     * page.
     */
    private ActivityController<FragmentActivity> controller;

    @Before
    public void hosts() {
        // Runs before each test, so every page is built with the hosts registered.
        Hosts.registerAll();
    }

    /** The page inside a plain FragmentActivity, as HomeMain's pager holds it. */
    private LeftHomeFragment page() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        LeftHomeFragment page = new LeftHomeFragment();
        // Adds the fragment to the activity's content view; executing the pending transaction at
        // once makes getView() non-null when page() returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        return page;
    }

    private static Intent next(LeftHomeFragment page, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started intents in order; if nothing was started the getComponent call fails.
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String text(LeftHomeFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Clicks row pos of a list in the most recent dialog, passing pos as the item id and no row
     * view; the id must belong to a view in that dialog.
     */
    private static void choose(int id, int pos) {
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(id)).performItemClick(null, pos, pos);
    }

    private static void longPress(AdapterView<?> list, int pos) {
        // Calls the listener directly with a null row view instead of simulating a touch, so only
        // the listener's code runs.
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
    }

    private static int color(View view) {
        // Valid only when the background is a plain ColorDrawable; any other background fails the
        // cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int drawn(Drawable drawable) {
        // Returns the resource id the drawable was loaded from, so it can be compared with
        // R.drawable ids or IconTable results.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The zone settings screen's answer: colours 1-4, modes of the clock, month and left zones. */
    private static Intent zones(int color1, int color4, int mode1, int mode2, int mode3) {
        // Colours 2 and 3 are always 5 and 7; for example zones(1, 2, 4, 2, 1) asks for stripe
        // colour 1, left zone background 2 and modes 4, 2, 1.
        return new Intent().putExtra("color1", color1).putExtra("color2", 5).putExtra("color3", 7).putExtra("color4", color4)
                .putExtra("mode1", mode1).putExtra("mode2", mode2).putExtra("mode3", mode3);
    }

    /**
     * Menu screens answer with the chosen row number under the "result" extra.
     */
    private static Intent result(int choice) {
        return new Intent().putExtra("result", choice);
    }

    @Test
    public void tileIsEditedSavedShownAndOpensItsAppOrWindowPage() {
        LeftHomeFragment page = page();
        // By default tile 2 carries picture 16 and the title "News", which the edit intent must
        // pass on.
        page.getView().findViewById(R.id.homeLeftTile2).performClick();
        Intent edit = next(page, IconEditLeft.class);
        assertEquals(16, edit.getIntExtra("picture", 0));
        assertEquals("News", edit.getStringExtra("title"));
        Intent tile = new Intent().putExtra("picture", 6).putExtra("color", 0).putExtra("title", "Camera")
                .putExtra("name", "org.example.Camera").putExtra("package", "org.example");
        // A colour 0 answer stores an app tile, and the page then starts WindowScreen with
        // remove=1.
        page.onActivityResult(32, Activity.RESULT_OK, tile);
        assertEquals(1, next(page, WindowScreen.class).getIntExtra("remove", 0));
        assertEquals("Camera", text(page, R.id.homeLeftText2));
        assertEquals(IconTable.getIconRes(6), drawn(((ImageView) page.getView().findViewById(R.id.homeLeftIcon2)).getDrawable()));
        page.getView().findViewById(R.id.homeLeftTile2).performClick();
        // A colour 0 tile starts the named component directly and adds it as the last recent item.
        assertEquals(new ComponentName("org.example", "org.example.Camera"), shadowOf(page.getActivity()).getNextStartedActivity().getComponent());
        RecentAppsManager recents = RecentAppsManager.getInstance();
        assertEquals("org.example.Camera", ((ClockRecord) recents.getItems().get(recents.getItems().size() - 1)).name);

        page.getView().findViewById(R.id.homeLeftTile2).performLongClick();
        assertEquals("org.example.Camera", next(page, IconEditLeft.class).getStringExtra("name"));
        // The same intent is reused with colour 2; such a tile no longer asks WindowScreen to
        // remove anything.
        page.onActivityResult(32, Activity.RESULT_OK, tile.putExtra("color", 2));
        assertFalse(next(page, WindowScreen.class).hasExtra("remove"));
        // A tile with a non-zero colour opens WindowScreen on page 1 with that colour instead of
        // starting the app.
        page.getView().findViewById(R.id.homeLeftTile2).performClick();
        Intent window = next(page, WindowScreen.class);
        assertEquals(1, window.getIntExtra("page", 0));
        assertEquals(2, window.getIntExtra("color", 0));

        // A freshly built page shows the edited title, so the tile was saved rather than only
        // drawn.
        assertEquals("Camera", text(page(), R.id.homeLeftText2));
        SettingsDatabase settings = new SettingsDatabase(context);
        HomeSettingsData data = settings.loadSettings();
        // Font size 0 must come out as a 12f text size once the tiles are reloaded.
        data.fontSize = 0;
        settings.saveSettings(data);
        page.reloadTiles(); // HomeMain, back from the launcher settings
        assertEquals(12f, ((TextView) page.getView().findViewById(R.id.homeLeftText1)).getTextSize(), 0f);
    }

    @Test
    public void zoneTitleOpensSettingsWhoseAnswerRelaysZonesAndColours() {
        LeftHomeFragment page = page();
        // By default the clock face fills the clock zone, the month grid the month zone, and the
        // events list the left zone, with stripe colour 3.
        assertSame(page.clockFace, page.clockZone.getChildAt(0));
        assertSame(page.calendarGrid, page.monthZone.getChildAt(0));
        assertSame(page.eventsList, page.leftZone.getChildAt(0));
        assertEquals(ClockColors.getStripeColor(3), color(page.getView().findViewById(R.id.homeLeftClockStripe)));

        page.getView().findViewById(R.id.homeLeftTodayTitle).performClick();
        // The settings screen receives the current choices, here mode1 2 and color4 6.
        Intent asked = next(page, HomeLeftSettings.class);
        assertEquals(2, asked.getIntExtra("mode1", 0));
        assertEquals(6, asked.getIntExtra("color4", 0));
        // Modes 4, 2, 1 put the grid in the clock zone, the month clock face in the month zone and
        // a blank view in the left zone; colour 1 sets the stripe and colour 4 (here 2) the left
        // zone background.
        page.onActivityResult(96, Activity.RESULT_OK, zones(1, 2, 4, 2, 1));
        assertSame(page.calendarGrid, page.clockZone.getChildAt(0));
        assertSame(page.monthClockFace, page.monthZone.getChildAt(0));
        assertSame(page.blankLeftView, page.leftZone.getChildAt(0));
        assertEquals(ClockColors.getStripeColor(1), color(page.getView().findViewById(R.id.homeLeftClockStripe)));
        assertEquals(ClockColors.getBackgroundColor(2), color(page.leftZone));

        // A new fragment rebuilds the same layout, so the zone modes were stored.
        LeftHomeFragment again = page();
        assertSame(again.calendarGrid, again.clockZone.getChildAt(0));
        assertSame(again.monthClockFace, again.monthZone.getChildAt(0));
        assertSame(again.blankLeftView, again.leftZone.getChildAt(0));
    }

    @Test
    public void clockZoneFollowsMinuteTicksAcrossStopsOpensClockScreenAndChangesDial() {
        LeftHomeFragment page = page();
        // A full stop and restart checks that the widget host and the time tick receiver come back
        // after the page is hidden.
        controller.pause().stop().restart().start().resume();
        assertTrue(shadowOf(page.widgetHost).isListening());
        ImageView minute = page.clockFace.findViewById(R.id.leftClockMinute);
        // The hand is turned away first so the tick visibly resets it; at 6° a minute, minute 15
        // gives 90°, and the 6° tolerance covers a minute that changes mid-test.
        minute.setRotation(-100f);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Calendar.getInstance().get(Calendar.MINUTE) * 6f, minute.getRotation(), 6f);

        page.clockZone.performClick();
        next(page, ClockScreen.class);
        // A long press opens a dial chooser, and row 1 switches both the dial and the hands to the
        // roman drawables and closes the dialog.
        page.clockZone.performLongClick();
        choose(R.id.timezoneList, 1);
        assertEquals(R.drawable.roman_dial, drawn(page.clockFace.getBackground()));
        assertEquals(R.drawable.roman_minute, drawn(minute.getDrawable()));
        assertFalse(page.dialog.isShowing());
        assertEquals(R.drawable.roman_dial, drawn(page().clockFace.getBackground()));
    }

    /**
     * Registers a package whose activity pkg + ".Main" answers the MAIN/LAUNCHER filter, so app
     * lists built from the package manager include it.
     */
    private void install(String pkg, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        main.name = pkg + ".Main";
        main.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, main.name), filter);
    }

    @Test
    public void monthGridOpensTheActionChosenByLongPress() {
        install("org.example.diary", "Diary");
        // Cleared after the install so the cache lists the new package.
        AppCache.getInstance(context).reset();
        LeftHomeFragment page = page();
        // Position 10 is any day cell; without a chosen action, a click opens MonthScreen.
        page.calendarGrid.performItemClick(null, 10, 10);
        next(page, MonthScreen.class);

        // The long-press chooser offers row 1 year calendar, row 2 an app from the program grid,
        // row 3 the calendar widget screen.
        longPress(page.calendarGrid, 10);
        choose(R.id.timezoneList, 1);
        page.calendarGrid.performItemClick(null, 10, 10);
        next(page, YearCalendarScreen.class);

        longPress(page.calendarGrid, 10);
        choose(R.id.timezoneList, 2);
        ArrayList<?> apps = AppCache.getInstance(context).getApps();
        int diary = 0;
        while (!"Diary".equals(((ProgramInfo) apps.get(diary)).label.toString())) diary++;
        // Picks by the same index, so the program grid must list apps in AppCache's order.
        choose(R.id.gridAllPrograms, diary);
        page.calendarGrid.performItemClick(null, 10, 10);
        assertEquals(new ComponentName("org.example.diary", "org.example.diary.Main"),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent());

        longPress(page.calendarGrid, 10);
        choose(R.id.timezoneList, 3);
        assertEquals(5, next(page, CalendarWidgetScreen.class).getIntExtra("color", 0));
        // Choosing the widget screen stores colour 5 under item 4 of HomeLeftDatabase, and later
        // clicks reuse it.
        assertEquals(5, new HomeLeftDatabase(context).loadItem(4).color);
        page.calendarGrid.performItemClick(null, 10, 10);
        assertEquals(5, next(page, CalendarWidgetScreen.class).getIntExtra("color", 0));
    }

    /**
     * The minimum height is fixed at 50, so only minWidth differs between the three providers.
     */
    private static AppWidgetProviderInfo provider(String label, int minWidth) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("org.example.widgets", "widgets." + label);
        info.label = label;
        info.minWidth = minWidth;
        info.minHeight = 50;
        return info;
    }

    /** Picks the widget picker's row POS (sorted by label) and gives the new widget ID. */
    private static void pick(LeftHomeFragment page, int pos, int id) {
        shadowOf(page.widgetHost).setAppWidgetIdToAllocate(id);
        choose(R.id.timezoneList, pos);
    }

    @Test
    public void widgetZonePicksBindsPlacesAndServesItsMenu() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        shadowOf(manager).addInstalledProvider(provider("Clock", 100));
        shadowOf(manager).addInstalledProvider(provider("Agenda", 180));
        shadowOf(manager).addInstalledProvider(provider("Big", 500));
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        LeftHomeFragment page = page();
        // With mode1 1 the clock zone holds blankClockView, whose click opens the widget picker.
        page.onActivityResult(96, Activity.RESULT_OK, zones(3, 6, 1, 4, 7));
        page.blankClockView.performClick();
        // Only two of the three installed providers are offered.
        assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList)).getAdapter().getCount());
        pick(page, 1, 7);
        assertSame(page.clockWidget, page.clockZone.getChildAt(0));
        // The widget id is kept in the activity's preferences under "clock_widget_id", and a fresh
        // page binds the same id.
        assertEquals(7, page.getActivity().getPreferences(0).getInt("clock_widget_id", -1));
        assertEquals(7, page().clockWidget.getAppWidgetId());

        page.clockWidget.performLongClick();
        assertFalse(next(page, MenuWidget.class).getBooleanExtra("scale", true));
        // Menu choice 3 scales the widget to 0.75 and sets its layout width to 201.
        page.onActivityResult(98, Activity.RESULT_OK, result(3));
        assertEquals(0.75f, page.clockWidget.getScaleX(), 0f);
        assertEquals(201, page.clockWidget.getLayoutParams().width); // leftBASE at mdpi

        // With binding refused, the pick must ask the system through ACTION_APPWIDGET_BIND, and
        // the answer to request 102 completes it with the allocated id 8.
        shadowOf(manager).setAllowedToBindAppWidgets(false);
        // Menu choice 1 reopens the widget picker, which the next pick answers.
        page.onActivityResult(98, Activity.RESULT_OK, result(1));
        pick(page, 0, 8);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, shadowOf(page.getActivity()).getNextStartedActivity().getAction());
        page.onActivityResult(102, Activity.RESULT_OK, null);
        assertEquals(8, page.clockWidget.getAppWidgetId());
        assertSame(page.clockWidget, page.clockZone.getChildAt(0));

        // Choice 2 removes the widget, puts the blank view back and stores -1 as the id.
        page.onActivityResult(98, Activity.RESULT_OK, result(2));
        assertSame(page.blankClockView, page.clockZone.getChildAt(0));
        assertEquals(-1, page.getActivity().getPreferences(0).getInt("clock_widget_id", 0));
        page.onActivityResult(98, Activity.RESULT_OK, result(4));
        next(page, HomeLeftSettings.class);
    }

    /**
     * Local time: the current day moved by days, at the given whole hour; at(0, 0) is today's
     * midnight.
     */
    private static long at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void event(String title, long begin, long end, int allDay) {
        ContentValues v = new ContentValues();
        v.put(Events.TITLE, title);
        v.put(Events.DTSTART, begin);
        v.put(Events.DTEND, end);
        v.put(Events.ALL_DAY, allDay);
        context.getContentResolver().insert(Events.CONTENT_URI, v);
    }

    /**
     * Builds the row view from the adapter, so the check reads the adapter's output whether or not
     * the row is on screen.
     */
    private static String row(ListView list, int pos, int id) {
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void eventsZoneListsTheWeekReloadsOnResumeOpensEventsAndServesItsMenu() {
        LeftHomeFragment page = page();
        ListView list = page.eventsList;
        // With no events the list holds one "No events" row, and clicking it starts nothing.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("No events", row(list, 0, R.id.eventTitle));
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(page.getActivity()).getNextStartedActivity());

        event("Yesterday", at(-1, 9), at(-1, 10), 0);
        event("Holiday", at(0, 0), at(1, 0), 1);
        event("Dentist", at(1, 10), at(1, 11), 0);
        event("Trip", at(3, 9), at(3, 12), 0);
        event("Far", at(9, 9), at(9, 10), 0);
        // The pause and resume reload the list; of the five events only Holiday, Dentist and Trip
        // are shown, leaving out yesterday and nine days ahead.
        controller.pause().resume();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Holiday", row(list, 0, R.id.eventTitle));
        assertEquals("All day", row(list, 0, R.id.eventTime));
        java.text.DateFormat time = DateFormat.getTimeFormat(context);
        // A timed event shows start and end as "start - end" in the device's time format.
        assertEquals(time.format(at(1, 10)) + " - " + time.format(at(1, 11)), row(list, 1, R.id.eventTime));

        list.performItemClick(null, 0, 0);
        // The date label is "Today", "Tomorrow" or the device date format for later days.
        assertEquals("Today", next(page, EventScreen.class).getStringExtra("date"));
        list.performItemClick(null, 1, 1);
        Intent dentist = next(page, EventScreen.class);
        assertEquals("Dentist", dentist.getStringExtra("name"));
        assertEquals("Tomorrow", dentist.getStringExtra("date"));
        assertEquals(at(1, 11), dentist.getLongExtra("end", 0));
        list.performItemClick(null, 2, 2);
        assertEquals(DateFormat.getDateFormat(context).format(at(3, 9)), next(page, EventScreen.class).getStringExtra("date"));

        longPress(list, 1);
        // A long press on a row opens MenuScreen with menu 6.
        assertEquals(6, next(page, MenuScreen.class).getIntExtra("menu", 0));
        // Added after the last load, so only a reload triggered by the answer can show it as the
        // fourth row.
        event("Lunch", at(2, 12), at(2, 13), 0);
        page.onActivityResult(97, Activity.RESULT_OK, result(1));
        assertEquals(4, list.getAdapter().getCount());
        // The first broadcast recorded must be the app's FOLDER action, sent when menu choice 1 is
        // handled.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("ru.talvenix.home.hd.FOLDER", sent.getAction());
        page.leftZone.performClick();
        next(page, MenuScreen.class);
        // Menu choice 2 from the left zone's menu opens the zone settings.
        page.onActivityResult(97, Activity.RESULT_OK, result(2));
        next(page, HomeLeftSettings.class);
    }
}
