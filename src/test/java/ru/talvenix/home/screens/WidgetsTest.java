/*
 * Robolectric tests that drive the launcher's widget surfaces (a window screen, a calendar window,
 * a dock widget and the right home page fragment) through picking, binding, configuring, menu
 * actions, resizing, recolouring, removal and closing. Before each test two providers are
 * installed on the shadow widget manager. pick answers the picker dialog, answer consumes the next
 * started activity and feeds it a result, and choose taps a cell in the latest dialog. The screen
 * action that opens a dialog or starts an activity must come before the helper that answers it.
 * Results are read back through getPreferences(0), HomeLeftDatabase and view background colours.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Class name that answer expects whenever a screen opens its action menu by component.
     */
    private static final String MENU = MenuScreen.class.getName();

    /**
     * The shadow settings made through this manager (installed providers, bind permission) are
     * what the screens' pickers and bind checks see.
     */
    private final AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Each provider's class name is "widgets." plus its label, so a label fully identifies a
     * picker row.
     */
    private static AppWidgetProviderInfo provider(String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("ru.talvenix.home.hd", "widgets." + label);
        info.label = label;
        info.minWidth = 100;
        info.minHeight = 50;
        return info;
    }

    @Before
    public void installProviders() {
        // Two providers give a two-row picker; pick maps labels to rows by sorted label, not by
        // this insertion order.
        shadowOf(manager).addInstalledProvider(provider("Clock"));
        shadowOf(manager).addInstalledProvider(provider("Agenda"));
    }

    /** Picks the row of the widget picker (sorted by label) that shows this label. */
    private static void pick(AppWidgetHost host, int newId, String label) {
        // Must be set before the row is clicked, because the host allocates the new id during the
        // click; pick(host, 7, "Clock") gives the widget id 7.
        shadowOf(host).setAppWidgetIdToAllocate(newId);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList);
        // Only two labels exist, so every label other than Agenda maps to row 1; a third provider
        // would break this mapping.
        int pos = "Agenda".equals(label) ? 0 : 1;
        View row = list.getAdapter().getView(pos, null, list);
        // Checking the row text catches a picker that no longer sorts by label.
        assertEquals(label, ((TextView) row.findViewById(R.id.textWidgetList)).getText().toString());
        list.performItemClick(row, pos, pos);
    }

    /** Taps a cell of the latest dialog's grid or list. */
    private static void choose(int id, int pos) {
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(id)).performItemClick(null, pos, pos);
    }

    /** Checks the started activity (by class or action) and answers it. */
    private static Intent answer(Activity activity, String expected, int code, Intent data) {
        // Each call removes the oldest pending started-for-result intent, so calls must follow the
        // order in which the screen started activities.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Explicit intents are matched by class name (the menu, "widgets.Setup"), implicit ones
        // such as the bind request by action.
        assertEquals(expected, started.getComponent() == null ? started.getAction() : started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, code, data);
        return started;
    }

    /**
     * In these tests a menu choice of 1 replaces the widget, 2 clears it, 3 resizes (scales on the
     * right page) and 4 recolours.
     */
    private static Intent result(int choice) {
        return new Intent().putExtra("result", choice);
    }

    /**
     * Assumes the background is a ColorDrawable; any other drawable fails with ClassCastException.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void windowPicksResizesRecoloursReplacesClearsAndCloses() {
        // With binding allowed, the pick binds directly and no ACTION_APPWIDGET_BIND activity has
        // to be answered.
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        // For this start intent the preference keys asserted below end in _2.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WindowScreen.class).putExtra("page", 1).putExtra("color", 1);
        WindowScreen window = Robolectric.buildActivity(WindowScreen.class, start).setup().get();
        window.zone.getChildAt(0).performClick();
        pick(window.widgetHost, 7, "Clock");
        assertSame(window.widget, window.zone.getChildAt(0));
        assertEquals(7, window.getPreferences(0).getInt("window_id_2", -1));

        window.widget.performLongClick();
        // The window tags its menu intent with "menu" 13; the dock uses 11.
        assertEquals(13, answer(window, MENU, Activity.RESULT_OK, result(3)).getIntExtra("menu", 0));
        choose(R.id.timezoneList, 5); // "3x2": 3 columns, 2 rows
        // The size is stored as two hex digits, columns then rows: 3x2 becomes 0x32, so the zone
        // is 3*80 = 240 wide and 2*100 = 200 high.
        assertEquals(0x32, window.getPreferences(0).getInt("window_size_2", 0));
        assertEquals(3 * 80, window.zone.getLayoutParams().width);
        assertEquals(2 * 100, window.zone.getLayoutParams().height);
        // A second activity built from the same intent restores the saved id and size, which shows
        // both were persisted.
        WindowScreen again = Robolectric.buildActivity(WindowScreen.class, start).setup().get();
        assertEquals(7, again.widget.getAppWidgetId());
        assertEquals(2 * 100, again.zone.getLayoutParams().height);

        window.widget.performLongClick();
        answer(window, MENU, Activity.RESULT_OK, result(4));
        choose(R.id.gridAllPrograms, 2);
        // Grid cell 2 is saved here as colour 3 in item 1, while the calendar screen saves the
        // same cell as 2 in item 4; both give background 0xe0404000.
        assertEquals(3, new HomeLeftDatabase(window).loadItem(1).color);
        assertEquals(0xe0404000, color(window.zone));

        window.widget.performLongClick();
        answer(window, MENU, Activity.RESULT_OK, result(1));
        pick(window.widgetHost, 8, "Agenda");
        assertEquals(8, window.getPreferences(0).getInt("window_id_2", -1));
        // A separate launch with "remove" finishes at once and sets the stored id to -1.
        WindowScreen removing = Robolectric.buildActivity(WindowScreen.class, new Intent(start).putExtra("remove", 1)).setup().get();
        assertTrue(removing.isFinishing());
        assertEquals(-1, window.getPreferences(0).getInt("window_id_2", 0));

        // The removal ran in another activity, so this window still holds its widget and accepts
        // the long click.
        window.widget.performLongClick();
        answer(window, MENU, Activity.RESULT_OK, result(2));
        assertSame(window.blankPage, window.zone.getChildAt(0));
        window.findViewById(R.id.windowTransparent).performClick();
        assertTrue(window.isFinishing());
    }

    @Test
    public void calendarWindowPicksThroughBindScreenAndKeepsColourAndSize() {
        // Binding is not allowed in this test, so the pick starts ACTION_APPWIDGET_BIND and the
        // widget is added only after that result returns.
        CalendarWidgetScreen window = Robolectric.buildActivity(CalendarWidgetScreen.class).setup().get();
        // This screen opens the picker on a long click of its zone, while the window opens it with
        // a click on the zone's first child.
        window.windowZone.performLongClick();
        pick(window.widgetHost, 5, "Agenda");
        answer(window, AppWidgetManager.ACTION_APPWIDGET_BIND, Activity.RESULT_OK, null);
        assertEquals(5, window.hostView.getAppWidgetId());
        assertEquals(5, window.getPreferences(0).getInt("window_id", -1));

        window.hostView.performLongClick();
        answer(window, MENU, Activity.RESULT_OK, result(4));
        choose(R.id.gridAllPrograms, 2);
        assertEquals(2, new HomeLeftDatabase(window).loadItem(4).color);
        assertEquals(0xe0404000, color(window.windowZone));

        window.hostView.performLongClick();
        answer(window, MENU, Activity.RESULT_OK, result(3));
        choose(R.id.timezoneList, 4); // "3x1"
        assertEquals(0x31, window.getPreferences(0).getInt("window_size", 0));
        assertEquals(3 * 80, window.windowZone.getLayoutParams().width);

        Intent remove = new Intent(window, CalendarWidgetScreen.class).putExtra("remove", 1);
        assertTrue(Robolectric.buildActivity(CalendarWidgetScreen.class, remove).setup().get().isFinishing());
        assertEquals(-1, window.getPreferences(0).getInt("window_id", 0));
    }

    @Test
    public void dockWidgetPicksRecoloursAndRemoves() {
        DockWidgetScreen dock = Robolectric.buildActivity(DockWidgetScreen.class).setup().get();
        dock.blankPage.performClick();
        pick(dock.widgetHost, 4, "Clock");
        // The dock takes the widget id from EXTRA_APPWIDGET_ID in the bind result.
        Intent bound = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 4);
        answer(dock, AppWidgetManager.ACTION_APPWIDGET_BIND, Activity.RESULT_OK, bound);
        assertSame(dock.widgetView, dock.widgetZone.getChildAt(0));

        dock.widgetView.performLongClick();
        assertEquals(11, answer(dock, MENU, Activity.RESULT_OK, result(3)).getIntExtra("menu", 0));
        choose(R.id.gridAllPrograms, 5);
        // Colour index 5 is shown as ClockColors.getShadowColor(5) and stored as 5.
        assertEquals(ClockColors.getShadowColor(5), color(dock.widgetZone));
        assertEquals(5, dock.getPreferences(0).getInt("dock_widget_color", 0));

        dock.widgetView.performLongClick();
        answer(dock, MENU, Activity.RESULT_OK, result(2));
        // Clearing the dock widget writes -1 to its stored id right away.
        assertEquals(-1, dock.getPreferences(0).getInt("dock_widget_id", 0));
        assertSame(dock.blankPage, dock.widgetZone.getChildAt(0));
        dock.findViewById(R.id.dockWidgetTransparent).performClick();
        assertTrue(dock.isFinishing());
    }

    @Test
    public void widgetWindowsStillCloseOnStopAfterACancelledOrDirectPick() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WindowScreen.class).putExtra("page", 1);
        // false covers a bind screen answered with RESULT_CANCELED, which leaves no widget; true
        // covers a direct bind that adds one.
        for (boolean direct : new boolean[] {false, true}) {
            shadowOf(manager).setAllowedToBindAppWidgets(direct);
            ActivityController<CalendarWidgetScreen> calendar = Robolectric.buildActivity(CalendarWidgetScreen.class).setup();
            calendar.get().windowZone.performLongClick();
            pick(calendar.get().widgetHost, 5, "Agenda");
            if (!direct) answer(calendar.get(), AppWidgetManager.ACTION_APPWIDGET_BIND, Activity.RESULT_CANCELED, null);
            assertEquals(direct, calendar.get().hostView != null);
            // In both cases each screen must still finish when paused and stopped after the pick.
            assertTrue(calendar.pause().stop().get().isFinishing());

            ActivityController<WindowScreen> window = Robolectric.buildActivity(WindowScreen.class, page).setup();
            window.get().zone.getChildAt(0).performClick();
            pick(window.get().widgetHost, 7, "Clock");
            if (!direct) answer(window.get(), AppWidgetManager.ACTION_APPWIDGET_BIND, Activity.RESULT_CANCELED, null);
            assertEquals(direct, window.get().widget != null);
            assertTrue(window.pause().stop().get().isFinishing());

            ActivityController<DockWidgetScreen> dock = Robolectric.buildActivity(DockWidgetScreen.class).setup();
            dock.get().blankPage.performClick();
            pick(dock.get().widgetHost, 4, "Clock");
            if (!direct) answer(dock.get(), AppWidgetManager.ACTION_APPWIDGET_BIND, Activity.RESULT_CANCELED, null);
            assertEquals(direct, dock.get().widgetView != null);
            assertTrue(dock.pause().stop().get().isFinishing());
        }
    }

    @Test
    public void aConfigurationThatReturnsNoDataStillAddsThePickedWidget() {
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        // With a configure component on every provider, the screens start it after binding; a
        // RESULT_OK with null data must still add the widget under its allocated id.
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) info.configure = new ComponentName("ru.talvenix.home.hd", "widgets.Setup");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WindowScreen.class).putExtra("page", 1);
        WindowScreen window = Robolectric.buildActivity(WindowScreen.class, page).setup().get();
        window.zone.getChildAt(0).performClick();
        pick(window.widgetHost, 7, "Clock");
        answer(window, "widgets.Setup", Activity.RESULT_OK, null);
        assertSame(window.widget, window.zone.getChildAt(0));
        assertEquals(7, window.widget.getAppWidgetId());

        CalendarWidgetScreen calendar = Robolectric.buildActivity(CalendarWidgetScreen.class).setup().get();
        calendar.windowZone.performLongClick();
        pick(calendar.widgetHost, 5, "Agenda");
        answer(calendar, "widgets.Setup", Activity.RESULT_OK, null);
        assertEquals(5, calendar.hostView.getAppWidgetId());
    }

    /**
     * Each call builds a fresh activity and fragment; the second call in the right-page test
     * checks what was persisted.
     */
    private static HomeRightFragment rightPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeRightFragment page = new HomeRightFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // Runs the commit at once, so the fragment's views and host exist when it is returned.
        activity.getSupportFragmentManager().executePendingTransactions();
        return page;
    }

    /** Checks what the page started and answers it the way HomeMain forwards results. */
    private static Intent answer(HomeRightFragment page, Class<?> expected, int request, Intent data) {
        // The fragment's activities are read with getNextStartedActivity, and results are
        // delivered by calling onActivityResult directly with the request code.
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        page.onActivityResult(request, Activity.RESULT_OK, data);
        return started;
    }

    @Test
    public void rightPagePlacesScalesRemovesWidgetsAndRelaysZones() {
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        HomeRightFragment page = rightPage();
        assertSame(page.blankPage1, page.zone1.getChildAt(0));
        assertSame(page.blankPage2, page.zone2.getChildAt(0));
        assertEquals(0, page.zone3.getChildCount());
        // The host is listening by the end of setup, before any widget is placed.
        assertTrue(shadowOf(page.appWidgetHost).isListening());

        page.blankPage1.performClick();
        pick(page.appWidgetHost, 3, "Clock");
        assertSame(page.widget1View, page.zone1.getChildAt(0));

        page.widget1View.performLongClick();
        // The right page opens its menu with request code 69, and choice 1 reopens the picker to
        // replace the widget.
        answer(page, MenuWidget.class, 69, result(1));
        pick(page.appWidgetHost, 6, "Agenda");
        assertEquals(6, page.widget1View.getAppWidgetId());

        page.widget1View.performLongClick();
        // The scale menu intent carries "scale" false, and the widget is then drawn at 0.75.
        assertFalse(answer(page, MenuWidget.class, 69, result(3)).getBooleanExtra("scale", true));
        assertEquals(0.75f, page.widget1View.getScaleX(), 0f);

        page.widget1View.performLongClick();
        answer(page, MenuWidget.class, 69, result(4));
        // color2 is passed back unchanged; only color1 and mode1 differ from the current settings.
        Intent settings = new Intent().putExtra("color1", 0x008000).putExtra("color2", page.color2).putExtra("mode1", 1);
        answer(page, HomeRightSettings.class, 35, settings);
        // The stripe shows the chosen RGB with full alpha added: 0x008000 becomes 0xFF008000.
        assertEquals(0xFF008000, color(page.stripe1));
        assertEquals(104, page.zone1.getLayoutParams().height); // rightBASE at mdpi
        // After this settings result the third zone shows its blank page.
        assertSame(page.blankPage3, page.zone3.getChildAt(0));

        page.blankPage2.performClick();
        pick(page.appWidgetHost, 2, "Clock");
        page.widget2View.performLongClick();
        answer(page, MenuWidget.class, 69, result(2));
        assertSame(page.blankPage2, page.zone2.getChildAt(0));

        HomeRightFragment restarted = rightPage();
        assertEquals(6, restarted.widget1View.getAppWidgetId());
        // Only a reduced scale is checked after the restart, not the exact 0.75.
        assertTrue(restarted.widget1View.getScaleX() < 1f);
        // The cleared second widget is not recreated after the restart.
        assertNull(restarted.widget2View);
        assertEquals(0xFF008000, color(restarted.stripe1));
        assertSame(restarted.blankPage3, restarted.zone3.getChildAt(0));
    }
}
