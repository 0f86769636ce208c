/*
 * Exercises the month grid, stopwatch and countdown, world climate table, city clock, night menu,
 * reminder editor and contact actions under Robolectric. Small helpers start an activity up to
 * resumed, click and then idle the main looper, join view texts, pick dialog rows and read the
 * resource behind an image. Results of child activities are injected with receiveResult. Started
 * intents are taken off the shadow's queue one per call, so each check uses up the intent it
 * reads. Calendar and contact rows are inserted through the content resolver before the screen
 * opens.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent becomes a plain one for the type; otherwise setClass retargets the given
        // intent, so the caller's extras are kept.
        return Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent.setClass(app, type)).setup().get();
    }

    private static String text(Activity screen, int... ids) {
        StringBuilder texts = new StringBuilder();
        // Texts are joined by single spaces, but a space is added only once something has been
        // written, so an empty first text swallows the separator before the second.
        for (int id : ids) texts.append(texts.length() == 0 ? "" : " ").append(((TextView) screen.findViewById(id)).getText());
        return texts.toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs the work the click posted, so the assertion sees its effect.
        ShadowLooper.idleMainLooper();
    }

    /** The activity the screen started last, checked to be of the given class. */
    private static Intent started(Activity screen, Class<?> type) {
        // Each call takes one intent off the queue and returns null when none is left, which the
        // February check relies on.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String data(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getDataString();
    }

    /** Opens a list dialog with the control and picks a row. */
    private static Dialog pick(Activity screen, int control, int row) {
        click(screen, control);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.timezoneList)).performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // ---- month view

    private static long millis(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current minutes, seconds and milliseconds; months are zero-based, so
        // (2025, 2, 1, 0) is midnight of 1 March 2025 in local time.
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    private static int mark(Activity screen, int id) {
        Drawable background = screen.findViewById(id).getBackground();
        // 0 means no background; any mark is read as a ColorDrawable's colour.
        return background == null ? 0 : ((ColorDrawable) background).getColor();
    }

    @Test
    public void monthGridPagesMarksEventDaysAndOpensDaysListsAndCalendar() {
        CalendarHost.register();
        // AsyncTask work runs at once on the calling thread, so loading finishes inside the looper
        // idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Two one-hour events, on 1 March at midnight and on 10 March at 10:00.
        for (long begin : new long[] {millis(2025, 2, 1, 0), millis(2025, 2, 10, 10)}) {
            ContentValues event = new ContentValues();
            event.put("title", "Meeting");
            event.put("dtstart", begin);
            event.put("dtend", begin + 3600000);
            app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        }
        // begin selects the month shown; the 20th at noon gives March 2025.
        MonthScreen screen = start(MonthScreen.class, new Intent().putExtra("begin", millis(2025, 2, 20, 12)));
        ShadowLooper.idleMainLooper();
        assertEquals("March 2025 March", text(screen, R.id.monthMonth, R.id.monthYearText, R.id.monthEventsText));
        // 1 March 2025 is a Saturday: six days of February lead the Sunday-first grid
        assertEquals("28 1 31 1", text(screen, R.id.monthDay06, R.id.monthDay07, R.id.monthDay37, R.id.monthDay38));
        // Cell 07 is 1 March, so 10 March is cell 16, 11 March with no event is cell 17, and 31
        // March is cell 37.
        assertEquals("an event at midnight of the 1st marks it", 0x40006080, mark(screen, R.id.monthDay07));
        assertEquals(0x40006080, mark(screen, R.id.monthDay16));
        assertEquals(0, mark(screen, R.id.monthDay17));

        click(screen, R.id.monthDay06);
        assertNull("a day of February opens nothing", shadowOf(screen).getNextStartedActivity());
        click(screen, R.id.monthDay16);
        Intent day = started(screen, TodayEventsScreen.class);
        // The month is zero-based, so 2 is March.
        assertEquals("2025 2 10", day.getIntExtra("year", 0) + " " + day.getIntExtra("month", 0) + " " + day.getIntExtra("day", 0));

        click(screen, R.id.monthPrev);
        assertEquals("February", text(screen, R.id.monthMonth));
        // February has no events, so its cell 16 is unmarked.
        assertEquals(0, mark(screen, R.id.monthDay16));
        click(screen, R.id.monthNext);
        click(screen, R.id.monthNext);
        assertEquals("April", text(screen, R.id.monthMonth));
        // Rows of the month list are zero-based months, so row 11 is December.
        pick(screen, R.id.monthMonth, 11);
        assertEquals("December", text(screen, R.id.monthMonth));

        click(screen, R.id.monthEvents);
        // The events list gets the month shown, 11 for December.
        assertEquals(11, started(screen, MonthEventsScreen.class).getIntExtra("month", 0));
        click(screen, R.id.monthAdd);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT + " " + CalendarContract.Events.CONTENT_URI, add.getAction() + " " + add.getData());
        click(screen, R.id.monthCalendar);
        // The calendar opens at midnight of the 1st of the month shown.
        assertEquals("content://com.android.calendar/time/" + millis(2025, 11, 1, 0), data(screen));
    }

    // ---- stopwatch

    @Test
    public void stopwatchRunsKeepsItsTimeCountsDownAndOpensItsLink() {
        ActivityController<StopwatchScreen> controller = Robolectric.buildActivity(StopwatchScreen.class).setup();
        StopwatchScreen screen = controller.get();
        assertEquals("00:00:00", text(screen, R.id.stopwatchTime));
        click(screen, R.id.stopwatchButton1);
        assertEquals(app.getString(R.string.stopwatch_stop), text(screen, R.id.stopwatchButtonText));
        // Advances the paused looper's clock by five seconds and runs the updates posted for that
        // span.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("00:00:05", text(screen, R.id.stopwatchTime));
        // Tearing the screen down makes the next instance read its state back from preferences.
        controller.pause().stop().destroy();

        // started 1 h 2 min 5 s ago by the wall clock, which the test cannot move
        screen.getPreferences(Activity.MODE_PRIVATE).edit().putLong("st_tm", System.currentTimeMillis() - 3725000).commit();
        controller = Robolectric.buildActivity(StopwatchScreen.class).setup();
        screen = controller.get();
        // Only the tens digit of the seconds is fixed, which leaves room for a few seconds of run
        // time.
        assertTrue(text(screen, R.id.stopwatchTime).startsWith("01:02:0"));
        // Stops the running stopwatch, and the label turns back to start.
        click(screen, R.id.stopwatchButton1);
        assertEquals(app.getString(R.string.stopwatch_start), text(screen, R.id.stopwatchButtonText));
        controller.pause().stop().destroy();
        screen = start(StopwatchScreen.class, null);
        assertTrue("the stopped time is kept", text(screen, R.id.stopwatchTime).startsWith("01:02:0"));
        // The second button resets the time to zero.
        click(screen, R.id.stopwatchButton2);
        assertEquals("00:00:00", text(screen, R.id.stopwatchTime));

        click(screen, R.id.stopwatchCountdown);
        Intent edit = started(screen, CountdownEdit.class);
        // One day, 2 hours, 3 minutes and 30 seconds ahead: (1440 + 120 + 3) × 60 + 30 = 93810 s,
        // and the extra 30 s keeps the minutes at 3 while the test runs.
        long target = System.currentTimeMillis() + ((24 * 60 + 2 * 60 + 3) * 60 + 30) * 1000L;
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("text", "Holiday").putExtra("time", target));
        int[] countdown = {R.id.stopwatchCountdownEvent, R.id.stopwatchCountdownDays, R.id.stopwatchCountdownDayUnit,
            R.id.stopwatchCountdownHours, R.id.stopwatchCountdownHourUnit, R.id.stopwatchCountdownMinutes, R.id.stopwatchCountdownMinuteUnit};
        assertEquals("Holiday 1 day 2 hours 3 minutes", text(screen, countdown));
        // The wall clock moves well under a minute between these checks, so the drop to 2 minutes
        // comes from the tick itself.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals("Holiday 1 day 2 hours 2 minutes", text(screen, countdown));

        click(screen, R.id.stopwatchTime2);
        // With no link set, a tap opens the default time_link resource.
        assertEquals(app.getString(R.string.time_link), data(screen));
        screen.findViewById(R.id.stopwatchTime2).performLongClick();
        // The edit result sets picture, title and link; the title shows at once and the next tap
        // opens the new link.
        shadowOf(screen).receiveResult(started(screen, IconEditTime.class), Activity.RESULT_OK,
                new Intent().putExtra("picture", 3).putExtra("title", "News").putExtra("link", "https://news.example.org/"));
        assertEquals("News", text(screen, R.id.stopwatchTimeText));
        click(screen, R.id.stopwatchTime2);
        assertEquals("https://news.example.org/", data(screen));
    }

    // ---- world climate table

    @Test
    public void worldTableShowsTheMonthInBothUnitsAndKeepsItsCities() {
        // measure true gives the values below; started later without it, the table reads in
        // Fahrenheit.
        WorldScreen screen = start(WorldScreen.class, new Intent().putExtra("measure", true));
        pick(screen, R.id.worldMonth, 0);
        assertEquals("January -18 22", text(screen, R.id.worldMonth, R.id.worldText01, R.id.worldText12));
        assertEquals(R.drawable.world_snow, icon(screen, R.id.worldIcon01));
        assertEquals(R.drawable.world_sun, icon(screen, R.id.worldIcon12));
        // Previous from January wraps to December, and two steps forward pass January to reach
        // February.
        click(screen, R.id.worldPrev);
        assertEquals("December -19", text(screen, R.id.worldMonth, R.id.worldText01));
        click(screen, R.id.worldNext);
        click(screen, R.id.worldNext);
        assertEquals("February -15", text(screen, R.id.worldMonth, R.id.worldText01));

        // The first tile opens the weather for its city, Paris, by woeid.
        click(screen, R.id.worldTile1);
        Intent weather = started(screen, CityWeather.class);
        assertEquals("Paris 615702", weather.getStringExtra("city") + " " + weather.getStringExtra("woeid"));
        screen.findViewById(R.id.worldTile2).performLongClick();
        Intent edit = started(screen, WeatherEdit.class);
        assertEquals("Beijing", edit.getStringExtra("city"));
        // The result replaces Beijing in tile 2 with Oslo.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("city", "Oslo").putExtra("country", "Norway").putExtra("woeid", "862592"));
        assertEquals("Oslo", text(screen, R.id.worldText2));

        // A fresh instance still shows Oslo, so the edit was saved and not only shown.
        screen = start(WorldScreen.class, null);
        assertEquals("the edited city is kept", "Oslo", text(screen, R.id.worldText2));
        pick(screen, R.id.worldMonth, 0);
        assertEquals("Fahrenheit", "0 30", text(screen, R.id.worldText01, R.id.worldText02));
    }

    // ---- city clock

    /** Time, weekday and date in the zone. */
    private String cityNow(String olson) {
        TimeZone zone = TimeZone.getTimeZone(olson);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        java.text.DateFormat date = android.text.format.DateFormat.getDateFormat(app);
        time.setTimeZone(zone);
        date.setTimeZone(zone);
        Date now = new Date();
        int[] days = {R.string.day_1, R.string.day_2, R.string.day_3, R.string.day_4, R.string.day_5, R.string.day_6, R.string.day_7};
        // Weekday names come from day_1 to day_7 indexed by DAY_OF_WEEK - 1, so Sunday (1) takes
        // day_1; time and date are both formatted in the zone.
        return time.format(now) + " " + app.getString(days[Calendar.getInstance(zone).get(Calendar.DAY_OF_WEEK) - 1]) + " " + date.format(now);
    }

    @Test
    public void cityClockShowsTheCitysTimeDayAndDateAndOpensMapWikiAndWeather() {
        // Forces 24-hour display so the screen's time matches the HH:mm pattern.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        CityScreen screen = null;
        // UTC-11 and UTC+14 are a day apart: the device's date fits at most one of them
        for (String olson : new String[] {"Pacific/Pago_Pago", "Pacific/Kiritimati"}) {
            // Reading the expected text both before and after the start lets a minute or a day
            // turning over during start still pass.
            String before = cityNow(olson);
            screen = start(CityScreen.class, new Intent().putExtra("city", "Kiritimati").putExtra("country", "Kiribati")
                    .putExtra("timezone", "UTC +14:00").putExtra("olson", olson).putExtra("woeid", "2346545"));
            String shown = text(screen, R.id.cityTime, R.id.cityDay, R.id.cityDate);
            assertTrue(shown, shown.equals(before) || shown.equals(cityNow(olson)));
        }
        // The screen from the last loop pass is checked; both passes used the same extras except
        // the Olson id.
        assertEquals("Kiritimati UTC +14:00", text(screen, R.id.cityName, R.id.cityZone));
        ((TextView) screen.findViewById(R.id.cityTime)).setText("");
        // The time was emptied just before, so only the tick can fill it again.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertFalse("updated by the minute tick", text(screen, R.id.cityTime).isEmpty());

        click(screen, R.id.cityTile1);
        // The map query joins the city and the country with a plus sign.
        assertEquals("https://maps.google.ru/maps?safe=off&q=Kiritimati+Kiribati&ie=UTF-8", data(screen));
        click(screen, R.id.cityTile2);
        // The wiki link is the resource prefix followed by the city name.
        assertEquals(app.getString(R.string.wiki) + "Kiritimati", data(screen));
        click(screen, R.id.cityTile3);
        assertEquals("2346545", started(screen, CityWeather.class).getStringExtra("woeid"));
    }

    // ---- night menu

    @Test
    public void nightMenuCyclesTheRingerShowsTheAlarmAndStartsTheChosenNightClock() {
        // The next-alarm setting is shown after the word Alarm.
        Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Mon 07:00");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ActivityController<NightScreen> controller = Robolectric.buildActivity(NightScreen.class).setup();
        NightScreen screen = controller.get();
        assertEquals("Alarm Mon 07:00", text(screen, R.id.nightAlarmText));
        assertTrue(text(screen, R.id.nightMoonText).contains("moon"));
        assertEquals(app.getString(R.string.night_sound_0), text(screen, R.id.nightSoundText));
        // Each tap moves the ringer one step, from normal to vibrate to silent and back to normal,
        // with the text and icon following.
        click(screen, R.id.nightSound);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(app.getString(R.string.night_sound_1), text(screen, R.id.nightSoundText));
        assertEquals(R.drawable.mode_vibration, icon(screen, R.id.nightSoundIcon));
        click(screen, R.id.nightSound);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        click(screen, R.id.nightSound);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        click(screen, R.id.nightAlarm);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(screen).getNextStartedActivity().getAction());
        Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Tue 06:30");
        // Stopping while the alarm list is open keeps the menu, and resuming reads the alarm
        // setting again.
        controller.pause().stop();
        assertFalse("kept while the alarms are open", screen.isFinishing());
        controller.restart().resume();
        assertEquals("Alarm Tue 06:30", text(screen, R.id.nightAlarmText));

        // Row 3 picks the night clock and closes the dialog; the night clock button then passes
        // that choice with alarm set to true.
        Dialog choice = pick(screen, R.id.nightSetting, 3);
        assertFalse(choice.isShowing());
        click(screen, R.id.nightClock);
        Intent guard = started(screen, NightGuard.class);
        assertEquals("3 true", guard.getIntExtra("clock", 0) + " " + guard.getBooleanExtra("alarm", false));
    }

    // ---- reminder

    @Test
    public void reminderIsShownEditedSavedAndAnnounced() {
        ReminderScreen screen = start(ReminderScreen.class, null);
        // With no stored reminder the blank text is shown, and the editor is given empty text.
        assertEquals(app.getString(R.string.reminder_blank), text(screen, R.id.reminderText));
        click(screen, R.id.reminderText);
        Intent edit = started(screen, ReminderSettings.class);
        assertEquals("", edit.getStringExtra("text"));
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("text", "Buy milk").putExtra("font", 2).putExtra("flag", 1).putExtra("time", 1234L));

        assertEquals("Buy milk", text(screen, R.id.reminderText));
        // Read back from the store, which proves the result was saved with its font, flag and
        // time.
        Reminder stored = new ReminderStore(app).loadReminder();
        assertEquals("Buy milk 2 1 1234", stored.text + " " + stored.font + " " + stored.flag + " " + stored.time);
        // The save is announced by the first broadcast the app sent.
        assertEquals("ru.talvenix.home.hd.FOLDER", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    // ---- contact actions

    /** Stores a contact with a phone number and e-mail addresses (home, then work). */
    private long contact(String phone, String... emails) {
        ContentValues values = new ContentValues();
        values.put("display_name", "Ann");
        // The new contact's id is the last segment of the inserted URI.
        long id = Long.parseLong(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values).getLastPathSegment());
        // i = -1 writes the phone row and then one row per address; data2 is the home type for the
        // phone and the first address, and the work type for later ones.
        for (int i = -1; i < emails.length; i++) {
            values = new ContentValues();
            values.put("contact_id", id);
            values.put("mimetype", i < 0 ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE);
            values.put("data1", i < 0 ? phone : emails[i]);
            values.put("data2", i < 1 ? Email.TYPE_HOME : Email.TYPE_WORK);
            app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        return id;
    }

    private CallContactScreen callContact(String phone, int tile) {
        // Starts the contact screen for a name and a number and taps one of its tiles.
        CallContactScreen screen = start(CallContactScreen.class, new Intent().putExtra("name", "Ann").putExtra("phone", phone));
        click(screen, tile);
        return screen;
    }

    @Test
    public void contactActionsCallTextMailAndOpenTheContact() {
        ContactsHost.register();
        long ann = contact("555", "ann@home.org", "ann@work.org");
        contact("777", "bob@home.org");

        CallContactScreen screen = callContact("*100#", R.id.callContactTile1);
        assertEquals("Ann *100#", text(screen, R.id.callContactName, R.id.callContactPhone));
        Intent call = shadowOf(screen).getNextStartedActivity();
        // '#' is escaped as %23 in the tel URI; after the call the screen returns RESULT_OK and
        // finishes.
        assertEquals(Intent.ACTION_CALL + " tel:*100%23", call.getAction() + " " + call.getDataString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals("smsto:555", data(callContact("555", R.id.callContactTile2)));

        screen = callContact("555", R.id.callContactTile3);
        ListView chooser = ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList);
        // Ann has two addresses, so a chooser opens, and row 1 is the work address.
        assertEquals(2, chooser.getCount());
        chooser.performItemClick(null, 1, 1);
        assertEquals("mailto:ann@work.org", data(screen));
        click(screen, R.id.callContactAbout);
        // The about tile opens the contact found by the number, addressed by its id.
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + ann, data(screen));
        assertEquals("one address is written to at once", "mailto:bob@home.org", data(callContact("777", R.id.callContactTile3)));

        // 999 belongs to no contact, so there is no address and a dialog opens; its positive
        // button writes an SMS to the number instead.
        screen = callContact("999", R.id.callContactTile3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:999", sms.getAction() + " " + sms.getDataString());
    }
}
