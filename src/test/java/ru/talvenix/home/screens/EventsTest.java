/*
 * Drives the event screens under Robolectric. Each test puts calendar events, contacts with
 * birthday rows or notes into the emulated providers and databases, then starts a screen through
 * start with its extras. It reads rows straight from list adapters and checks the intents or
 * results the screen hands back. The helpers share one resolver taken from the application
 * context, and hosts() runs before every test. Months given to at and to the screens' month extras
 * are Calendar months counted from 0, so 2 is March.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import ru.talvenix.home.hosts.Hosts;

/** Reminder and thematic settings, day and month event lists, birthdays, notes. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Robolectric's application context; the inserts made through its content resolver are what
     * the screens under test list.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Before
    public void hosts() {
        Hosts.registerAll();
    }

    /**
     * Points the intent at SCREEN on the application, then setup runs create, start and resume, so
     * the screen's lists are filled before the test reads them; setClass changes the passed Intent
     * in place.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What row POS of LIST shows in its view ID. */
    private static String row(ListView list, int pos, int id) {
        // Asks the adapter to build a fresh row view (null convertView) rather than reading
        // on-screen children, so rows can be checked without laying out the list.
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Local-time instant in milliseconds with a 0-based month, so at(2024, 2, 15, 10, 0) is 15
     * March 2024 at 10:00 in the default time zone.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month, day, hour, minute).getTimeInMillis();
    }

    /**
     * Inserts one row into the calendar Events provider and returns the id parsed from the
     * returned URI; ALL_DAY is 1 for all-day events and 0 otherwise.
     */
    private long event(String title, long begin, long end, int allDay) {
        ContentValues v = new ContentValues();
        v.put(Events.TITLE, title);
        v.put(Events.DTSTART, begin);
        v.put(Events.DTEND, end);
        v.put(Events.ALL_DAY, allDay);
        return ContentUris.parseId(resolver.insert(Events.CONTENT_URI, v));
    }

    /**
     * Creates a contact, then attaches a birthday Event data row with START_DATE as given, either
     * yyyy-MM-dd or the year-less --MM-DD form; the returned contact id is what contact-view URIs
     * end with.
     */
    private long contact(String name, String birthday) {
        ContentValues c = new ContentValues();
        c.put(Contacts.DISPLAY_NAME, name);
        long id = ContentUris.parseId(resolver.insert(Contacts.CONTENT_URI, c));
        ContentValues d = new ContentValues();
        d.put(Data.CONTACT_ID, id);
        d.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
        d.put(Event.START_DATE, birthday);
        d.put(Event.TYPE, Event.TYPE_BIRTHDAY);
        resolver.insert(Data.CONTENT_URI, d);
        return id;
    }

    /**
     * Checks that the next started intent targets SCREEN and carries title, instance start and
     * event id as the name, begin and event extras; a missing long extra reads as 0, so an
     * expected 0 can't be told apart from an absent extra.
     */
    private static void assertOpens(Activity a, Class<?> screen, String name, long begin, long event) {
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        assertEquals(name, open.getStringExtra("name"));
        assertEquals(begin, open.getLongExtra("begin", 0));
        assertEquals(event, open.getLongExtra("event", 0));
    }

    @Test
    public void reminderSettingsCycleFontMovePastTimeToNowPickTimeAndSave() {
        // Starts with font 2, the flag off and a time long past; one click on the font row moves 2
        // to 0, the same value the saved result carries.
        ReminderSettings s = start(ReminderSettings.class, new Intent().putExtra("text", "Call mum")
                .putExtra("font", 2).putExtra("flag", 0).putExtra("time", 1000L));
        assertEquals("Large font", text(s, R.id.reminderSettingsFontText));
        click(s, R.id.reminderSettingsFont);
        assertEquals("Small font", text(s, R.id.reminderSettingsFontText));

        // Taken before the click, so a time reset to now must be at least this value.
        long before = System.currentTimeMillis();
        click(s, R.id.reminderSettingsFlag); // on with a past time: the time becomes now
        assertTrue(s.flagCheck.isChecked() && s.time >= before);

        click(s, R.id.reminderSettingsTime);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.timeDatePicker)).updateDate(2031, 4, 6);
        TimePicker picker = dialog.findViewById(R.id.timeTimePicker);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        dialog.findViewById(R.id.timeApply).performClick();
        // DatePicker months are 0-based like Calendar's, so updateDate(2031, 4, 6) and at(2031, 4,
        // 6, 7, 30) both mean 6 May 2031 at 07:30 local time.
        long picked = at(2031, 4, 6, 7, 30);
        // Only the date prefix is compared, so the check doesn't depend on how the time part is
        // formatted.
        assertTrue(text(s, R.id.reminderSettingsTimeText).startsWith(DateFormat.getDateFormat(s).format(picked)));

        click(s, R.id.reminderSettingsFlagCheck); // off
        click(s, R.id.reminderSettingsFlagCheck); // on again: a future time stays
        ((EditText) s.findViewById(R.id.reminderSettingsText)).setText("Call dad");
        // The result carries the edited text, font 0 after the cycle, flag 1, and the picked time
        // rather than the now set by the first flag click.
        click(s, R.id.reminderSettingsButtonSave);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent r = shadowOf(s).getResultIntent();
        assertEquals("Call dad", r.getStringExtra("text"));
        assertEquals(0, r.getIntExtra("font", -1));
        assertEquals(1, r.getIntExtra("flag", -1));
        assertEquals(picked, r.getLongExtra("time", 0));
    }

    @Test
    public void thematicEditReturnsTheFiveChecksAndCancelReturnsNothing() {
        // Headphones and internet start on; today, plug and stylus start off because their extras
        // are absent.
        ThematicEdit t = start(ThematicEdit.class, new Intent().putExtra("headphones", true).putExtra("internet", true));
        assertNull(t.findViewById(R.id.thematicStylus)); // no Samsung multiwindow: plain layout
        // Each click toggles one box: today goes on and internet goes off.
        click(t, R.id.thematicToday);
        click(t, R.id.thematicInternet);
        click(t, R.id.thematicEditButtonSave);
        Intent r = shadowOf(t).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertTrue(r.getBooleanExtra("headphones", false) && r.getBooleanExtra("today", false));
        assertFalse(r.getBooleanExtra("internet", true) || r.getBooleanExtra("plug", true) || r.getBooleanExtra("stylus", true));

        // Declaring the multiwindow system feature makes ThematicEdit inflate the layout that
        // includes the stylus box.
        shadowOf(context.getPackageManager()).setSystemFeature("com.sec.feature.multiwindow.phone", true);
        t = start(ThematicEdit.class, new Intent());
        click(t, R.id.thematicStylus);
        click(t, R.id.thematicEditButtonSave);
        assertTrue(shadowOf(t).getResultIntent().getBooleanExtra("stylus", false));

        t = start(ThematicEdit.class, new Intent().putExtra("today", true));
        // Cancel ends with RESULT_CANCELED and no result intent, even though an extra was passed
        // in.
        click(t, R.id.thematicEditButtonCancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(t).getResultCode());
        assertNull(shadowOf(t).getResultIntent());
    }

    @Test
    public void dayEventsListTheDaysInstancesTintedAndOpenEventScreen() {
        // 15 March 2024 is a Friday, which the header must show; the event on the 16th falls
        // outside the day and is left out of the two rows.
        long midnight = at(2024, 2, 15, 0, 0);
        long dentist = event("Dentist", at(2024, 2, 15, 10, 0), at(2024, 2, 15, 11, 0), 0);
        event("Holiday", midnight, at(2024, 2, 16, 0, 0), 1); // all-day, starts at the day's 00:00:00
        event("Tomorrow", at(2024, 2, 16, 9, 0), at(2024, 2, 16, 10, 0), 0);
        TodayEventsScreen day = start(TodayEventsScreen.class, new Intent()
                .putExtra("year", 2024).putExtra("month", 2).putExtra("day", 15).putExtra("color", 3));
        assertEquals("Friday", text(day, R.id.dayDayText));
        // Color extra 3 must paint the stripe with exactly this opaque color.
        assertEquals(0xFF008040, ((ColorDrawable) day.findViewById(R.id.dayStripeColor).getBackground()).getColor());
        ListView list = day.findViewById(R.id.dayEvents);
        assertEquals(2, list.getCount());
        // The all-day event is listed before the 10:00 one, and its time cell reads All day
        // instead of a clock time.
        assertEquals("Holiday", row(list, 0, R.id.weekItemTitle));
        assertEquals("All day", row(list, 0, R.id.weekItemTime));
        assertEquals("Dentist", row(list, 1, R.id.weekItemTitle));
        // Position and id are both 1, and the click opens EventScreen with the instance's title,
        // its begin and the id that event returned.
        list.performItemClick(null, 1, 1);
        assertOpens(day, EventScreen.class, "Dentist", at(2024, 2, 15, 10, 0), dentist);

        day = start(TodayEventsScreen.class, new Intent().putExtra("year", 2024).putExtra("month", 2).putExtra("day", 20));
        // With no instances the adapter still holds one placeholder row.
        assertEquals("No events", row((ListView) day.findViewById(R.id.dayEvents), 0, R.id.weekItemTitle));
        ((ListView) day.findViewById(R.id.dayEvents)).performItemClick(null, 0, 0);
        assertNull(shadowOf(day).getNextStartedActivity()); // the placeholder opens nothing
        assertFalse(day.isFinishing());
        // A click on the dayTransparent view finishes the screen.
        click(day, R.id.dayTransparent);
        assertTrue(day.isFinishing());
        // With first set on a day that has no events, the screen finishes during setup.
        day = start(TodayEventsScreen.class, new Intent().putExtra("year", 2024).putExtra("month", 2)
                .putExtra("day", 20).putExtra("first", true));
        assertTrue(day.isFinishing());
    }

    @Test
    public void dayEventsListTheDaysAllDayEventWestOfUtc() {
        // The default zone is global JVM state, so it is put back in finally and later tests keep
        // their own zone.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // LocalDate months are 1-based, so this is 15 March, matching month extra 2 below; the
            // epoch day times 86400000 ms gives that day's 00:00 UTC.
            long utcMidnight = LocalDate.of(2024, 3, 15).toEpochDay() * 86400000L; // all-day begins at 00:00 UTC
            // Covers 14 March in UTC, which in New York (UTC-4 at that date) runs from 20:00 on
            // the 13th to 20:00 on the 14th.
            event("Yesterday", utcMidnight - 86400000L, utcMidnight, 1);
            event("Holiday", utcMidnight, utcMidnight + 86400000L, 1); // 20:00 of the 14th in New York
            ListView list = start(TodayEventsScreen.class, new Intent().putExtra("year", 2024).putExtra("month", 2)
                    .putExtra("day", 15)).findViewById(R.id.dayEvents);
            // Exactly one row: the all-day event dated the 15th in UTC, although its local start
            // falls on the 14th.
            assertEquals(1, list.getCount());
            assertEquals("Holiday", row(list, 0, R.id.weekItemTitle));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void monthEventsListTheMonthsInstancesAndOpenEventScreen() {
        event("Fair", at(2024, 2, 1, 0, 0), at(2024, 2, 2, 0, 0), 1); // all-day on the 1st
        long trip = event("Trip", at(2024, 2, 20, 8, 0), at(2024, 2, 20, 18, 0), 0);
        event("Meeting", at(2024, 2, 5, 9, 0), at(2024, 2, 5, 10, 0), 0);
        // Month 3 is April, so this event falls outside the March list.
        event("April", at(2024, 3, 2, 9, 0), at(2024, 3, 2, 10, 0), 0);
        MonthEventsScreen month = start(MonthEventsScreen.class, new Intent().putExtra("year", 2024).putExtra("month", 2));
        ListView list = month.findViewById(R.id.monthAllEvents);
        // Three March events come out by start day (1st, 5th, 20th), not in the order they were
        // inserted.
        assertEquals(3, list.getCount());
        assertEquals("Fair", row(list, 0, R.id.weekItemTitle));
        assertEquals("Meeting", row(list, 1, R.id.weekItemTitle));
        // The number cell shows the instance's day of the month.
        assertEquals("20", row(list, 2, R.id.weekItemNumber));
        list.performItemClick(null, 2, 2);
        assertOpens(month, EventScreen.class, "Trip", at(2024, 2, 20, 8, 0), trip);
    }

    @Test
    public void birthdaysSortByNameOrDateAndOpenTheContact() {
        // Sorted by full date these three birthdays run 1985, 1990, 2001, but by month and day
        // they run March, July, December, so the two sort orders give different lists.
        long anna = contact("Anna", "1990-12-01");
        contact("Clara", "2001-07-15");
        contact("Boris", "1985-03-02");
        BirthdaysScreen screen = start(BirthdaysScreen.class, new Intent());
        ListView list = screen.findViewById(R.id.listBirthdays);
        assertEquals("Anna", row(list, 0, R.id.birthdayItemName));
        // The date cell formats the stored date in the device's date format; at(1990, 11, 1, 0, 0)
        // is 1 December 1990, the first row's stored date.
        assertEquals(DateFormat.getDateFormat(screen).format(at(1990, 11, 1, 0, 0)), row(list, 0, R.id.birthdayItemDate));
        // Date order goes by month and day only: 03-02, 07-15, 12-01.
        click(screen, R.id.birthdaysDate);
        assertEquals("Boris Clara Anna", row(list, 0, R.id.birthdayItemName) + " " + row(list, 1, R.id.birthdayItemName)
                + " " + row(list, 2, R.id.birthdayItemName));
        click(screen, R.id.birthdaysName);
        // Back in name order, the March birthday is second.
        assertEquals("Boris", row(list, 1, R.id.birthdayItemName));
        // Clicking a row views that contact with ACTION_VIEW on the contacts URI, with the contact
        // id appended.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(anna)), open.getData());
    }

    @Test
    public void birthdayScreenListsTodayThenTomorrowOnly() {
        // The birth dates are built from the current date with different years, so only month and
        // day can decide what is listed.
        Calendar day = Calendar.getInstance();
        String today = String.format("1980-%02d-%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        day.add(Calendar.DATE, 1);
        String tomorrow = String.format("1976-%02d-%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        // Now six days after today; the birthday set to this date must be left out.
        day.add(Calendar.DATE, 5);
        contact("Adam", tomorrow);
        contact("Gina", String.format("1972-%02d-%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
        // Inserted last and last in name order, yet expected first because its birthday is today.
        long zoe = contact("Zoe", today);
        BirthdayScreen screen = start(BirthdayScreen.class, new Intent());
        ListView list = screen.findViewById(R.id.listBirthdays);
        assertEquals(2, list.getCount());
        assertEquals("Zoe", row(list, 0, R.id.birthdayItemName));
        assertEquals("Adam", row(list, 1, R.id.birthdayItemName));
        list.performItemClick(null, 0, 0);
        assertEquals(Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(zoe)), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void birthdaysWithoutAYearAreListedInThisYear() {
        Calendar today = Calendar.getInstance();
        // Year-less birthday in the --MM-DD form, set to today's month and day.
        contact("Yuri", String.format("--%02d-%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));
        // The expected text formats today's full date, so both screens must place a year-less
        // birthday in the current year.
        String date = DateFormat.getDateFormat(context).format(today.getTime());
        ListView soon = start(BirthdayScreen.class, new Intent()).findViewById(R.id.listBirthdays);
        assertEquals("Yuri " + date, row(soon, 0, R.id.birthdayItemName) + " " + row(soon, 0, R.id.birthdayItemDate));
        ListView all = start(BirthdaysScreen.class, new Intent()).findViewById(R.id.listBirthdays);
        assertEquals("Yuri " + date, row(all, 0, R.id.birthdayItemName) + " " + row(all, 0, R.id.birthdayItemDate));
    }

    private static Intent noteResult(String text, int font) {
        // Result extras the notes screen reads back from NoteEdit: the note text and its font.
        return new Intent().putExtra("text", text).putExtra("font", font);
    }

    /** Long-presses note POS and answers the note menu with RESULT. */
    private static void menu(NotesScreen notes, int pos, int result) {
        // Calls the long-click listener directly, with the position also passed as the row id, so
        // no row view has to exist.
        notes.notesList.getOnItemLongClickListener().onItemLongClick(notes.notesList, null, pos, pos);
        Intent menu = shadowOf(notes).getNextStartedActivity();
        assertEquals(MenuScreen.class.getName(), menu.getComponent().getClassName());
        // Answers as MenuScreen would; the result extra picks the action, which these tests use as
        // 1 edit, 2 delete, 3 move.
        shadowOf(notes).receiveResult(menu, Activity.RESULT_OK, new Intent().putExtra("result", result));
    }

    private String stored(NotesDatabase db) {
        StringBuilder s = new StringBuilder();
        // Reads slots 0 to 11 straight from the database and appends a bar after each one, so
        // twelve bars always follow; an empty slot adds only its bar, as in n0|n1||.
        for (int i = 0; i < 12; i++) s.append(db.findNote(i).text).append('|');
        return s.toString();
    }

    @Test
    public void notesAddAndEditAndShowFullDialogAtTwelve() {
        NotesScreen notes = start(NotesScreen.class, new Intent());
        // Adds two notes through NoteEdit, each landing in the next free slot.
        for (String text : new String[] {"Milk", "Bread"}) {
            click(notes, R.id.notesAdd);
            Intent edit = shadowOf(notes).getNextStartedActivity();
            assertEquals(NoteEdit.class.getName(), edit.getComponent().getClassName());
            shadowOf(notes).receiveResult(edit, Activity.RESULT_OK, noteResult(text, 2));
        }
        assertEquals("Bread", row(notes.notesList, 1, R.id.noteItemText));
        // Edit on row 0 opens NoteEdit filled with that note's text, and its answer overwrites the
        // same slot instead of adding one.
        menu(notes, 0, 1);
        Intent edit = shadowOf(notes).getNextStartedActivity();
        assertEquals("Milk", edit.getStringExtra("text"));
        shadowOf(notes).receiveResult(edit, Activity.RESULT_OK, noteResult("Oat milk", 0));
        NotesDatabase db = new NotesDatabase(context);
        assertEquals("Oat milk|Bread|||||||||||", stored(db));
        assertEquals(0, db.findNote(0).font);

        // Fills slots 2 to 11 so all twelve slots hold a note, and a fresh screen then refuses to
        // add one.
        for (int i = 2; i < 12; i++) db.updateNote(new Note(i, 1, "n" + i));
        notes = start(NotesScreen.class, new Intent());
        click(notes, R.id.notesAdd);
        // No editor starts; an alert shows the folder_full message instead.
        assertNull(shadowOf(notes).getNextStartedActivity());
        assertEquals(context.getString(R.string.folder_full), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void notesMoveAndDeleteRenumberTheStoredSlots() {
        NotesDatabase db = new NotesDatabase(context);
        // Four notes in slots 0 to 3.
        for (int i = 0; i < 4; i++) db.updateNote(new Note(i, 1, "n" + i));
        NotesScreen notes = start(NotesScreen.class, new Intent());
        menu(notes, 3, 3); // move n3 to number 2
        // The move dialog offers one cell for each stored note.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridAllPrograms);
        assertEquals(4, grid.getCount());
        // Cell 1 is the second place: n3 goes into slot 1, and the notes from there on shift down
        // by one.
        grid.performItemClick(null, 1, 1);
        assertEquals("n0|n3|n1|n2|||||||||", stored(db));
        // Deleting slot 0 pulls every later note up one slot, and the list shows the same order.
        menu(notes, 0, 2); // delete n0
        assertEquals("n3|n1|n2||||||||||", stored(db));
        assertEquals("n2", row(notes.notesList, 2, R.id.noteItemText));
        // After the compaction a new note fills the first free slot, 3.
        click(notes, R.id.notesAdd);
        shadowOf(notes).receiveResult(shadowOf(notes).getNextStartedActivity(), Activity.RESULT_OK, noteResult("new", 1));
        assertEquals("n3|n1|n2|new|||||||||", stored(db));
    }
}
