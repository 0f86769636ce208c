/*
 * Robolectric tests for the program grids, favourites, folders, the com.google. package folder and
 * the dock list. Each test installs packages into the shadow package manager and opens a screen.
 * It then taps, long-presses or picks grid items and reads back three things: the labels shown,
 * the intents started and the rows the screen stored. Answers to menus and editors go back through
 * receiveResult, and the program picker is a dialog driven through pick(). The app list cache and
 * the recent list are shared singletons, so they are reset before every test. Helpers run the main
 * looper before they read children, because grid contents appear only after posted work has run.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.sec.multiwindow.MultiWindowManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Program grids, favourites, folders, the Google folder and the dock programs list. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

    /**
     * The multiwindow utility's package. When it is missing, the multiwindow tab shows a prompt
     * whose positive button opens its store page. When it is installed, multiwindow launches are
     * sent through its MultiwindowMain activity.
     */
    private static final String UTILITY = "ru.talvenix.utility.multiwindow";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshAppList() {
        // AppCache and RecentAppsManager outlive a single test. Without this reset, a grid could
        // show another test's packages, and assertLaunched could read a stale last entry.
        AppCache.getInstance(context).reset();
        RecentAppsManager.getInstance().recentItems.clear();
    }

    /** Installs PKG with the launcher activity PKG.Main; MW marks it as multiwindow-ready. */
    private void install(String pkg, String label, boolean system, boolean mw) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        // The system flag decides which tab an app appears under. Here Alarm clock lands on the
        // system tab, while Zebra and the launcher itself land on the downloaded tab.
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        if (mw) {
            app.metaData = new Bundle();
            // Sets the meta-data flag that puts an app on the multiwindow tab.
            app.metaData.putBoolean("com.sec.android.support.multiwindow", true);
        }
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        main.name = pkg + ".Main";
        main.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        // A null label leaves the package installed with no launcher activity. The utility is
        // installed this way, so it can be found by package without becoming a grid entry.
        if (label == null) return;
        shadowOf(context.getPackageManager()).addOrUpdateActivity(main);
        // The MAIN plus LAUNCHER filter is what makes the activity come back from a launcher
        // query.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, main.name), filter);
    }

    /** Zebra (downloaded) and Alarm clock (system); the list also holds this launcher, "Home HD". */
    private void installTwo() {
        // Sorted by label, the full list reads Alarm clock, Home HD, Zebra, so pick(0) chooses
        // Alarm clock and pick(2) chooses Zebra in the picker.
        install("org.example.zebra", "Zebra", false, false);
        install("org.example.clock", "Alarm clock", true, false);
    }

    private void multiwindow() {
        // Declares both multiwindow feature names. Tests call this before opening an MW screen.
        shadowOf(context.getPackageManager()).setSystemFeature("com.sec.feature.multiwindow", true);
        shadowOf(context.getPackageManager()).setSystemFeature("com.sec.feature.multiwindow.phone", true);
    }

    private static void idle() {
        // Runs every task posted to the main looper, including adapter updates and layout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent becomes a plain explicit intent for the activity class.
        return Robolectric.buildActivity(type, intent == null ? new Intent(context, type) : intent).setup().get();
    }

    private static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The labels the list shows, in order. */
    private static String shown(AdapterView<?> list) {
        // Reads only the laid-out children, not the adapter count, and joins their labels with
        // commas. An empty grid gives "".
        idle();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) labels.add(firstText(list.getChildAt(i)));
        return String.join(",", labels);
    }

    private static String at(AdapterView<?> list, int pos) {
        idle();
        return firstText(list.getChildAt(pos));
    }

    private static String firstText(View v) {
        // Depth-first search that returns the first TextView's text found under v, or null if
        // there is none.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = firstText(((ViewGroup) v).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    private static void tap(AdapterView<?> list, int pos) {
        idle();
        // Passes the child view, its position and the same number as the id, the same arguments a
        // real tap delivers.
        list.performItemClick(list.getChildAt(pos), pos, pos);
    }

    private static void hold(AdapterView<?> list, int pos) {
        idle();
        // Calls the long-click listener directly. If the grid has no listener, this throws a
        // NullPointerException.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos), pos, pos);
    }

    /** Taps item POS of the program picker shown last. */
    private static void pick(int pos) {
        // Looks up the picker's grid inside the most recent dialog.
        tap((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.gridAllPrograms), pos);
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void answer(Activity a, Intent request, String key, Object value) {
        // Strings go in as String extras and anything else is cast to Integer, so menu choices and
        // texts share one helper. Other types throw ClassCastException.
        Intent data = value instanceof String ? new Intent().putExtra(key, (String) value) : new Intent().putExtra(key, (Integer) value);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
    }

    private static void pressInDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles after the click so that work the button posted has run before the caller checks
        // the result.
        idle();
    }

    private static void assertLaunched(Activity a, String pkg) {
        // A launch is recognised by two things: the started component is package/package.Main, and
        // the last RecentAppsManager entry has the same package.
        assertEquals(new ComponentName(pkg, pkg + ".Main"), next(a).getComponent());
        List items = RecentAppsManager.getInstance().getItems();
        assertEquals(pkg, ((ClockRecord) items.get(items.size() - 1)).packageName);
    }

    private static void assertDetails(Activity a, String pkg) {
        Intent details = next(a);
        // A long press opens the system app-details page, with the package given as a "package:"
        // URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + pkg, details.getDataString());
    }

    private static void assertUtilityLaunch(Activity a, String pkg) {
        Intent launch = next(a);
        // A multiwindow launch starts the utility and names the target activity and package in
        // extras.
        assertEquals(new ComponentName(UTILITY, UTILITY + ".MultiwindowMain"), launch.getComponent());
        assertEquals(pkg + ".Main", launch.getStringExtra("name"));
        assertEquals(pkg, launch.getStringExtra("package"));
        // The window mode extra must equal FLAG_STYLE_FREE combined with ZONE_B.
        assertEquals(MultiWindowManager.FLAG_STYLE_FREE | MultiWindowManager.ZONE_B,
                launch.getIntExtra(MultiWindowManager.EXTRA_WINDOW_MODE, 0));
    }

    private static void assertStoreOpened(Activity a) {
        pressInDialog(AlertDialog.BUTTON_POSITIVE);
        // The positive button of the prompt opens the utility's store page by market URI.
        assertEquals("market://details?id=" + UTILITY, next(a).getDataString());
    }

    @Test
    public void programsFilterLaunchAndShowDetails() {
        installTwo();
        Programs screen = open(Programs.class, null);
        AdapterView<?> grid = view(screen, R.id.gridPrograms);
        // The grid is sorted by label and includes the launcher itself.
        assertEquals("Alarm clock,Home HD,Zebra", shown(grid));
        click(screen, R.id.programsMwSystemIcon);
        assertEquals("Alarm clock", shown(grid));
        click(screen, R.id.programsMwDownloadedIcon);
        // The downloaded filter keeps Home HD and Zebra, so position 1 is Zebra for both the tap
        // and the long press.
        assertEquals("Home HD,Zebra", shown(grid));
        tap(grid, 1);
        assertLaunched(screen, "org.example.zebra");
        hold(grid, 1);
        assertDetails(screen, "org.example.zebra");
    }

    @Test
    public void programsMwTabOffersTheUtilityThenLaunchesThroughIt() {
        multiwindow();
        installTwo();
        install("org.example.notes", "Notes", false, true);
        install("com.android.chrome", "Chrome", false, false);
        ProgramsMw screen = open(ProgramsMw.class, null);
        AdapterView<?> grid = view(screen, R.id.gridPrograms);
        click(screen, R.id.programsMwMultiwindowIcon);
        // Without the utility, the multiwindow tab only prompts. The grid keeps all five launcher
        // entries: Alarm clock, Chrome, Home HD, Notes and Zebra.
        assertStoreOpened(screen);
        assertEquals(5, grid.getCount());

        install(UTILITY, null, false, false);
        click(screen, R.id.programsMwMultiwindowIcon);
        // With the utility present, the tab lists Chrome and Notes, so position 1 is Notes.
        assertEquals("Chrome,Notes", shown(grid));
        tap(grid, 1);
        assertUtilityLaunch(screen, "org.example.notes");
        click(screen, R.id.programsMwSystemIcon);
        // The system tab still launches directly, not through the utility.
        tap(grid, 0);
        assertLaunched(screen, "org.example.clock");
    }

    @Test
    public void homeProgramsUseTheHomeTextSizeAndTheMwTab() {
        installTwo();
        install("org.example.notes", "Notes", false, true);
        SettingsDatabase settings = new SettingsDatabase(context);
        HomeSettingsData data = settings.loadSettings();
        data.fontSize = 0;
        // The font size is saved before the screen is opened, because the screen reads it when it
        // builds its grid.
        settings.saveSettings(data);
        HomePrograms home = open(HomePrograms.class, null);
        AdapterView<?> grid = view(home, R.id.gridHomePrograms);
        click(home, R.id.homeProgramsSystem);
        assertEquals("Alarm clock", shown(grid));
        TextView label = grid.getChildAt(0).findViewById(R.id.textHomeItem);
        // With font size 0 the label is 12 text units, and multiplying by density converts that to
        // the pixels getTextSize returns.
        assertEquals(12 * context.getResources().getDisplayMetrics().density, label.getTextSize(), 0.01);
        tap(grid, 0);
        assertLaunched(home, "org.example.clock");

        multiwindow();
        HomeProgramsMw mw = open(HomeProgramsMw.class, null);
        grid = view(mw, R.id.gridHomeProgramsMw);
        click(mw, R.id.homeProgramsMwMultiwindow);
        assertStoreOpened(mw);
        install(UTILITY, null, false, false);
        click(mw, R.id.homeProgramsMwMultiwindow);
        assertEquals("Notes", shown(grid));
        tap(grid, 0);
        assertUtilityLaunch(mw, "org.example.notes");
        click(mw, R.id.homeProgramsMwDownloaded);
        // The home multiwindow screen's downloaded tab also lists Notes, so Zebra is at position
        // 2.
        assertEquals("Home HD,Notes,Zebra", shown(grid));
        tap(grid, 2);
        assertLaunched(mw, "org.example.zebra");
    }

    @Test
    public void favouritesPickRenameReplaceAndLaunch() {
        installTwo();
        FavoritesDbHelper store = new FavoritesDbHelper(context);
        FavoritePrograms favourites = open(FavoritePrograms.class, null);
        AdapterView<?> grid = view(favourites, R.id.gridFavoritePrograms);
        // The favourites grid always has 15 slots, filled or empty.
        assertEquals(15, grid.getCount());
        tap(grid, 4);
        // Tapping an empty slot opens the picker. Choosing Zebra stores it under the slot's key,
        // which is 4 here.
        pick(2);
        assertEquals("Zebra", at(grid, 4));
        assertEquals("org.example.zebra.Main", store.loadFavorite(4).name);

        hold(grid, 4);
        Intent menu = next(favourites);
        // A long press asks for menu 3. Result 3 opens a rename editor seeded with the current
        // title, and result 1 reopens the picker to replace the app.
        assertEquals(3, menu.getIntExtra("menu", 0));
        answer(favourites, menu, "result", 3);
        Intent edit = next(favourites);
        assertEquals("Zebra", edit.getStringExtra("text"));
        answer(favourites, edit, "text", "Stripes");
        assertEquals("Stripes", store.loadFavorite(4).title);
        hold(grid, 4);
        answer(favourites, next(favourites), "result", 1);
        pick(0);
        assertEquals("org.example.clock", store.loadFavorite(4).packageName);

        tap(grid, 4);
        assertLaunched(favourites, "org.example.clock");
        // Tapping a filled favourite launches it and closes the screen.
        assertTrue(favourites.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void favouriteRenamedInLandscapeKeepsItsSlot() {
        FavoritesDbHelper store = new FavoritesDbHelper(context);
        // The favourite is stored directly under slot 5 before the screen is built.
        store.saveFavorite(new ClockRecord(5, 0, "Zebra", "org.example.zebra.Main", "org.example.zebra"));
        FavoritePrograms favourites = open(FavoritePrograms.class, null);
        AdapterView<?> grid = view(favourites, R.id.gridFavoritePrograms);
        // Grid positions follow the orientation's slot order, so a rename has to update the slot
        // (5) and not the position (1). Slot 1's title staying "" proves that.
        assertEquals("Zebra", at(grid, 1)); // landscape position 1 shows slot 5
        hold(grid, 1);
        answer(favourites, next(favourites), "result", 3);
        answer(favourites, next(favourites), "text", "Stripes");
        assertEquals("Stripes", store.loadFavorite(5).title);
        assertEquals("", store.loadFavorite(1).title);
    }

    @Test
    public void folderAddsSortsRenamesRemovesAndClears() {
        installTwo();
        FolderDbHelper store = new FolderDbHelper(context);
        FolderScreen folder = open(FolderScreen.class, new Intent(context, FolderScreen.class).putExtra("folder", 1));
        AdapterView<?> grid = view(folder, R.id.folderGrid);
        // Folder index 1 is titled "Folder 2" by default.
        assertEquals("Folder 2", ((TextView) view(folder, R.id.folderTitle)).getText().toString());
        click(folder, R.id.folderIconAdd);
        pick(2);
        click(folder, R.id.folderIconAdd);
        pick(0);
        assertEquals("Alarm clock,Zebra", shown(grid));
        // The grid is sorted by label, but storage keeps the order items were added in. Zebra,
        // added first, is in key 12 and Alarm clock in key 13.
        assertEquals("Zebra", store.loadFolderItem(12).title);

        hold(grid, 1);
        Intent menu = next(folder);
        // A folder item's long press asks for menu 8. Result 1 renames the item and result 2
        // removes it, which blanks its stored title.
        assertEquals(8, menu.getIntExtra("menu", 0));
        answer(folder, menu, "result", 1);
        answer(folder, next(folder), "text", "Animals");
        assertEquals("Animals", store.loadFolderItem(12).title);
        hold(grid, 0);
        answer(folder, next(folder), "result", 2);
        assertEquals("", store.loadFolderItem(13).title);
        assertEquals("Animals", shown(grid));

        click(folder, R.id.folderIconRename);
        menu = next(folder);
        // The rename button asks for menu 9. Result 1 renames the folder in TitlesDbHelper and
        // sets RESULT_OK for the caller.
        assertEquals(9, menu.getIntExtra("menu", 0));
        answer(folder, menu, "result", 1);
        answer(folder, next(folder), "text", "Games");
        assertEquals("Games", ((TextView) view(folder, R.id.folderTitle)).getText().toString());
        assertEquals("Games", new TitlesDbHelper(context).loadTitle(1).title);
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        click(folder, R.id.folderIconRename);
        answer(folder, next(folder), "result", 2);
        // Result 2 asks for confirmation, and the positive answer empties the folder.
        pressInDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", store.loadFolderItem(12).title);
        assertEquals("", shown(grid));

        // Keys 12 to 23 are filled, twelve items for folder 1, so the folder counts as full.
        for (int i = 12; i < 24; i++) store.saveFolderItem(new ClockRecord(i, 0, "App" + i, "", ""));
        FolderScreen full = open(FolderScreen.class, new Intent(context, FolderScreen.class)
                .putExtra("folder", 1).putExtra("title", "Games").putExtra("edit", true));
        // Opening with "edit" set starts the rename editor at once, seeded with the given title.
        assertEquals("Games", next(full).getStringExtra("text"));
        click(full, R.id.folderIconAdd);
        // Adding to a full folder shows the folder_full message in an alert instead of the picker.
        assertEquals(context.getString(R.string.folder_full),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void googleFolderListsGoogleAppsLaunchesAndShowsDetails() {
        installTwo();
        install("com.google.android.gm", "Gmail", false, false);
        install("com.google.android.apps.maps", "Maps", true, false);
        FolderGoogle google = open(FolderGoogle.class, null);
        AdapterView<?> grid = view(google, R.id.googleGrid);
        // Only the two com.google. packages are listed, sorted by label, whether downloaded or
        // system.
        assertEquals("Gmail,Maps", shown(grid));
        hold(grid, 1);
        assertDetails(google, "com.google.android.apps.maps");
        tap(grid, 0);
        assertLaunched(google, "com.google.android.gm");
        assertTrue(google.isFinishing());
    }

    @Test
    public void dockProgramsPickRenameReplaceAndLaunch() {
        installTwo();
        DockAppsDbHelper store = new DockAppsDbHelper(context);
        DockProgramsScreen dock = open(DockProgramsScreen.class, null);
        AdapterView<?> list = view(dock, R.id.dockAppsList);
        // The dock list always holds 12 entries.
        assertEquals(12, list.getCount());
        tap(list, 3);
        pick(2);
        assertEquals("Zebra", at(list, 3));
        // The dock stores the picked app under the tapped index. The later replacement is checked
        // through the activity name, not the package.
        assertEquals("org.example.zebra", store.getDockApp(3).packageName);

        hold(list, 3);
        Intent menu = next(dock);
        assertEquals(3, menu.getIntExtra("menu", 0));
        answer(dock, menu, "result", 3);
        answer(dock, next(dock), "text", "Stripes");
        assertEquals("Stripes", store.getDockApp(3).title);
        hold(list, 3);
        answer(dock, next(dock), "result", 1);
        pick(0);
        assertEquals("org.example.clock.Main", store.getDockApp(3).name);

        tap(list, 3);
        assertLaunched(dock, "org.example.clock");
        // Tapping a filled dock entry launches it and closes the screen.
        assertTrue(dock.isFinishing());
    }
}
