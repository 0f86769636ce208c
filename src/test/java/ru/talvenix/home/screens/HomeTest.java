/*
 * Exercises the launcher's home page and quick menu end to end under Robolectric. Each test seeds
 * the emulated providers or the app's own databases, builds HomeMain or QuickMenu, and taps views.
 * It then answers the screens those taps start through receiveResult and checks what gets redrawn
 * or stored. setUp makes background tasks run inline and registers one launcher activity labelled
 * Mail, so program pickers list a known entry. Work posted to the main looper runs only when idle
 * is called, which is why home() and answer idle after their step.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.CalendarContract.Events;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.talvenix.home.hosts.Hosts;
import ru.talvenix.home.hosts.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Hosts.registerAll();
        // With the test certificate installed the signature check fails, so HomeMain and QuickMenu
        // mark themselves finishing while their views still respond.
        TestCertificate.install(context);
        // Runs AsyncTask work on the calling thread, so loads finish before the assertions read
        // their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A MAIN/LAUNCHER activity for a made-up package gives the program pickers an entry
        // labelled Mail.
        ActivityInfo app = new ActivityInfo();
        app.packageName = "org.mail";
        app.name = "org.mail.Inbox";
        app.nonLocalizedLabel = "Mail";
        shadowOf(context.getPackageManager()).addOrUpdateActivity(app);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(app.packageName, app.name),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        // Drops any cached program list so the activity registered above is picked up in this
        // test.
        AppCache.getInstance(context).reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including delivery of broadcasts sent with
        // sendBroadcast and posted redraws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeMain home() {
        // setup runs create, start and resume, then the idle lets posted loads finish before views
        // are read.
        HomeMain home = Robolectric.buildActivity(HomeMain.class).setup().get();
        idle();
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // Returns the resource id the ImageView's drawable was created from, so icons can be
        // compared against R.drawable values.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // Pops the next started intent and checks its target class; each call uses up one intent,
        // so calls must follow the order in which screens were started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void answer(Activity activity, Intent request, Intent data) {
        // Delivers RESULT_OK with DATA for REQUEST to the activity, then idles so the redraw it
        // posts has run.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        idle();
    }

    private static Intent menuAnswer(int result) {
        return new Intent().putExtra("result", result);
    }

    private static void pickInLatestDialog(int position) {
        // The latest dialog holds either the program grid or, if it has none, the time zone list;
        // POSITION is the adapter position in whichever one is present.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = (AdapterView<?>) dialog.findViewById(R.id.gridAllPrograms);
        if (grid == null) {
            grid = (AdapterView<?>) dialog.findViewById(R.id.timezoneList);
        }
        grid.performItemClick(null, position, position);
        idle();
    }

    // The position of the installed Mail app in the latest program grid.
    private static int mail() {
        // Scans positions from 0 until a ProgramInfo label equals Mail; the loop stops only if the
        // app registered in setUp is in the grid.
        AdapterView<?> grid = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.gridAllPrograms);
        int position = 0;
        while (!"Mail".equals(((ProgramInfo) grid.getItemAtPosition(position)).label.toString())) {
            position++;
        }
        return position;
    }

    @Test
    public void homeTilesTakeAnAppAFolderOrAContactFromTheirMenus() {
        HomeMain home = home();
        // Long-pressing an empty tile asks MenuScreen for menu 4, and answer 1 opens the program
        // grid.
        home.findViewById(R.id.tileHomeItem1).performLongClick();
        Intent menu = started(home, MenuScreen.class);
        assertEquals(4, menu.getIntExtra("menu", 0));
        answer(home, menu, menuAnswer(1));
        pickInLatestDialog(mail());
        assertEquals("Mail", text(home, R.id.textHomeItem1));
        home.findViewById(R.id.tileHomeItem1).performClick();
        assertEquals("org.mail.Inbox", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Launching from a tile also appends a ClockRecord for that activity as the newest recent
        // app.
        assertEquals("org.mail.Inbox", ((ClockRecord) RecentAppsManager.getInstance().getItems()
                .get(RecentAppsManager.getInstance().getItems().size() - 1)).name);

        // Once the tile holds an app, its long press asks for menu 5 instead, and answer 3 there
        // renames the tile through TextEditScreen.
        home.findViewById(R.id.tileHomeItem1).performLongClick();
        menu = started(home, MenuScreen.class);
        assertEquals(5, menu.getIntExtra("menu", 0));
        answer(home, menu, menuAnswer(3));
        answer(home, started(home, TextEditScreen.class), new Intent().putExtra("text", "Letters"));
        assertEquals("Letters", text(home, R.id.textHomeItem1));

        home.findViewById(R.id.tileHomeItem2).performLongClick();
        // On the empty second tile answer 2 picks a folder: grid position 1 is labelled folder 2
        // and opens FolderScreen with folder extra 1.
        answer(home, started(home, MenuScreen.class), menuAnswer(2));
        pickInLatestDialog(1);
        assertEquals(context.getString(R.string.folder) + " 2", text(home, R.id.textHomeItem2));
        home.findViewById(R.id.tileHomeItem2).performClick();
        assertEquals(1, started(home, FolderScreen.class).getIntExtra("folder", -1));

        ContentResolver resolver = context.getContentResolver();
        ContentValues person = new ContentValues();
        person.put(Contacts.DISPLAY_NAME, "Anna");
        long id = ContentUris.parseId(resolver.insert(Contacts.CONTENT_URI, person));
        ContentValues number = new ContentValues();
        number.put(Data.CONTACT_ID, id);
        number.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        number.put(Phone.NUMBER, "+7 900 1234567");
        // A contact with one phone Data row; the URI of that row is what the picker answer hands
        // back.
        Uri row = resolver.insert(Data.CONTENT_URI, number);
        home.findViewById(R.id.tileHomeItem3).performLongClick();
        answer(home, started(home, MenuScreen.class), menuAnswer(3));
        // On the empty third tile answer 3 starts an ACTION_PICK intent.
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        answer(home, picker, new Intent().setData(row));
        assertEquals("Anna", text(home, R.id.textHomeItem3));
        // Tapping the contact tile starts CallContactScreen with the number from the picked row.
        home.findViewById(R.id.tileHomeItem3).performClick();
        assertEquals("+7 900 1234567", started(home, CallContactScreen.class).getStringExtra("phone"));

        // Answer 2 on the filled first tile (menu 5) clears it, leaving an empty label and the
        // transparent icon.
        home.findViewById(R.id.tileHomeItem1).performLongClick();
        answer(home, started(home, MenuScreen.class), menuAnswer(2));
        assertEquals("", text(home, R.id.textHomeItem1));
        assertEquals(R.drawable.icon_transparent, icon(home, R.id.pictureHomeItem1));
    }

    @Test
    public void searchButtonTakesItsShortcutFromTheEditorAndLaunchesIt() {
        HomeMain home = home();
        // An unset search button opens IconEditHome with picture 27, and the editor's answer
        // stores the picture, title, activity and package.
        home.findViewById(R.id.homeSearch).performClick();
        Intent editor = started(home, IconEditHome.class);
        assertEquals(27, editor.getIntExtra("picture", 0));
        answer(home, editor, new Intent().putExtra("picture", 32).putExtra("title", "Mail")
                .putExtra("name", "org.mail.Inbox").putExtra("package", "org.mail"));
        // Picture 32 gives the globe drawable, and the next tap launches the chosen activity.
        assertEquals(R.drawable.icon_globe, icon(home, R.id.homeSearch));
        home.findViewById(R.id.homeSearch).performClick();
        assertEquals("org.mail.Inbox", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.homeMarket).performLongClick();
        // The market button's long press opens the same editor with that button's own picture, 37.
        assertEquals(37, started(home, IconEditHome.class).getIntExtra("picture", 0));
    }

    @Test
    public void eventCardShowsTheNextEventOrTheLastCallAsChosen() {
        ContentValues event = new ContentValues();
        // Starts two hours ahead so it is the next event; a call from a minute ago is stored as
        // well, for the other card mode.
        long begin = System.currentTimeMillis() + 2 * 3600000L;
        event.put(Events.TITLE, "Dentist");
        event.put(Events.DTSTART, begin);
        event.put(Events.DTEND, begin + 3600000L);
        long eventId = ContentUris.parseId(context.getContentResolver().insert(Events.CONTENT_URI, event));
        ContentValues call = new ContentValues();
        call.put(Calls.NUMBER, "555-0101");
        call.put(Calls.CACHED_NAME, "Boris");
        call.put(Calls.DATE, System.currentTimeMillis() - 60000);
        call.put(Calls.TYPE, Calls.INCOMING_TYPE);
        context.getContentResolver().insert(Calls.CONTENT_URI, call);

        HomeMain home = home();
        // By default the card shows the next event, and tapping it opens EventHome with the event
        // id and the instance begin.
        assertEquals("Dentist", text(home, R.id.homeEventName));
        home.findViewById(R.id.homeEventPanel).performClick();
        Intent details = started(home, EventHome.class);
        assertEquals(eventId, details.getLongExtra("event", 0));
        assertEquals(begin, details.getLongExtra("begin", 0));

        home.findViewById(R.id.homeEventPanel).performLongClick();
        // The long press offers the card modes; position 3 switches to the latest call, shown with
        // the caller's cached name and today as its date.
        pickInLatestDialog(3);
        assertEquals("Boris", text(home, R.id.homeEventName));
        assertEquals(context.getString(R.string.today), text(home, R.id.homeEventDate));
        home.findViewById(R.id.homeEventPanel).performLongClick();
        // Position 2 switches to the services card, whose tap opens the folder screen checked
        // below.
        pickInLatestDialog(2);
        assertEquals(context.getString(R.string.services), text(home, R.id.homeEventTime));
        home.findViewById(R.id.homeEventPanel).performClick();
        started(home, FolderGoogle.class);
        // A new HomeMain shows the same mode, so the choice is stored outside the activity.
        HomeMain again = home();
        assertEquals("the choice is kept", context.getString(R.string.services), text(again, R.id.homeEventTime));

        again.findViewById(R.id.homeMainPanelWeek).performClick();
        started(again, WeekScreen.class);
        // Option 2 from the week panel's long press changes its tap from WeekScreen to
        // YearCalendarScreen.
        again.findViewById(R.id.homeMainPanelWeek).performLongClick();
        pickInLatestDialog(2);
        again.findViewById(R.id.homeMainPanelWeek).performClick();
        started(again, YearCalendarScreen.class);
    }

    @Test
    public void weatherPanelShowsTheStoredWeatherAndOpensTheWeatherScreen() throws Exception {
        WeatherDatabase store = new WeatherDatabase(context);
        PageSettings weather = store.loadWeather();
        // Seeds the store with the current time and a day-one condition, high and low, so the page
        // shows them without fetching.
        weather.time = System.currentTimeMillis();
        weather.day1Cond = 26;
        weather.day1High = 50;
        weather.day1Low = 41;
        weather.latitude = "55.7";
        weather.longitude = "37.6";
        store.updateWeather(weather);
        HomeMain home = home();
        // The temperature line is worked out from the stored high and low rather than printed as
        // stored: 50 and 41 come out as +10 and +5.
        assertEquals("+10 ... +5", text(home, R.id.homeWeatherTemperature));
        assertEquals(context.getString(WeatherFormatter.getWeatherText(26)), text(home, R.id.homeWeatherText));
        home.findViewById(R.id.homeWeatherPanel).performClick();
        Intent screen = started(home, WeatherScreen.class);
        // The woeid already in the store, the day-one high and the coordinates go to WeatherScreen
        // as extras.
        assertEquals("2122265", screen.getStringExtra("woeid"));
        assertEquals(50, screen.getIntExtra("t1_high", 0));
        assertEquals("55.7 37.6", screen.getStringExtra("latitude") + " " + screen.getStringExtra("longitude"));

        HomeSettingsData settings = new SettingsDatabase(context).loadSettings();
        // Weather setting 1, an active default network and an old time make the home page fetch on
        // start.
        settings.weather = 1;
        new SettingsDatabase(context).saveSettings(settings);
        shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setDefaultNetworkActive(true);
        weather.time = 1; // old: the home page fetches, and stores the coordinates with the rest
        store.updateWeather(weather);
        // A local stub server on the port taken from weather_url answers from the places file; it
        // is stopped in finally so the port is free for later tests.
        WeatherServer server = WeatherServer.start(Uri.parse(context.getString(R.string.weather_url)).getPort(),
                new File("stubs/hosts/ru/talvenix/home/hosts/weather-places.txt"));
        try {
            home();
        } finally {
            server.stop();
        }
        // The fetch stored the server's coordinates in place of 55.7 and 37.6.
        assertEquals("55.75 37.62", store.loadWeather().latitude + " " + store.loadWeather().longitude);

        // With no woeid and time 0, the page starts WeatherEdit at once, and the city it returns
        // is written to the store.
        weather.woeid = "";
        weather.time = 0;
        store.updateWeather(weather);
        HomeMain noCity = home();
        Intent edit = started(noCity, WeatherEdit.class);
        answer(noCity, edit, new Intent().putExtra("city", "Oslo").putExtra("country", "Norway").putExtra("woeid", "862592"));
        assertEquals("862592", store.loadWeather().woeid);
    }

    @Test
    public void statusIconFollowsHeadsetPenPlugAndBirthdays() {
        ContentValues person = new ContentValues();
        person.put(Contacts.DISPLAY_NAME, "Vera");
        long id = ContentUris.parseId(context.getContentResolver().insert(Contacts.CONTENT_URI, person));
        ContentValues birthday = new ContentValues();
        birthday.put(Data.CONTACT_ID, id);
        birthday.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
        birthday.put(Event.TYPE, Event.TYPE_BIRTHDAY);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.YEAR, 1990);
        // Tomorrow's month and day in 1990, so only month and day make it an upcoming birthday.
        birthday.put(Event.START_DATE, new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()));
        context.getContentResolver().insert(Data.CONTENT_URI, birthday);

        HomeMain home = home();
        HomeFragment page = home.pagerAdapter.eventsFragment;
        // Night mode is turned off because at night the moon icon takes the slot, which would tie
        // the result to the clock.
        page.nightMode = false;
        page.updateStatusIcon();
        assertEquals("a birthday tomorrow", R.drawable.grey_birthday, icon(home, R.id.homeHeadphones));
        // While the birthday icon shows, tapping it opens BirthdayScreen.
        home.findViewById(R.id.homeHeadphones).performClick();
        started(home, BirthdayScreen.class);

        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        // Clearing birthdayState lets the charger state take the icon once the USB broadcast
        // arrives.
        page.birthdayState = 0;
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED,
                BatteryManager.BATTERY_PLUGGED_USB));
        idle();
        assertEquals(R.drawable.icon_plug, icon(home, R.id.homeHeadphones));
        // Each later broadcast outranks the source before it: a plugged headset beats the charger,
        // and an inserted pen beats the headset.
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertEquals(R.drawable.icon_headphones, icon(home, R.id.homeHeadphones));
        context.sendBroadcast(new Intent("com.samsung.pen.INSERT").putExtra("penInsert", true));
        idle();
        assertEquals(R.drawable.icon_stylus, icon(home, R.id.homeHeadphones));
        // Removing the pen and the headset falls back to the charger, which is still plugged.
        context.sendBroadcast(new Intent("com.samsung.pen.INSERT").putExtra("penInsert", false));
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertEquals(R.drawable.icon_plug, icon(home, R.id.homeHeadphones));
    }

    @Test
    public void dueReminderOpensAndFolderBroadcastRedrawsTheTiles() {
        // A reminder whose time passed a minute ago is due, so HomeMain starts ReminderScreen when
        // it is created.
        new ReminderStore(context).updateReminder(new Reminder(0, "Call mum", 1, 1, System.currentTimeMillis() - 60000));
        HomeMain home = home();
        assertEquals(ReminderScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.pagerAdapter.eventsFragment.nightMode = false; // from 21:00 to 6:00 the moon outranks the reminder
        home.pagerAdapter.eventsFragment.updateStatusIcon();
        // With the night check off, the pending reminder shows icon_wire in the status slot.
        assertEquals(R.drawable.icon_wire, icon(home, R.id.homeHeadphones));

        // Slot 5 in the icon database is the sixth home tile; the FOLDER broadcast makes the page
        // reload its tiles from the database.
        new IconDatabase(context).updateIcon(new ClockRecord(5, 0, "Notes", "org.mail.Inbox", "org.mail"));
        context.sendBroadcast(new Intent("ru.talvenix.home.hd.FOLDER"));
        idle();
        assertEquals("Notes", text(home, R.id.textHomeItem6));
    }

    @Test
    public void dockMenuAndBackKeyOfHomeMain() {
        HomeMain home = home();
        assertTrue("the test certificate fails the signature check", home.isFinishing());
        // Dock tiles 1 and 3 start fixed screens when tapped.
        home.findViewById(R.id.homeTile1).performClick();
        started(home, ConnectivityScreen.class);
        home.findViewById(R.id.homeTile3).performClick();
        started(home, HomePrograms.class);
        // Tile 5 is dock item 4 in DockDbHelper; its long press opens DockbarEdit with its current
        // type 7, and the answer stores type 0, picture 9 and the app to launch.
        home.findViewById(R.id.homeTile5).performLongClick();
        Intent editor = started(home, DockbarEdit.class);
        assertEquals(7, editor.getIntExtra("type", 0));
        answer(home, editor, new Intent().putExtra("type", 0).putExtra("picture", 9)
                .putExtra("name", "org.mail.Inbox").putExtra("package", "org.mail"));
        assertEquals(0, new DockDbHelper(context).getDockItem(4).type);
        assertEquals(IconTable.getIconRes(9), icon(home, R.id.homeIcon5));
        home.findViewById(R.id.homeTile5).performClick();
        assertEquals("org.mail.Inbox", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The menu button starts MenuScreen with no menu extra, and answer 1 opens HomeSettings.
        home.findViewById(R.id.homeMenu).performClick();
        Intent menu = started(home, MenuScreen.class);
        assertFalse(menu.hasExtra("menu"));
        answer(home, menu, menuAnswer(1));
        Intent settings = started(home, HomeSettings.class);
        // The settings go into the database before an empty intent answers, so HomeMain must read
        // portrait and back from the database, not from the result.
        HomeSettingsData saved = new SettingsDatabase(context).loadSettings();
        saved.portrait = true;
        saved.back = 1;
        new SettingsDatabase(context).saveSettings(saved);
        answer(home, settings, new Intent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        // With back setting 1, pressing back starts nothing.
        home.onBackPressed();
        assertNull(shadowOf(home).getNextStartedActivity());

        // The about dialog's mail link sends ACTION_SENDTO and dismisses the dialog.
        shadowOf(home).clickMenuItem(R.id.menu_about);
        ShadowDialog.getLatestDialog().findViewById(R.id.aboutMailto).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(home).clickMenuItem(R.id.menu_wallpaper);
        started(home, WallpaperScreen.class);
    }

    @Test
    public void quickMenuForwardsToHomeUnlessItIsHome() {
        // Without extras QuickMenu hands over to HomeMain and finishes.
        ActivityController<QuickMenu> launch = Robolectric.buildActivity(QuickMenu.class).setup();
        started(launch.get(), HomeMain.class);
        assertTrue(launch.get().isFinishing());

        // Setting slot 9's picture to 0 keeps QuickMenu open on launch, but a later onNewIntent
        // still forwards to HomeMain.
        ClockRecord slot9 = new QuickDbHelper(context).loadShortcut(9);
        slot9.picture = 0;
        new QuickDbHelper(context).updateShortcut(slot9);
        QuickMenu menu = Robolectric.buildActivity(QuickMenu.class).setup().get();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
        menu.onNewIntent(new Intent());
        started(menu, HomeMain.class);
    }

    @Test
    public void quickMenuSlotsTakeAnAppThroughTheSlotMenuAndLaunchIt() {
        QuickMenu menu = Robolectric.buildActivity(QuickMenu.class, new Intent().putExtra("start", 1)).setup().get();
        AdapterView<?> grid = (AdapterView<?>) menu.findViewById(R.id.gridQuickMenu);
        // populateItems builds the item views, so the adapter count and item clicks work without a
        // layout pass.
        shadowOf(grid).populateItems();
        assertEquals(15, grid.getCount());
        // With start 1 the grid holds 15 cells, and the last one opens FavoritePrograms.
        grid.performItemClick(null, 14, 14);
        started(menu, FavoritePrograms.class);
        // Cell 1 is an unset slot, so its tap asks the slot menu, and answer 1 then picks a
        // program for it.
        grid.performItemClick(null, 1, 1);
        Intent slotMenu = started(menu, MenuScreen.class);
        assertTrue("the test certificate fails the check, so the menu closes", menu.isFinishing());
        shadowOf(menu).receiveResult(slotMenu, Activity.RESULT_OK, menuAnswer(1));
        idle();
        pickInLatestDialog(mail());
        // Grid cell 1 is stored as shortcut 0, and once it is set the same cell launches the
        // chosen activity.
        assertEquals("Mail", new QuickDbHelper(context).loadShortcut(0).title);
        grid.performItemClick(null, 1, 1);
        assertEquals("org.mail.Inbox", shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiryNoticeOffersTheStorePageAndCloses() {
        QuickMenu menu = Robolectric.buildActivity(QuickMenu.class, new Intent().putExtra("start", 1)).setup().get();
        // With start 1 the expiry alert shows at once, and its positive button opens the store
        // page for this package.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.exp), shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=" + context.getPackageName()),
                shadowOf(menu).getNextStartedActivity().getData());

        // HomeMain shows the same notice, and its negative button only dismisses it.
        home();
        notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(notice.isShowing());
    }
}
