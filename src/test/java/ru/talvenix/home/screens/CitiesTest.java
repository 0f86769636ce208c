/*
 * Drives the city editor, weather location editor, city weather screen, night clock and
 * screensaver under Robolectric. The online steps run against a local weather service that each
 * test starts from a temporary data file and stops afterwards. Steps that wait for that service go
 * through await, which sleeps and idles the main looper until a condition holds. List dialogs are
 * driven through pickRow, and shown images are checked by the resource they were created from.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.talvenix.home.hosts.WeatherServer;

/** City editor, weather location editor, city weather, night clock, screensaver. */
@RunWith(RobolectricTestRunner.class)
public class CitiesTest {

    /**
     * Gives each test a fresh folder for the data file, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Started in startServer and stopped in stopServer, so each test gets its own service.
     */
    private WeatherServer server;

    @Before
    public void startServer() throws Exception {
        File data = folder.newFile("weather.txt");
        // One pipe-separated line per place; the two Paris lines make a search by that name return
        // two places, and the tests' lookups resolve to these ids.
        Files.write(data.toPath(), String.join("\n",
                "2122265|Moscow|Moscow Federal City|Russia|55.75|37.62|26|41|36|200|9|87|29.77|6.21|7:43 am|5:12 pm|26/35/44|12/33/40|16/28/34|30/30/39|32/31/45",
                "615702|Paris|Ile-de-France|France|48.86|2.34|32|60|60|90|5|50|30.10|9.99|6:50 am|7:40 pm|32/50/64|30/48/62|28/47/60|11/45/55|34/46/63",
                "2436704|Paris|Texas|United States|33.66|-95.55|34|78|78|180|12|40|29.90|10|7:10 am|7:50 pm|34/60/81|34/61/80|32/62/82|4/63/79|30/60/77",
                "2122471|Нижний Новгород|Нижегородская область|Russia|56.33|44.00|14|25|18|270|7|90|29.50|3|8:01 am|4:40 pm|14/20/27|16/18/24|26/15/22|31/12/20|32/14/23")
                .getBytes(StandardCharsets.UTF_8));
        // Listens on the port of the app's weather_url resource, so the app's requests reach this
        // service without any change to the URL.
        server = WeatherServer.start(Uri.parse(context.getString(R.string.weather_url)).getPort(), data);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the weather task run and its answer reach the main thread. */
    private static void await(BooleanSupplier done) throws Exception {
        // At most 400 rounds of 25 ms, about 10 seconds; the sleep gives the background request
        // time to finish, and idling the main looper delivers its result to the views.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the weather service answered", done.getAsBoolean());
    }

    /** Taps row POS of the list in the latest dialog, as drawn by its adapter; returns the row. */
    private static View pickRow(int listId, int pos) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        // Builds a fresh row from the adapter so its texts can be checked; the click goes through
        // the list's item listener with an id equal to the position.
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, pos);
        return row;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int res(ImageView v) {
        // Reads the resource id the drawable was created from, so the view must have been given
        // its image as a resource.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private CityEdit cityEdit() {
        // Opens the editor on Moscow with zone, Olson id and woeid filled in; setup runs the
        // activity up to resumed.
        return Robolectric.buildActivity(CityEdit.class, new Intent(context, CityEdit.class)
                .putExtra("city", "Moscow").putExtra("country", "Russia").putExtra("timezone", "UTC +03:00")
                .putExtra("olson", "Europe/Moscow").putExtra("woeid", "2122265")).setup().get();
    }

    @Test
    public void cityEditorPicksZoneAndPlaceAndReturnsThem() throws Exception {
        CityEdit edit = cityEdit();
        edit.findViewById(R.id.cityEditTimezone).performClick();
        // Every zone is listed, the last three (Fiji, Kamchatka, Nuku'alofa) too.
        assertEquals(edit.olsonIds.length, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList)).getCount());
        // Row 35 is the zone that the result below reports as UTC +01:00 Europe/Paris.
        pickRow(R.id.timezoneList, 35);
        ((EditText) edit.findViewById(R.id.cityEditCity)).setText("Paris");
        ((EditText) edit.findViewById(R.id.cityEditCountry)).setText("");
        // The city changed but the woeid did not: Save asks, and "Update" looks the place up.
        edit.findViewById(R.id.cityEditButtonSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the latest dialog is the place list with two rows, the two Paris lines of
        // the data file.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList)).getCount() == 2);
        View row = pickRow(R.id.timezoneList, 0);
        // Row 0 is the French place; its row shows the country and then the region.
        assertEquals("France, Ile-de-France", ((TextView) row.findViewById(R.id.locationItemCountry)).getText().toString());
        ((EditText) edit.findViewById(R.id.cityEditCountry)).setText("France");
        edit.findViewById(R.id.cityEditButtonSave).performClick();

        // The second Save ends the activity with RESULT_OK and no further dialog, carrying the
        // edited city, the zone from row 35 and the picked woeid.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent r = shadowOf(edit).getResultIntent();
        assertEquals("Paris France UTC +01:00 Europe/Paris 615702", String.join(" ", r.getStringExtra("city"),
                r.getStringExtra("country"), r.getStringExtra("timezone"), r.getStringExtra("olson"), r.getStringExtra("woeid")));
    }

    @Test
    public void cityLookupFillsASingleMatchAndSaysWhenNothingIsFound() throws Exception {
        CityEdit edit = cityEdit();
        EditText woeid = edit.findViewById(R.id.cityEditWoeid);
        ((EditText) edit.findViewById(R.id.cityEditCity)).setText("Paris");
        ((EditText) edit.findViewById(R.id.cityEditCountry)).setText("France");
        edit.findViewById(R.id.cityEditSearch).performClick();
        // Paris with France matches a single line, so its woeid is written straight into the
        // field.
        await(() -> woeid.getText().toString().equals("615702"));

        ((EditText) edit.findViewById(R.id.cityEditCity)).setText("Atlantis");
        edit.findViewById(R.id.cityEditSearch).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Atlantis matches no line, so a message dialog appears instead of a list.
        assertEquals("No place was found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Clears the recorded dialog so the next await waits for a new one instead of passing on
        // this one.
        ShadowAlertDialog.reset();
        // With the service down the search fails; the test checks only that a dialog appears and
        // that the earlier woeid stays in the field.
        server.stop();
        edit.findViewById(R.id.cityEditSearch).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("615702", woeid.getText().toString());
    }

    @Test
    public void weatherEditorSearchesOnlineAndReturnsThePlace() throws Exception {
        WeatherEdit edit = Robolectric.buildActivity(WeatherEdit.class, new Intent(context, WeatherEdit.class)
                .putExtra("city", "Moscow").putExtra("country", "Russia").putExtra("woeid", "2122265")).setup().get();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the online search.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the search must stop before any request and show a toast at
        // once, so no await is needed here.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) edit.findViewById(R.id.weatherEditCity)).setText("Нижний Новгород");
        edit.findViewById(R.id.weatherEditSearch).performClick();
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        edit.findViewById(R.id.weatherEditSearch).performClick();
        EditText woeid = edit.findViewById(R.id.weatherEditWoeid);
        // The Cyrillic name matches only the last data line.
        await(() -> woeid.getText().toString().equals("2122471"));
        edit.findViewById(R.id.weatherEditButtonSave).performClick();
        Intent r = shadowOf(edit).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The place name and country come back as entered, with the woeid the search found.
        assertEquals("Нижний Новгород Russia 2122471", r.getStringExtra("city") + " " + r.getStringExtra("country")
                + " " + r.getStringExtra("woeid"));
    }

    @Test
    public void cityWeatherShowsConditionsByWoeidOrByNameAndOpensTheProvider() throws Exception {
        CityWeather w = Robolectric.buildActivity(CityWeather.class, new Intent(context, CityWeather.class)
                .putExtra("city", "Moscow").putExtra("country", "Russia").putExtra("woeid", "2122265")).setup().get();
        // The temperature view stays empty until the answer arrives.
        await(() -> !text(w, R.id.cityWeatherCurrentTemperature).isEmpty());
        // Expected texts for Moscow's data line: the condition text, signed temperatures, wind,
        // humidity and pressure in the units the screen shows.
        assertEquals("Cloudy +5 | +1 ... +6 | 0 ... +4 | Wind: S, 4 m/s | Humidity: 87% | Pressure: 756 mm Hg",
                String.join(" | ", text(w, R.id.cityWeatherCurrentText) + " " + text(w, R.id.cityWeatherCurrentTemperature),
                        text(w, R.id.cityWeatherTodayTemperature), text(w, R.id.cityWeatherTomorrowTemperature),
                        text(w, R.id.cityWeatherWind), text(w, R.id.cityWeatherHumidity), text(w, R.id.cityWeatherPressure)));
        assertEquals(R.drawable.weather_cloudy, res(w.findViewById(R.id.cityWeatherCurrentIcon)));
        w.findViewById(R.id.cityWeatherProvider).performClick();
        // The provider tile opens a fixed page, not one taken from the data.
        assertEquals("http://weather.yahoo.com", shadowOf(w).getNextStartedActivity().getDataString());

        // An empty woeid makes the screen look the place up by its name first.
        CityWeather byName = Robolectric.buildActivity(CityWeather.class, new Intent(context, CityWeather.class)
                .putExtra("city", "Нижний Новгород").putExtra("country", "Russia").putExtra("woeid", "")).setup().get();
        await(() -> !text(byName, R.id.cityWeatherCurrentTemperature).isEmpty());
        // The value -3, not Moscow's +5, shows the name lookup reached the city's own line;
        // negative values carry no plus sign.
        assertEquals("-3", text(byName, R.id.cityWeatherCurrentTemperature));
    }

    @Test
    public void nightClockDimsCountsUptimeAndActsFromItsIconBar() {
        // Brightness 120 in mode 1 are the values the night clock must put back when it stops.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        ActivityController<NightGuard> c = Robolectric.buildActivity(NightGuard.class,
                new Intent(context, NightGuard.class).putExtra("clock", 3).putExtra("alarm", true)).setup();
        NightGuard g = c.get();
        // Starting the night clock drops the brightness to 1.
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        // Moving the start time 61 minutes back makes the next tick report 1 hour 1 minute.
        g.startTime -= 61 * 60000L;
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Delivers the broadcast to the registered receivers before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Awake for 1 hour 1 minute", text(g, R.id.guardUptime));

        // A tap opens the icon bar; the sun switches to day (saved brightness back) and to night.
        g.findViewById(R.id.guardTransparent).performClick();
        assertEquals("Day Alarm Exit", text(g, R.id.guardSunText) + " " + text(g, R.id.guardAlarmText) + " " + text(g, R.id.guardExitText));
        g.findViewById(R.id.guardSun).performClick();
        assertEquals(R.drawable.night_day, res(g.findViewById(R.id.guardSunIcon)));
        // Day puts back the saved 120, and a second tap returns to night at 1.
        assertEquals(120, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        g.findViewById(R.id.guardSun).performClick();
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        g.findViewById(R.id.guardAlarm).performClick();
        // The ringer is silent, so the sound panel follows the alarms (latest started comes first).
        assertEquals(SettingsScreen.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(g).getNextStartedActivity().getAction());
        // The alarm button also finishes the night clock.
        assertTrue(g.isFinishing());
        // Stopping restores both the saved brightness and the saved mode.
        c.pause().stop();
        assertEquals(120, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void screensaverShowsTimeDateAndBatteryKeepsTheChosenDialAndClosesOnTap() {
        Screensaver s = Robolectric.buildActivity(Screensaver.class).setup().get();
        ImageView hour = s.findViewById(R.id.todayClockHour);
        // Resets the angle so the value checked below is one set after this point.
        hour.setRotation(-1);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Level 55 goes through the battery receiver.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 55));
        shadowOf(Looper.getMainLooper()).idle();
        Calendar now = Calendar.getInstance();
        // The hour hand turns 30 degrees per hour plus half a degree per minute, halved by the
        // shift; at 3:45 that is 90 + 22 = 112, and 1 degree of slack covers a minute turning
        // over.
        assertEquals(now.get(Calendar.HOUR) * 30 + (now.get(Calendar.MINUTE) >> 1), hour.getRotation(), 1f);
        assertEquals(new SimpleDateFormat("MMMM d, EEEE", Locale.US).format(now.getTime()).toUpperCase(),
                text(s, R.id.screensaverDateText));
        assertEquals("Battery: 55%", text(s, R.id.deviceBatteryInfo));
        // 55 is above 50 and not above 63, so the meter shows step 4.
        assertEquals(R.drawable.mini_battery_4, res(s.findViewById(R.id.deviceBatteryMeter)));

        // The menu key opens the dial chooser; row 3 gives the round dial, which the hands take at
        // once.
        s.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        pickRow(R.id.timezoneList, 3);
        assertEquals(R.drawable.round_hour, res(hour));
        // A new instance shows the round minute hand, so the choice was saved.
        Screensaver again = Robolectric.buildActivity(Screensaver.class).setup().get();
        assertEquals(R.drawable.round_minute, res(again.findViewById(R.id.todayClockMinute)));
        // A long press opens the same chooser, whose row 4 is drawn as Simple and is picked.
        again.findViewById(R.id.screensaverTransparent).performLongClick();
        assertEquals("Simple", ((TextView) pickRow(R.id.timezoneList, 4).findViewById(R.id.clockItemText)).getText().toString());
        // A plain tap closes the screensaver.
        again.findViewById(R.id.screensaverTransparent).performClick();
        assertTrue(again.isFinishing());
    }
}
