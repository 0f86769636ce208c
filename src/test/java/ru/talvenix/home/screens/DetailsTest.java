/*
 * Robolectric checks of the weather forecast screen and of the two event screens, each started
 * from an intent built here with fixed extras. The forecast extras carry a base time plus a
 * condition code and Fahrenheit low and high for each of three days. Event tests first insert a
 * row through the calendar content resolver, then pass its id together with display texts and
 * begin and end times. Each test reads back the shown texts, icons and launched intents, and
 * checks that the screen finishes.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ru.talvenix.home.hosts.CalendarHost;

/** Forecast and event details. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Runs before every test, ahead of any insert through the calendar content resolver in
     * insertEvent.
     */
    @Before
    public void registerCalendar() {
        CalendarHost.register();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns local noon of the given date. Calendar.getInstance starts from the current time, and
     * set() leaves the milliseconds alone, so they are cleared here; otherwise two calls for the
     * same date would differ and the begin and end comparisons would fail.
     */
    private static long day(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, date, 12, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The base time is Monday, 1 January 2024, and the test expects day 1 to be Tuesday. Day 3 has
     * 32F and 33F, and day 4 has no extras at all.
     */
    private static Intent forecast() {
        return new Intent().putExtra("time", day(2024, Calendar.JANUARY, 1))
                .putExtra("cond1", 32).putExtra("min1", 50).putExtra("max1", 68)
                .putExtra("cond2", 44).putExtra("min2", 14).putExtra("max2", 33)
                .putExtra("cond3", 26).putExtra("min3", 32).putExtra("max3", 33);
    }

    @Test
    public void forecastShowsFourDaysInCelsiusWithTextsAndIconsAndClosesOnTheBackdrop() {
        ForecastScreen s = start(ForecastScreen.class, forecast());
        assertEquals("Tuesday", text(s, R.id.forecastDay1));
        assertEquals("Friday", text(s, R.id.forecastDay4));
        assertEquals(s.getString(WeatherFormatter.getWeatherText(32)), text(s, R.id.forecastText1));
        assertEquals(WeatherFormatter.getWeatherIcon(32),
                shadowOf(((ImageView) s.findViewById(R.id.forecastIcon1)).getDrawable()).getCreatedFromResId());
        // Celsius is the default when the measure extra is absent: (50−32)×5/9 = 10 and
        // (68−32)×5/9 = 20, and positive values get a plus sign.
        assertEquals("+10 ... +20", text(s, R.id.forecastTemperature1));
        // code 44 (partly cloudy) is a forecast too; 32F and 33F both truncate to 0 (one number)
        assertEquals(s.getString(R.string.condition_partly), text(s, R.id.forecastText2));
        // (14−32)×5/9 = −10, while 33F gives 0.55, which truncates to 0, so no sign is shown.
        assertEquals("-10 ... 0", text(s, R.id.forecastTemperature2));
        assertEquals("0", text(s, R.id.forecastTemperature3));
        assertEquals("No forecast", text(s, R.id.forecastText4));
        // A tap on the transparent backdrop is what closes the screen.
        s.findViewById(R.id.forecastTransparent).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void forecastInFahrenheitShowsTheDegreesAsSentWithoutPlus() {
        // With measure set to false, the raw Fahrenheit extras are shown unconverted and never
        // take a plus sign.
        ForecastScreen s = start(ForecastScreen.class, forecast().putExtra("measure", false));
        assertEquals("50 ... 68", text(s, R.id.forecastTemperature1));
        assertEquals("14 ... 33", text(s, R.id.forecastTemperature2));
    }

    /**
     * Inserts a Meeting event on 2 January 2024 and returns its row id, parsed from the last
     * segment of the returned URI. The description may be null.
     */
    private static long insertEvent(String description, String location) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.TITLE, "Meeting");
        v.put(CalendarContract.Events.DTSTART, day(2024, Calendar.JANUARY, 2));
        v.put(CalendarContract.Events.DESCRIPTION, description);
        v.put(CalendarContract.Events.EVENT_LOCATION, location);
        return Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(CalendarContract.Events.CONTENT_URI, v).getLastPathSegment());
    }

    /**
     * The display texts are passed ready-made, while begin and end are epoch milliseconds; end is
     * begin plus 3 600 000 ms, one hour later.
     */
    private static Intent event(long id) {
        long begin = day(2024, Calendar.JANUARY, 2);
        return new Intent().putExtra("name", "Meeting").putExtra("date", "02.01.2024").putExtra("time", "12:00")
                .putExtra("begin", begin).putExtra("end", begin + 3600000L).putExtra("event", id);
    }

    @Test
    public void eventDetailsShowTheProviderTextsAndOpenTheEditorOrTheCalendar() {
        long id = insertEvent("Quarterly plans", "Room 5");
        long begin = day(2024, Calendar.JANUARY, 2);
        EventScreen s = start(EventScreen.class, event(id));
        assertEquals("Meeting", text(s, R.id.eventName));
        // The weekday in brackets, after two spaces, comes from the begin time and not from the
        // date string.
        assertEquals("02.01.2024  (Tuesday)", text(s, R.id.eventDate));
        assertEquals("12:00", text(s, R.id.eventTime));
        // The location line comes first, then the description read from the provider row.
        assertEquals("Room 5\nQuarterly plans", text(s, R.id.eventDescription));
        s.findViewById(R.id.eventEdit).performClick();
        Intent edit = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // Editing targets the event row by its id and passes the same begin and end as extras.
        assertEquals("content://com.android.calendar/events/" + id, edit.getDataString());
        assertEquals(begin, edit.getLongExtra("beginTime", 0));
        assertEquals(begin + 3600000L, edit.getLongExtra("endTime", 0));
        assertTrue(s.isFinishing());

        // With a null description, only the location is shown.
        EventHome home = start(EventHome.class, event(insertEvent(null, "Room 7")));
        assertEquals("Room 7", text(home, R.id.eventHomeDescription));
        home.findViewById(R.id.eventHomeCalendar).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The calendar button opens the time view at the event's begin milliseconds instead of the
        // event row.
        assertEquals("content://com.android.calendar/time/" + begin, view.getDataString());
        assertTrue(home.isFinishing());
    }
}
