package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import ru.talvenix.home.hosts.CalendarHost;
import ru.talvenix.home.hosts.ContactsHost;

/** Month view, stopwatch, world table, city clock, night menu, reminder and contact actions. */
@RunWith(RobolectricTestRunner.class)
public class ClocksTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent intent(Class<?> type) {
        return new Intent(app, type);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    // ---- contact actions

    /** Stores a contact with one phone number and the given e-mail addresses; returns its id. */
    private long contact(String phone, String... emails) {
        ContentValues values = new ContentValues();
        values.put("display_name", "Ann");
        long id = Long.parseLong(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values).getLastPathSegment());
        data(id, Phone.CONTENT_ITEM_TYPE, phone, Phone.TYPE_MOBILE);
        for (int i = 0; i < emails.length; i++) data(id, Email.CONTENT_ITEM_TYPE, emails[i], i == 0 ? Email.TYPE_HOME : Email.TYPE_WORK);
        return id;
    }

    private void data(long contact, String mimetype, String data1, int type) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contact);
        values.put("mimetype", mimetype);
        values.put("data1", data1);
        values.put("data2", type);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    private CallContactScreen callContact(String phone) {
        return start(CallContactScreen.class, intent(CallContactScreen.class).putExtra("name", "Ann").putExtra("phone", phone));
    }

    @Test
    public void contactActionsCallTextMailAndOpenTheContact() {
        ContactsHost.register();
        long both = contact("555", "ann@home.org", "ann@work.org");
        contact("777", "bob@home.org");

        CallContactScreen screen = callContact("*100#");
        assertEquals("*100#", ((TextView) screen.findViewById(R.id.callContactPhone)).getText().toString());
        screen.findViewById(R.id.callContactTile1).performClick();
        Intent call = next(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*100%23", call.getDataString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        screen = callContact("555");
        screen.findViewById(R.id.callContactTile2).performClick();
        assertEquals("smsto:555", next(screen).getDataString());

        screen = callContact("555");
        screen.findViewById(R.id.callContactTile3).performClick();
        ListView chooser = ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList);
        assertEquals(2, chooser.getCount());
        shadowOf(chooser).performItemClick(1);
        assertEquals("mailto:ann@work.org", next(screen).getDataString());
        screen.findViewById(R.id.callContactAbout).performClick();
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + both), next(screen).getData());

        screen = callContact("777");
        screen.findViewById(R.id.callContactTile3).performClick();
        assertEquals("one address is written to at once", "mailto:bob@home.org", next(screen).getDataString());

        screen = callContact("999");
        screen.findViewById(R.id.callContactTile3).performClick();
        AlertDialog noMail = (AlertDialog) ShadowDialog.getLatestDialog();
        noMail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent sms = next(screen);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:999", sms.getDataString());
    }

    // ---- reminder

    @Test
    public void reminderIsShownEditedSavedAndAnnounced() {
        ReminderScreen screen = start(ReminderScreen.class, intent(ReminderScreen.class));
        TextView text = screen.findViewById(R.id.reminderText);
        assertEquals(app.getString(R.string.reminder_blank), text.getText().toString());

        text.performClick();
        Intent edit = next(screen);
        assertEquals(ReminderSettings.class.getName(), edit.getComponent().getClassName());
        assertEquals("", edit.getStringExtra("text"));
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("text", "Buy milk").putExtra("font", 2).putExtra("flag", 1).putExtra("time", 1234L));

        assertEquals("Buy milk", text.getText().toString());
        Reminder stored = new ReminderStore(app).loadReminder();
        assertEquals("Buy milk", stored.text);
        assertEquals(2, stored.font);
        assertEquals(1, stored.flag);
        assertEquals(1234L, stored.time);
        assertEquals("ru.talvenix.home.hd.FOLDER", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    // ---- stopwatch

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void stopwatchRunsKeepsItsTimeCountsDownAndOpensItsLink() {
        ActivityController<StopwatchScreen> controller = Robolectric.buildActivity(StopwatchScreen.class).setup();
        StopwatchScreen screen = controller.get();
        assertEquals("00:00:00", text(screen, R.id.stopwatchTime));
        screen.findViewById(R.id.stopwatchButton1).performClick();
        assertEquals(app.getString(R.string.stopwatch_stop), text(screen, R.id.stopwatchButtonText));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("00:00:05", text(screen, R.id.stopwatchTime));
        controller.pause().stop().destroy();

        // started 1 h 2 min 5 s ago by the wall clock, which the test cannot move
        screen.getPreferences(Activity.MODE_PRIVATE).edit().putLong("st_tm", System.currentTimeMillis() - 3725000).commit();
        controller = Robolectric.buildActivity(StopwatchScreen.class).setup();
        screen = controller.get();
        assertTrue(text(screen, R.id.stopwatchTime).startsWith("01:02:0"));
        screen.findViewById(R.id.stopwatchButton1).performClick();
        assertEquals(app.getString(R.string.stopwatch_start), text(screen, R.id.stopwatchButtonText));
        controller.pause().stop().destroy();
        screen = start(StopwatchScreen.class, intent(StopwatchScreen.class));
        assertTrue("the stopped time is kept", text(screen, R.id.stopwatchTime).startsWith("01:02:0"));
        screen.findViewById(R.id.stopwatchButton2).performClick();
        assertEquals("00:00:00", text(screen, R.id.stopwatchTime));

        screen.findViewById(R.id.stopwatchCountdown).performClick();
        Intent edit = next(screen);
        assertEquals(CountdownEdit.class.getName(), edit.getComponent().getClassName());
        long target = System.currentTimeMillis() + ((24 * 60 + 2 * 60 + 3) * 60 + 30) * 1000L;
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("text", "Holiday").putExtra("time", target));
        assertEquals("Holiday", text(screen, R.id.stopwatchCountdownEvent));
        assertEquals("1 day 2 hours 3 minutes", countdown(screen));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals("1 day 2 hours 2 minutes", countdown(screen));

        screen.findViewById(R.id.stopwatchTime2).performClick();
        assertEquals(app.getString(R.string.time_link), next(screen).getDataString());
        screen.findViewById(R.id.stopwatchTime2).performLongClick();
        edit = next(screen);
        assertEquals(IconEditTime.class.getName(), edit.getComponent().getClassName());
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("picture", 3).putExtra("title", "News").putExtra("link", "https://news.example.org/"));
        assertEquals("News", text(screen, R.id.stopwatchTimeText));
        screen.findViewById(R.id.stopwatchTime2).performClick();
        assertEquals("https://news.example.org/", next(screen).getDataString());
    }

    private static String countdown(Activity screen) {
        return text(screen, R.id.stopwatchCountdownDays) + " " + text(screen, R.id.stopwatchCountdownDayUnit) + " "
                + text(screen, R.id.stopwatchCountdownHours) + " " + text(screen, R.id.stopwatchCountdownHourUnit) + " "
                + text(screen, R.id.stopwatchCountdownMinutes) + " " + text(screen, R.id.stopwatchCountdownMinuteUnit);
    }

    // ---- month view

    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    private void event(long begin) {
        ContentValues values = new ContentValues();
        values.put("calendar_id", 1);
        values.put("title", "Meeting");
        values.put("dtstart", begin);
        values.put("dtend", begin + 3600000);
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    private static int mark(Activity screen, int id) {
        Drawable background = screen.findViewById(id).getBackground();
        return background == null ? 0 : ((ColorDrawable) background).getColor();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void monthGridPagesMarksEventDaysAndOpensDaysListsAndCalendar() {
        CalendarHost.register();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        event(millis(2025, 2, 1, 0, 0));
        event(millis(2025, 2, 10, 10, 30));
        MonthScreen screen = start(MonthScreen.class, intent(MonthScreen.class).putExtra("begin", millis(2025, 2, 20, 12, 0)));
        ShadowLooper.idleMainLooper();
        assertEquals("March 2025 March", text(screen, R.id.monthMonth) + " " + text(screen, R.id.monthYearText) + " " + text(screen, R.id.monthEventsText));
        // 1 March 2025 is a Saturday: six days of February lead the Sunday-first grid
        assertEquals("28 1 31 1", text(screen, R.id.monthDay06) + " " + text(screen, R.id.monthDay07) + " "
                + text(screen, R.id.monthDay37) + " " + text(screen, R.id.monthDay38));
        assertEquals("an event at midnight of the 1st marks it", 0x40006080, mark(screen, R.id.monthDay07));
        assertEquals(0x40006080, mark(screen, R.id.monthDay16));
        assertEquals(0, mark(screen, R.id.monthDay17));

        click(screen, R.id.monthDay06);
        assertEquals(null, next(screen));
        click(screen, R.id.monthDay16);
        Intent day = next(screen);
        assertEquals(TodayEventsScreen.class.getName(), day.getComponent().getClassName());
        assertEquals("2025 2 10", day.getIntExtra("year", 0) + " " + day.getIntExtra("month", 0) + " " + day.getIntExtra("day", 0));

        click(screen, R.id.monthPrev);
        assertEquals("February", text(screen, R.id.monthMonth));
        assertEquals(Color.TRANSPARENT, mark(screen, R.id.monthDay16));
        click(screen, R.id.monthNext);
        click(screen, R.id.monthNext);
        assertEquals("April", text(screen, R.id.monthMonth));
        click(screen, R.id.monthMonth);
        ListView months = ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList);
        months.performItemClick(null, 11, 11);
        ShadowLooper.idleMainLooper();
        assertEquals("December", text(screen, R.id.monthMonth));

        click(screen, R.id.monthEvents);
        Intent events = next(screen);
        assertEquals(MonthEventsScreen.class.getName(), events.getComponent().getClassName());
        assertEquals(11, events.getIntExtra("month", 0));
        click(screen, R.id.monthAdd);
        Intent add = next(screen);
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, add.getData());
        click(screen, R.id.monthCalendar);
        assertEquals("content://com.android.calendar/time/" + millis(2025, 11, 1, 0, 0), next(screen).getDataString());
    }

    // ---- world climate table

    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void pickMonth(Activity screen, int control, int month) {
        click(screen, control);
        ListView months = ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList);
        months.performItemClick(null, month, month);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void worldTableShowsTheMonthInBothUnitsAndKeepsItsCities() {
        WorldScreen screen = start(WorldScreen.class, intent(WorldScreen.class).putExtra("measure", true));
        pickMonth(screen, R.id.worldMonth, 0);
        assertEquals("January -18 22", text(screen, R.id.worldMonth) + " " + text(screen, R.id.worldText01) + " " + text(screen, R.id.worldText12));
        assertEquals(R.drawable.world_snow, icon(screen, R.id.worldIcon01));
        assertEquals(R.drawable.world_sun, icon(screen, R.id.worldIcon12));
        click(screen, R.id.worldPrev);
        assertEquals("December -19", text(screen, R.id.worldMonth) + " " + text(screen, R.id.worldText01));
        click(screen, R.id.worldNext);
        click(screen, R.id.worldNext);
        assertEquals("February -15", text(screen, R.id.worldMonth) + " " + text(screen, R.id.worldText01));

        click(screen, R.id.worldTile1);
        Intent weather = next(screen);
        assertEquals(CityWeather.class.getName(), weather.getComponent().getClassName());
        assertEquals("Paris 615702", weather.getStringExtra("city") + " " + weather.getStringExtra("woeid"));
        screen.findViewById(R.id.worldTile2).performLongClick();
        Intent edit = next(screen);
        assertEquals(WeatherEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals("Beijing", edit.getStringExtra("city"));
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("city", "Oslo").putExtra("country", "Norway").putExtra("woeid", "862592"));
        assertEquals("Oslo", text(screen, R.id.worldText2));

        screen = start(WorldScreen.class, intent(WorldScreen.class));
        assertEquals("the edited city is kept", "Oslo", text(screen, R.id.worldText2));
        pickMonth(screen, R.id.worldMonth, 0);
        assertEquals("Fahrenheit", "0 30", text(screen, R.id.worldText01) + " " + text(screen, R.id.worldText02));
    }

    // ---- city clock

    private CityScreen city(String name, String zone, String olson) {
        return start(CityScreen.class, intent(CityScreen.class).putExtra("city", name).putExtra("country", "Kiribati")
                .putExtra("timezone", zone).putExtra("olson", olson).putExtra("woeid", "2346545"));
    }

    /** Time, weekday and date of the city's zone, as the screen shows them. */
    private String cityNow(String olson) {
        TimeZone zone = TimeZone.getTimeZone(olson);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        java.text.DateFormat date = android.text.format.DateFormat.getDateFormat(app);
        time.setTimeZone(zone);
        date.setTimeZone(zone);
        Date now = new Date();
        int[] days = {R.string.day_1, R.string.day_2, R.string.day_3, R.string.day_4, R.string.day_5, R.string.day_6, R.string.day_7};
        String day = app.getString(days[Calendar.getInstance(zone).get(Calendar.DAY_OF_WEEK) - 1]);
        return time.format(now) + " " + day + " " + date.format(now);
    }

    private static String cityShown(Activity screen) {
        return text(screen, R.id.cityTime) + " " + text(screen, R.id.cityDay) + " " + text(screen, R.id.cityDate);
    }

    @Test
    public void cityClockShowsTheCitysTimeDayAndDateAndOpensMapWikiAndWeather() {
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // UTC+14 and UTC-11 are a day apart: the device's date fits at most one of them
        for (String olson : new String[] {"Pacific/Pago_Pago", "Pacific/Kiritimati"}) {
            String before = cityNow(olson);
            CityScreen screen = city("Kiritimati", "UTC +14:00", olson);
            String shown = cityShown(screen);
            assertTrue(shown, shown.equals(before) || shown.equals(cityNow(olson)));
        }
        CityScreen screen = city("Kiritimati", "UTC +14:00", "Pacific/Kiritimati");
        assertEquals("Kiritimati UTC +14:00", text(screen, R.id.cityName) + " " + text(screen, R.id.cityZone));
        ((TextView) screen.findViewById(R.id.cityTime)).setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertFalse("updated by the minute tick", text(screen, R.id.cityTime).isEmpty());

        click(screen, R.id.cityTile1);
        assertEquals("https://maps.google.ru/maps?safe=off&q=Kiritimati+Kiribati&ie=UTF-8", next(screen).getDataString());
        click(screen, R.id.cityTile2);
        assertEquals(app.getString(R.string.wiki) + "Kiritimati", next(screen).getDataString());
        click(screen, R.id.cityTile3);
        Intent weather = next(screen);
        assertEquals(CityWeather.class.getName(), weather.getComponent().getClassName());
        assertEquals("2346545", weather.getStringExtra("woeid"));
    }

    // ---- night menu

    @Test
    public void nightMenuCyclesTheRingerShowsTheAlarmAndStartsTheChosenNightClock() {
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putString(resolver, Settings.System.NEXT_ALARM_FORMATTED, "Mon 07:00");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ActivityController<NightScreen> controller = Robolectric.buildActivity(NightScreen.class).setup();
        NightScreen screen = controller.get();
        assertEquals("Alarm Mon 07:00", text(screen, R.id.nightAlarmText));
        assertTrue(text(screen, R.id.nightMoonText).contains("moon"));
        assertEquals(app.getString(R.string.night_sound_0), text(screen, R.id.nightSoundText));
        click(screen, R.id.nightSound);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(app.getString(R.string.night_sound_1), text(screen, R.id.nightSoundText));
        assertEquals(R.drawable.mode_vibration, icon(screen, R.id.nightSoundIcon));
        click(screen, R.id.nightSound);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        click(screen, R.id.nightSound);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        click(screen, R.id.nightAlarm);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, next(screen).getAction());
        Settings.System.putString(resolver, Settings.System.NEXT_ALARM_FORMATTED, "Tue 06:30");
        controller.pause().stop();
        assertFalse("kept while the alarms are open", screen.isFinishing());
        controller.restart().resume();
        assertEquals("Alarm Tue 06:30", text(screen, R.id.nightAlarmText));

        click(screen, R.id.nightSetting);
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView clocks = choice.findViewById(R.id.timezoneList);
        assertEquals(4, clocks.getCount());
        clocks.performItemClick(null, 3, 3);
        assertFalse(choice.isShowing());
        click(screen, R.id.nightClock);
        Intent guard = next(screen);
        assertEquals(NightGuard.class.getName(), guard.getComponent().getClassName());
        assertEquals(3, guard.getIntExtra("clock", 0));
        assertTrue(guard.getBooleanExtra("alarm", false));
    }
}
