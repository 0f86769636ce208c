/*
 * Lists every calendar event instance of one month, with the year and month taken from the intent.
 * It queries the calendar provider's Instances table for the month's time range, and for each
 * instance it looks up the owning event's title and all-day flag. It builds a CalendarEvent with
 * formatted date and time strings for each instance and shows the list through WeekItemAdapter.
 * Tapping an item goes to EventListClickListener, and tapping the background goes to
 * MonthEventsScreenClickListener. The activity finishes whenever it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.text.format.DateFormat;
import android.widget.ListView;

import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;

public class MonthEventsScreen extends Activity {

	long startMillis;
	long endMillis;

	WeekItemAdapter eventAdapter;
	ArrayList events;

	ListView eventList;

	int year;
	int month;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.month_all);

		Intent intent = getIntent();

		// The month follows Calendar.MONTH numbering, where 0 is January. The defaults are used
		// when the extras are missing.
		year = intent.getIntExtra("year", 2014);
		month = intent.getIntExtra("month", 0);

		MonthEventsScreenClickListener listener = new MonthEventsScreenClickListener(
				this);

		findViewById(R.id.monthAllTransparent).setOnClickListener(listener);

		// The start is local midnight on the first day of the month, with every smaller field
		// zeroed.
		Calendar beginTime = Calendar.getInstance();
		beginTime.set(Calendar.YEAR, year);
		beginTime.set(Calendar.MONTH, month);
		beginTime.set(Calendar.DAY_OF_MONTH, 1);
		beginTime.set(Calendar.HOUR_OF_DAY, 0);
		beginTime.set(Calendar.MINUTE, 0);
		beginTime.set(Calendar.SECOND, 0);
		beginTime.set(Calendar.MILLISECOND, 0);
		startMillis = beginTime.getTimeInMillis();

		// Adding one month rolls over the year where needed; for example, month 11 of 2014 becomes
		// January 2015.
		beginTime.add(Calendar.MONTH, 1);
		// The end falls 2 ms before the next month begins.
		endMillis = beginTime.getTimeInMillis() - 2; // to avoid next month

		if (events == null)
			events = new ArrayList();
		events.clear();

		String[] projection = new String[] { Instances._ID, Instances.BEGIN,
				Instances.END, Instances.EVENT_ID };
		// Each row holds an instance id, its begin and end in milliseconds, and its event id; the
		// column indexes 1 to 3 below rely on this projection order.
		Cursor cursor = Instances.query(getContentResolver(), projection,
				startMillis, endMillis);
		int count = 0;

		// collect all event instances of the month
		while (cursor.moveToNext()) {
			long beginVal = cursor.getLong(1);
			long endVal = cursor.getLong(2);
			long eventId = cursor.getLong(3);
			// The event id is used as the title if the Events lookup returns no row.
			String title = String.valueOf(eventId);
			String[] projection1 = new String[] { Events._ID, Events.DTSTART,
					Events.DTEND, Events.RRULE, Events.TITLE, Events.ALL_DAY };
			Cursor cursor1 = getContentResolver().query(Events.CONTENT_URI,
					projection1, Events._ID + " = ? ",
					new String[] { Long.toString(eventId) }, null);

			// Stays 0 when no row is found, so the instance is then treated as a timed event.
			int isAllDay = 0;

			if (cursor1.moveToFirst()) {
				title = cursor1.getString(4);
				isAllDay = cursor1.getInt(5);
			}
			cursor1.close();

			String timeStr;
			String fullStr;

			Format dateFormat = DateFormat.getDateFormat(this);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(beginVal);
			String dateStr = dateFormat.format(beginVal);

			Format timeFormat = DateFormat.getTimeFormat(this);

			// if event is all day, no need to worry exact time
			if (isAllDay == 1) {
				timeStr = getResources().getString(R.string.event_all_day);
				// An all-day instance that begins before the month's start is dropped. Timed
				// instances that began earlier are kept. Because continue skips count++, the ids
				// stay consecutive.
				if (beginVal < startMillis)
					continue;
				fullStr = dateStr;
			} else {
				String beginStr = timeFormat.format(beginVal);
				String endStr = timeFormat.format(endVal);
				// For example, a timed event gives the date, two spaces, and then the begin and
				// end times joined by " - ".
				fullStr = dateStr + "  " + beginStr + " - " + endStr;
				timeStr = beginStr + " - " + endStr;
			}

			// count serves as the item's position in the list.
			CalendarEvent event = new CalendarEvent(count, title, timeStr, dateStr,
					fullStr, beginVal, endVal, eventId);
			events.add(event);
			count++;
		}
		cursor.close();

		// When no instance was added, a single "no events" item is added so that the list is never
		// empty.
		if (count == 0) {
			CalendarEvent event = new CalendarEvent(count, getResources().getString(
					R.string.no_events), "");
			events.add(event);
		}

		eventAdapter = new WeekItemAdapter(getLayoutInflater(), events);

		eventList = (ListView) findViewById(R.id.monthAllEvents);
		eventList.setAdapter(eventAdapter);

		// The item listener gets this activity, so taps on events can reach the screen.
		EventListClickListener listListener = new EventListClickListener(this);

		eventList.setOnItemClickListener(listListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

}
