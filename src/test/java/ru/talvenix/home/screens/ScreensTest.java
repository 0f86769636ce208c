/*
 * Robolectric tests for the clock, stopwatch, contacts, device panel, thematic and top bar tiles,
 * Today, weather and week screens. Each test builds a screen and taps or long-presses its views.
 * It answers started activities through answer(), which checks the request code, and then checks
 * the started intents, the stored rows and the text of a newly built screen. Contacts and calendar
 * events are inserted through the resolver, and broadcasts such as time ticks and battery changes
 * are sent to the application and then idled. The weather tests start a local WeatherServer from a
 * temporary data file and poll WeatherDatabase until the screen's background fetch has stored an
 * answer.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import ru.talvenix.home.hosts.Hosts;
import ru.talvenix.home.hosts.WeatherServer;

/** Clock screen, contacts, device panel, thematic tiles and top bar, Today screen, home weather, week view. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = context.getContentResolver();

    @Before
    public void hosts() {
        Hosts.registerAll();
    }

    private static void idle() {
        // Runs everything posted to the main looper, so broadcast receivers and posted UI updates
        // finish before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int drawn(Activity a, int id) {
        // Gives the resource id that an ImageView's drawable was built from, so icons can be
        // compared with R.drawable values.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void longClick(Activity a, int id) {
        a.findViewById(id).performLongClick();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps view ID and tells what it started last. */
    private static String tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return started(a);
    }

    private static String started(Activity a) {
        Intent i = next(a);
        // Explicit intents are described by class name, implicit ones by action and data. A
        // missing data URI is printed as "null", which is why several expectations end in " null".
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString();
    }

    /** Answers the activity started for a result with REQUEST; returns the request intent. */
    private static Intent answer(Activity a, int request, Intent data) {
        // Takes the oldest activity started for a result. Asserting its request code shows that
        // the screen asked for the expected editor.
        IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(request, asked.requestCode);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
        // Returns the request, so callers can check what the screen sent to the editor.
        return asked.intent;
    }

    private static Intent app(int picture, String title, String pkg) {
        // An editor result whose activity name is the package plus ".Main".
        return new Intent().putExtra("picture", picture).putExtra("title", title).putExtra("name", pkg + ".Main")
                .putExtra("package", pkg);
    }

    private static String zoneTime(String zone) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        f.setTimeZone(TimeZone.getTimeZone(zone));
        // The current HH:mm in the given zone. The caller accepts the value from either side of
        // building the screen, so a minute change in between does not fail the test.
        return f.format(new Date());
    }

    @Test
    public void clockScreenTilesAlarmsStopwatchAndCityClocksTickingEachMinute() {
        // Forces 24-hour form, so the digital clock text is zero-padded HH:mm:ss and can be
        // compared as a string.
        Settings.System.putString(cr, Settings.System.TIME_12_24, "24");
        String before = zoneTime("Asia/Tokyo");
        String start = new SimpleDateFormat("HH:mm:ss").format(new Date());
        ClockScreen clock = Robolectric.buildActivity(ClockScreen.class).setup().get();
        String seconds = text(clock, R.id.clockDigital); // the device's time, with seconds, in 24-hour form
        // The shown time must lie between the moment before the screen was built and the moment
        // after.
        assertTrue(seconds, seconds.compareTo(start) >= 0 && seconds.compareTo(new SimpleDateFormat("HH:mm:ss").format(new Date())) <= 0);
        assertEquals("Tokyo", text(clock, R.id.clockCityName4));
        String tokyo = text(clock, R.id.clockCityTime4);
        assertTrue(tokyo, tokyo.equals(before) || tokyo.equals(zoneTime("Asia/Tokyo")));

        clock.findViewById(R.id.clockTile2).performClick(); // empty: pick an app for slot 1
        // An empty tile 2 opens the editor with request 34 and picture 45. The answer is stored
        // under key 1, the tile number minus one.
        assertEquals(45, answer(clock, 34, app(7, "", "org.music")).getIntExtra("picture", 0));
        assertEquals("org.music.Main", new ClockDatabase(context).loadClock(1).name);
        assertEquals(R.drawable.icon_music, drawn(clock, R.id.clockIcon2));
        // Tile 3, still unset, opens the system alarms list.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS + " null", tap(clock, R.id.clockTile3));
        assertEquals(StopwatchScreen.class.getName(), tap(clock, R.id.clockAnalogClock));
        StopwatchScreen stopwatch = Robolectric.buildActivity(StopwatchScreen.class).setup().get();
        stopwatch.findViewById(R.id.stopwatchCountdown).performClick(); // a countdown in its last minute
        // The countdown is answered with an end time 30 seconds ahead, so the next tick falls in
        // its last minute.
        answer(stopwatch, 50, new Intent().putExtra("text", "Tea").putExtra("time", System.currentTimeMillis() + 30000));
        clock.findViewById(R.id.clockCityTile1).performClick();
        Intent city = next(clock);
        assertEquals(CityScreen.class.getName() + " Moscow Europe/Moscow", city.getComponent().getClassName() + " "
                + city.getStringExtra("city") + " " + city.getStringExtra("olson"));

        longClick(clock, R.id.clockCityTile2);
        // The city editor (request 37) receives the city now in the slot. The answer replaces it
        // in CityStore index 1 and on the tile.
        assertEquals("London", answer(clock, 37, new Intent().putExtra("city", "Paris").putExtra("country", "France")
                .putExtra("timezone", "UTC +01:00").putExtra("olson", "Europe/Paris").putExtra("woeid", "615702"))
                .getStringExtra("city"));
        CityEntry paris = new CityStore(context).getCity(1);
        assertEquals("Paris UTC +01:00 Europe/Paris", paris.cityName + " " + paris.timezoneName + " " + paris.olsonName);
        assertEquals("Paris", text(clock, R.id.clockCityName2));

        ((TextView) clock.findViewById(R.id.clockCityName1)).setText("");
        clock.findViewById(R.id.clockClockMinute).setRotation(-1);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals("Moscow", text(clock, R.id.clockCityName1));
        assertNotEquals(-1f, clock.findViewById(R.id.clockClockMinute).getRotation(), 0f);
        // The tick also reaches the stopwatch. With under a minute left, the countdown shows 0 0 0
        // and turns itself off instead of showing negative values.
        assertEquals("0 0 0 false", text(stopwatch, R.id.stopwatchCountdownDays) + " " + text(stopwatch, R.id.stopwatchCountdownHours)
                + " " + text(stopwatch, R.id.stopwatchCountdownMinutes) + " " + stopwatch.countdownActive); // ended, not -1 23 59

        clock.findViewById(R.id.clockTile2).performClick(); // now filled: launches it and closes
        // A filled tile launches its app and closes the screen.
        assertEquals("org.music.Main", next(clock).getComponent().getClassName());
        assertTrue(clock.isFinishing());

        // Key 2 is tile 3, so the rebuilt screen must show both the stored music icon and the
        // calculator icon.
        new ClockDatabase(context).updateClock(new ClockRecord(2, 15, "Calc", "org.calc.Main", "org.calc")); // tile 3 holds an app too
        clock = Robolectric.buildActivity(ClockScreen.class).setup().get();
        assertEquals(R.drawable.icon_music, drawn(clock, R.id.clockIcon2));
        assertEquals(R.drawable.icon_calculator, drawn(clock, R.id.clockIcon3));
    }

    @Test
    public void contactsPickStoreCallMoreAndRepick() {
        Uri anna = cr.insert(ContactsContract.Contacts.CONTENT_URI, values("display_name", "Anna"));
        ContentValues phone = values("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        // The contact id is the last segment of the inserted URI, and data1 holds the number.
        phone.put("contact_id", Long.parseLong(anna.getLastPathSegment()));
        phone.put("data1", "+7 900 111 22 33");
        Uri row = cr.insert(ContactsContract.Data.CONTENT_URI, phone);

        ContactsScreen screen = Robolectric.buildActivity(ContactsScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.contactsList);
        list.performItemClick(null, 4, 4); // empty row: the phone picker
        // An empty row (position 4) asks for a phone row with request 24, and the picked row is
        // saved under key 4.
        assertEquals("vnd.android.cursor.dir/phone_v2", answer(screen, 24, new Intent().setData(row)).getType());
        ContactItem saved = new ContactsDbHelper(context).loadContact(4);
        assertEquals("Anna +7 900 111 22 33 " + row, saved.name + " " + saved.number + " " + saved.contact);

        list.performItemClick(null, 4, 4); // filled row: the contact's actions, whose edit picks again
        IntentForResult call = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CallContactScreen.class.getName() + " Anna +7 900 111 22 33", call.intent.getComponent().getClassName()
                + " " + call.intent.getStringExtra("name") + " " + call.intent.getStringExtra("phone"));
        // An answer with "edit" set makes the filled row pick again with request 24, and the new
        // number replaces the old one.
        shadowOf(screen).receiveResult(call.intent, Activity.RESULT_OK, new Intent().putExtra("edit", true));
        phone.put("data1", "+7 900 444 55 66");
        answer(screen, 24, new Intent().setData(cr.insert(ContactsContract.Data.CONTENT_URI, phone)));
        assertEquals("+7 900 444 55 66", new ContactsDbHelper(context).loadContact(4).number);
        // A long press on the row also reopens the picker.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4);
        assertEquals(24, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        // Row 9 opens the system contacts list instead of a stored contact.
        list.performItemClick(null, 9, 9);
        assertEquals(Intent.ACTION_VIEW + " " + ContactsContract.Contacts.CONTENT_URI, started(screen));
    }

    @Test
    public void devicePanelTogglesTilesSettingsMemoryBatteryAndOnlinePage() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1536 times 1048576 bytes, which the panel shows as 1536 MB.
        memory.availMem = 1536L * 1048576L;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ActivityController<DeviceScreen> controller = Robolectric.buildActivity(DeviceScreen.class).setup();
        DeviceScreen device = controller.get();
        assertEquals("Free memory: 1536 MB", text(device, R.id.deviceRAM));
        // A battery broadcast at level 80 updates both the text and the meter image.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        idle();
        assertEquals(context.getString(R.string.battery1) + " 80%", text(device, R.id.deviceBatteryInfo));
        assertEquals(R.drawable.mini_battery_6, drawn(device, R.id.deviceBatteryMeter));

        boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        device.findViewById(R.id.deviceBluetooth).performClick();
        assertEquals(!bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());
        device.findViewById(R.id.deviceTile3).performClick(); // empty tile: pick an app
        // The empty device tile asks the editor with the preset title Video. The answer is stored
        // under key 2, the tile number minus one.
        assertEquals("Video", answer(device, 34, app(5, "Movies", "org.movies")).getStringExtra("title"));
        assertEquals("Movies org.movies.Main", new DeviceDbHelper(context).loadDevice(2).title + " "
                + new DeviceDbHelper(context).loadDevice(2).name);
        assertEquals("Movies", text(device, R.id.deviceText3));

        longClick(device, R.id.deviceDisplay); // third shortcut: choose "Language" in the dialog
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList)).performItemClick(null, 5, 5);
        assertEquals("Language", text(device, R.id.deviceSetText3));
        assertEquals(Settings.ACTION_LOCALE_SETTINGS + " null", tap(device, R.id.deviceDisplay));
        // A long press on the Wi-Fi tile opens Wi-Fi settings instead of toggling.
        longClick(device, R.id.deviceWifi);
        assertEquals(Settings.ACTION_WIFI_SETTINGS + " null", started(device));
        device.findViewById(R.id.deviceMobile).performClick(); // the rotation tile
        // The rotation tile writes user_rotation 1 to system settings.
        assertEquals(1, Settings.System.getInt(cr, "user_rotation", 0));

        // Wi-Fi was off before, so this click turns it on and shows the enabled icon.
        device.findViewById(R.id.deviceWifi).performClick(); // was offline, now online: internet page
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.set_dev_wifi, drawn(device, R.id.deviceWifiIcon));
        // The internet page intent (PageScreen page 2) is read only after the panel has been
        // paused and stopped.
        controller.pause().stop();
        Intent page = next(device);
        assertEquals(PageScreen.class.getName() + " 2", page.getComponent().getClassName() + " " + page.getIntExtra("page", 0));
        Activity again = Robolectric.buildActivity(DeviceScreen.class).setup().get();
        // The shortcut choice is persisted, so a new panel shows Language again.
        assertEquals("Language", text(again, R.id.deviceSetText3));
    }

    @Test
    public void thematicTilesOpenPagesAndEditsShowOnTheTopBarWhoseButtonsOpenTheirScreens() {
        ThematicScreen thematic = Robolectric.buildActivity(ThematicScreen.class).setup().get();
        assertEquals(context.getString(R.string.notes), text(thematic, R.id.topbarText2));
        longClick(thematic, R.id.topbarTile2);
        // The page editor (request 41) is seeded with picture 13 and color 7, and is answered with
        // picture 22, title Work and color 3.
        Intent asked = answer(thematic, 41, new Intent().putExtra("picture", 22).putExtra("title", "Work").putExtra("color", 3));
        assertEquals("13 7", asked.getIntExtra("picture", 0) + " " + asked.getIntExtra("color", 0));
        ClockRecord row = new PagesDatabase(context).loadPage(5);
        // The stored row holds the color in picture and the picture in packageName, which is why
        // the string reads "3 Work 22".
        assertEquals("3 Work 22", row.picture + " " + row.title + " " + row.packageName);
        assertEquals("Work", text(thematic, R.id.topbarText2));
        assertEquals(R.drawable.icon_star, drawn(thematic, R.id.topbarIcon2));
        thematic.findViewById(R.id.topbarTile3).performClick();
        Intent page = next(thematic);
        assertEquals(PageScreen.class.getName() + " 2", page.getComponent().getClassName() + " " + page.getIntExtra("page", 0));

        TopbarScreen topbar = Robolectric.buildActivity(TopbarScreen.class).setup().get();
        // The top bar reads the same row that the thematic screen wrote, so its editor is seeded
        // with 22 and 3.
        assertEquals("Work", text(topbar, R.id.topbarText2));
        longClick(topbar, R.id.topbarTile2);
        asked = shadowOf(topbar).getNextStartedActivityForResult().intent;
        assertEquals("22 3", asked.getIntExtra("picture", 0) + " " + asked.getIntExtra("color", 0));
        assertEquals(NightScreen.class.getName(), tap(topbar, R.id.topbarWallpaper));
        assertEquals(Screensaver.class.getName(), tap(topbar, R.id.topbarYear));
        assertEquals(BirthdaysScreen.class.getName(), tap(topbar, R.id.topbarBirthday));
        assertEquals(ReminderScreen.class.getName(), tap(topbar, R.id.topbarReminder));
    }

    @Test
    public void todayTilesQuickNoteNotesClockAndMonth() {
        TodayScreen today = Robolectric.buildActivity(TodayScreen.class).setup().get();
        today.findViewById(R.id.todayTile3).performClick(); // empty tile: IconEdit
        Intent asked = answer(today, 34, app(15, "Calc", "org.calc"));
        // The empty tile's editor is seeded with picture 14 and the title Documents. The answer is
        // stored under key 3 with its own picture, 15.
        assertEquals("14 Documents", asked.getIntExtra("picture", 0) + " " + asked.getStringExtra("title"));
        assertEquals("Calc org.calc.Main 15", new TodayDatabase(context).loadTile(3).title + " "
                + new TodayDatabase(context).loadTile(3).name + " " + new TodayDatabase(context).loadTile(3).picture);
        assertEquals("Calc", text(today, R.id.todayText3));
        longClick(today, R.id.todayTile3);
        // A long press on a filled tile reopens the editor with the stored title.
        assertEquals("Calc", shadowOf(today).getNextStartedActivityForResult().intent.getStringExtra("title"));

        today.findViewById(R.id.todayNote).performClick(); // empty note: NoteEdit
        // An empty note opens the note editor (request 48), and the answered text is shown on the
        // tile.
        answer(today, 48, new Intent().putExtra("text", "Buy milk").putExtra("font", 2));
        assertEquals("Buy milk", text(today, R.id.todayNoteText));
        assertEquals(NotesScreen.class.getName(), tap(today, R.id.todayNoteMore));
        assertEquals(ClockScreen.class.getName(), tap(today, R.id.todayClock));
        ((AdapterView<?>) today.findViewById(R.id.todayHalfMonth)).performItemClick(null, 10, 10);
        assertEquals(MonthScreen.class.getName(), started(today));
        today.findViewById(R.id.todayTile3).performClick();
        // A tap on a filled tile launches its app and closes Today.
        assertEquals("org.calc.Main", next(today).getComponent().getClassName());
        assertTrue(today.isFinishing());

        today = Robolectric.buildActivity(TodayScreen.class).setup().get();
        // A rebuilt screen shows the saved note and tile.
        assertEquals("Buy milk", text(today, R.id.todayNoteText));
        assertEquals("Calc", text(today, R.id.todayText3));
    }

    private WeatherServer weatherServer() throws Exception {
        File data = folder.newFile("weather.txt");
        // Writes two pipe-separated records, each starting with its woeid, for the server to
        // answer from.
        Files.write(data.toPath(), String.join("\n",
                "2122265|Moscow|Moscow|Russia|55.75|37.62|26|41|36|200|9|87|29.77|6.21|7:43 am|5:12 pm|26/35/44|12/33/40|16/28/34|30/30/39|32/31/45",
                "615702|Paris|Ile-de-France|France|48.86|2.34|32|68|60|90|5|50|30.10|9.99|6:50 am|7:40 pm|32/50/64|30/48/62|28/47/60|11/45/55|34/46/63")
                .getBytes(StandardCharsets.UTF_8));
        // The server listens on the port of the configured weather URL, so the screen's requests
        // reach it without any other change.
        return WeatherServer.start(Uri.parse(context.getString(R.string.weather_url)).getPort(), data);
    }

    /** Waits for the weather service's answer to reach WeatherDB (current temperature TEMP). */
    private void awaitStored(int temp) throws Exception {
        // Polls for up to 400 rounds of 25 ms, about 10 s, and idles each round so main-thread
        // callbacks that write the result get to run.
        for (int i = 0; i < 400 && new WeatherDatabase(context).loadWeather().current != temp; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(temp, new WeatherDatabase(context).loadWeather().current);
    }

    private static Intent stored(long age) {
        return new Intent().putExtra("city", "Moscow").putExtra("country", "Russia").putExtra("woeid", "2122265")
                .putExtra("time", System.currentTimeMillis() - age).putExtra("current", 28).putExtra("temperature", 50)
                .putExtra("t1_condition", 28).putExtra("t1_low", 41).putExtra("t1_high", 59).putExtra("t2_condition", 12)
                .putExtra("wind1", "90").putExtra("wind2", "10").putExtra("humidity", "70").putExtra("pressure", "30.0")
                .putExtra("latitude", "55.75").putExtra("longitude", "37.62").putExtra("t2_high", 44);
    }

    @Test
    public void homeWeatherShowsTheStoredForecastRefetchesWhenOldAndAppliesItsTiles() throws Exception {
        WeatherServer server = weatherServer();
        try {
            WeatherScreen fresh = Robolectric.buildActivity(WeatherScreen.class, new Intent(context, WeatherScreen.class)
                    .putExtras(stored(60000))).setup().get();
            assertEquals("+10 +5 ... +15 E, 4 m/s 762", text(fresh, R.id.weatherCurrentTemperature) + " "
                    + text(fresh, R.id.weatherTodayTemperature) + " " + text(fresh, R.id.weatherWind).substring(6) + " "
                    + text(fresh, R.id.weatherPressure).replaceAll("\\D", ""));
            assertEquals(R.drawable.weather_cloudy, drawn(fresh, R.id.weatherCurrentIcon));
            fresh.findViewById(R.id.weatherTile3).performClick();
            Intent forecast = next(fresh);
            assertEquals(ForecastScreen.class.getName() + " 12 44", forecast.getComponent().getClassName() + " "
                    + forecast.getIntExtra("cond1", 0) + " " + forecast.getIntExtra("max1", 0));
            fresh.findViewById(R.id.weatherTile1).performClick();
            assertEquals("55.75", next(fresh).getStringExtra("latitude"));
            assertEquals(WorldScreen.class.getName(), tap(fresh, R.id.weatherTile2));
            assertEquals(Intent.ACTION_VIEW + " http://weather.yahoo.com", tap(fresh, R.id.weatherProvider));
            // current is still 0 in storage, which shows that no fetch wrote to it.
            assertEquals(0, new WeatherDatabase(context).loadWeather().current); // an hour old at most: no refetch

            WeatherScreen old = Robolectric.buildActivity(WeatherScreen.class, new Intent(context, WeatherScreen.class)
                    .putExtras(stored(2 * 3600000))).setup().get();
            // Data two hours old triggers a fetch from the server, and storage ends up holding the
            // Moscow record's values.
            awaitStored(41);
            assertEquals("+5", text(old, R.id.weatherCurrentTemperature));
            assertEquals(44, new WeatherDatabase(context).loadWeather().day1High);

            old.findViewById(R.id.weatherTile4).performClick();
            // The settings editor (request 49) answers update 2, measure false and widget 1. All
            // three are saved, and the current temperature text changes from +5 to 41.
            answer(old, 49, new Intent().putExtra("update", 2).putExtra("measure", false).putExtra("widget", 1));
            HomeSettingsData settings = new SettingsDatabase(context).loadSettings();
            assertEquals("2 false 1", settings.weather + " " + settings.measure + " " + settings.widget);
            assertEquals("41", text(old, R.id.weatherCurrentTemperature));
            old.findViewById(R.id.weatherTile3).performClick();
            assertEquals(false, next(old).getBooleanExtra("measure", true)); // the forecast in °F too

            old.findViewById(R.id.citySetting).performClick();
            // A new city from request 41 is shown at once, starts a fetch for its woeid and sets
            // RESULT_OK.
            answer(old, 41, new Intent().putExtra("city", "Paris").putExtra("country", "France").putExtra("woeid", "615702"));
            assertEquals("Paris", text(old, R.id.weatherCity));
            awaitStored(68);
            assertEquals("Paris 615702", new WeatherDatabase(context).loadWeather().city + " "
                    + new WeatherDatabase(context).loadWeather().woeid);
            assertEquals(Activity.RESULT_OK, shadowOf(old).getResultCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void oldWeatherUnansweredOrOfflineShowsANoticeAndKeepsTheStore() throws Exception {
        Intent start = new Intent(context, WeatherScreen.class).putExtras(stored(2 * 3600000));
        // No server is running here, so the fetch fails and the screen shows toast_no_weather.
        Robolectric.buildActivity(WeatherScreen.class, start).setup(); // online, but no service answers
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(context.getString(R.string.toast_no_weather), ShadowToast.getTextOfLatestToast());
        // With no active network, the screen reports toast_no_internet without waiting.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(WeatherScreen.class, start).setup();
        assertEquals(context.getString(R.string.toast_no_internet), ShadowToast.getTextOfLatestToast());
        // Neither failure wrote weather data: storage keeps the woeid and a current temperature of
        // 0.
        assertEquals("2122265 0", new WeatherDatabase(context).loadWeather().woeid + " " + new WeatherDatabase(context).loadWeather().current);

        // Even with no weather extras at all, the settings editor still saves its answer.
        WeatherScreen none = Robolectric.buildActivity(WeatherScreen.class, new Intent(context, WeatherScreen.class)).setup().get(); // nothing fetched yet
        none.findViewById(R.id.weatherTile4).performClick();
        answer(none, 49, new Intent().putExtra("measure", false));
        assertEquals(false, new SettingsDatabase(context).loadSettings().measure);
    }

    private static ContentValues values(String key, String value) {
        ContentValues v = new ContentValues();
        v.put(key, value);
        return v;
    }

    private long event(String title, long begin) {
        ContentValues v = values(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.DTSTART, begin);
        // Each event lasts one hour, and the returned value is the event id taken from the
        // inserted URI.
        v.put(CalendarContract.Events.DTEND, begin + 3600000);
        return Long.parseLong(cr.insert(CalendarContract.Events.CONTENT_URI, v).getLastPathSegment());
    }

    @Test
    public void weekViewListsTheWeeksEventsPagesAndOpensDaysRowsAndLinks() {
        Calendar c = Calendar.getInstance();
        // Moves to the first day of the current week, then to midnight, so events can be placed
        // relative to the week start.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        event("Party", c.getTimeInMillis() + 7 * 86400000L); // 00:00 on the next week's first day
        c.set(Calendar.HOUR_OF_DAY, 10);
        // Ten o'clock three days after the week start. Dentist falls in this week, while Party and
        // Trip fall in the next one.
        c.add(Calendar.DAY_OF_MONTH, 3);
        event("Dentist", c.getTimeInMillis());
        long trip = event("Trip", c.getTimeInMillis() + 7 * 86400000L);

        WeekScreen week = Robolectric.buildActivity(WeekScreen.class).setup().get();
        ListView list = week.findViewById(R.id.weekEvents);
        // Only this week's event is listed, and the day cell three days after the week start shows
        // its day of month.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Dentist", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.weekItemTitle)).getText().toString());
        assertEquals("" + c.get(Calendar.DAY_OF_MONTH), text(week, R.id.weekThursday));
        // That day cell also gets a fixed background color.
        assertEquals(0x40006080, ((android.graphics.drawable.ColorDrawable) week.findViewById(R.id.weekThursday).getBackground()).getColor());

        week.findViewById(R.id.weekNext).performClick(); // two rows now
        // Dragging the list as soon as it is pressed makes it lay out its rows again, so the two
        // rows of the next week exist as children.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // dragged at once: laid out anew
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 14, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_CANCEL, 10, 14, 0));
        idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Party", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.weekItemTitle)).getText().toString());
        assertEquals("Trip", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.weekItemTitle)).getText().toString());
        // A row click opens EventScreen with the event's title and id.
        list.performItemClick(null, 1, 1);
        Intent row = next(week);
        assertEquals(EventScreen.class.getName() + " Trip " + trip, row.getComponent().getClassName() + " "
                + row.getStringExtra("name") + " " + row.getLongExtra("event", 0));
        week.findViewById(R.id.weekThursday).performClick();
        // After paging, the day cell stands for a date seven days later, and that month and day
        // are sent to TodayEventsScreen.
        c.add(Calendar.DAY_OF_MONTH, 7);
        Intent day = next(week);
        assertEquals(TodayEventsScreen.class.getName() + " " + c.get(Calendar.MONTH) + " " + c.get(Calendar.DAY_OF_MONTH),
                day.getComponent().getClassName() + " " + day.getIntExtra("month", -1) + " " + day.getIntExtra("day", 0));

        assertEquals(Intent.ACTION_INSERT + " " + CalendarContract.Events.CONTENT_URI, tap(week, R.id.weekAdd));
        // The calendar button opens a time URI whose suffix depends on the current time, so only
        // its prefix is checked.
        assertTrue(tap(week, R.id.weekCalendar).startsWith(Intent.ACTION_VIEW + " content://com.android.calendar/time/"));
        assertEquals(YearCalendarScreen.class.getName(), tap(week, R.id.weekYear));
        week.findViewById(R.id.weekMonth).performClick(); // after paging: the month of the week shown
        Intent month = next(week);
        // The month button starts MonthScreen with the week start of the paged week.
        assertEquals(MonthScreen.class.getName() + " " + week.weekStart, month.getComponent().getClassName() + " "
                + month.getLongExtra("begin", 0));
    }
}
