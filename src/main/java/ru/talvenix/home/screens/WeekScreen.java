/*
 * Shows one calendar week: seven day-of-month slots, the week number, month and year of the week's
 * first day, and a list of that week's event instances read from the Android calendar provider.
 * onCreate finds the current week's first day from the locale's first weekday, fills the slots,
 * builds the list and its adapter, and wires clicks to WeekScreenClickListener and
 * WeekScreenItemClickListener. loadWeek repeats the same fill for whatever weekStart the caller
 * has set and notifies the existing adapter. highlightEventDays colours the slots that hold
 * events, and openDay starts TodayEventsScreen for the date in one slot.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.text.format.DateFormat;
import android.widget.ListView;
import android.widget.TextView;

import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;

public class WeekScreen extends Activity {
	Context context = this;
	/**
	 * events feeds the list and may hold a single placeholder row; eventsByDay holds only real
	 * instances and drives day highlighting. Both are cleared and refilled in place once created,
	 * never reassigned.
	 */
	ArrayList<CalendarEvent> events, eventsByDay;
	WeekItemAdapter eventAdapter;
	ListView eventListView;
	/**
	 * sundayFirst decides which slot each weekday lands in, both for the header labels and for
	 * highlighting.
	 */
	boolean sundayFirst=false, mondayFirst=true;
	int weekOfYear, year;
	/**
	 * weekStart is local midnight of the week's first day; weekEnd is 2 ms before the next week's
	 * first midnight, and the two bound the instance query.
	 */
	long weekStart, weekEnd;
	
	/**
	 * Column order matters: both loading loops read index 1 as begin, 2 as end and 3 as the event
	 * id, so reordering this projection breaks them.
	 */
	final Cursor queryInstances() {
		String Projection[] = new String[] {Instances._ID, Instances.BEGIN, Instances.END, Instances.EVENT_ID};
		Cursor cursor = Instances.query(getContentResolver(), Projection, weekStart, weekEnd);
		return cursor;
	}
	
	// Refills the header, day numbers and event list for the week starting at weekStart
	static void loadWeek(WeekScreen screen) {
		// Expects the caller to have set weekStart and onCreate to have created eventAdapter;
		// weekEnd, weekOfYear, year, the labels and both lists are all derived here from
		// weekStart.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(screen.weekStart);
		screen.weekOfYear = c.get(Calendar.WEEK_OF_YEAR);
		String weekStr = screen.getResources().getString(R.string.week) + " " + screen.weekOfYear;
		((TextView)screen.findViewById(R.id.weekWeek)).setText(weekStr);
		screen.year = c.get(Calendar.YEAR);
		String m = "" + screen.year;
		((TextView)screen.findViewById(R.id.weekYearText)).setText(m);
		
		// Calendar.MONTH is zero-based, so 0 picks month_01; the month shown is the one holding
		// the week's first day, even when the week runs into the next month.
		switch (c.get(Calendar.MONTH)) {
		case 0: {m = screen.getResources().getString(R.string.month_01);break;}
		case 1: {m = screen.getResources().getString(R.string.month_02);break;}
		case 2: {m = screen.getResources().getString(R.string.month_03);break;}
		case 3: {m = screen.getResources().getString(R.string.month_04);break;}
		case 4: {m = screen.getResources().getString(R.string.month_05);break;}
		case 5: {m = screen.getResources().getString(R.string.month_06);break;}
		case 6: {m = screen.getResources().getString(R.string.month_07);break;}
		case 7: {m = screen.getResources().getString(R.string.month_08);break;}
		case 8: {m = screen.getResources().getString(R.string.month_09);break;}
		case 9: {m = screen.getResources().getString(R.string.month_10);break;}
		case 10: {m = screen.getResources().getString(R.string.month_11);break;}
		default: {m = screen.getResources().getString(R.string.month_12);break;}
		}
		((TextView)screen.findViewById(R.id.weekMonthText)).setText(m);
		
		// Slots are positional: the view named weekMonday always gets weekStart's day, which is a
		// Sunday when sundayFirst. Calendar.add carries across month ends, e.g. a week starting on
		// 29 June gives 29, 30, 1, 2, 3, 4, 5.
		m = "" + c.get(Calendar.DAY_OF_MONTH);
		((TextView)screen.findViewById(R.id.weekMonday)).setText(m);
		c.add(Calendar.DAY_OF_MONTH, 1);
		m = "" + c.get(Calendar.DAY_OF_MONTH);
		((TextView)screen.findViewById(R.id.weekTuesday)).setText(m);
		c.add(Calendar.DAY_OF_MONTH, 1);
		m = "" + c.get(Calendar.DAY_OF_MONTH);
		((TextView)screen.findViewById(R.id.weekWednesday)).setText(m);
		c.add(Calendar.DAY_OF_MONTH, 1);
		m = "" + c.get(Calendar.DAY_OF_MONTH);
		((TextView)screen.findViewById(R.id.weekThursday)).setText(m);
		c.add(Calendar.DAY_OF_MONTH, 1);
		m = "" + c.get(Calendar.DAY_OF_MONTH);
		((TextView)screen.findViewById(R.id.weekFriday)).setText(m);
		c.add(Calendar.DAY_OF_MONTH, 1);
		m = "" + c.get(Calendar.DAY_OF_MONTH);
		((TextView)screen.findViewById(R.id.weekSaturday)).setText(m);
		c.add(Calendar.DAY_OF_MONTH, 1);
		m = "" + c.get(Calendar.DAY_OF_MONTH);
		((TextView)screen.findViewById(R.id.weekSunday)).setText(m);
		c.add(Calendar.DAY_OF_MONTH, 1);
		
		// After seven adds c sits at the next week's first midnight; subtracting 2 ms keeps the
		// query range inside this week.
		screen.weekEnd = c.getTimeInMillis() - 2;
		
		if (screen.events == null) screen.events = new ArrayList<CalendarEvent>();
		screen.events.clear();
		
		if (screen.eventsByDay == null) screen.eventsByDay = new ArrayList<CalendarEvent>();
		screen.eventsByDay.clear();
		
		Cursor cursor = screen.queryInstances();
		// id counts only the instances kept, so rows are numbered from 0 and id stays 0 when
		// nothing is kept.
		int id = 0;
		while (cursor.moveToNext()) {
			long begin = cursor.getLong(1);
			long end = cursor.getLong(2);
			long event_id = cursor.getLong(3);
			int allDay = 0;
			// The event id as text is the title whenever the Events lookup below finds no row.
			String title = String.valueOf(event_id);
			String Projection[] = new String[] {Events._ID, Events.DTSTART, Events.DTEND, Events.RRULE, Events.TITLE, Events.ALL_DAY};
			// One extra query per instance to fetch the title and all-day flag; only columns 4 and
			// 5 of this projection are read.
			Cursor cur = screen.getContentResolver().query(Events.CONTENT_URI, Projection, Events._ID + " = ? ", new String[]{Long.toString(event_id)}, null );
			if (cur.moveToFirst()) {
				title = cur.getString(4);
				allDay = cur.getInt(5);
			}
			cur.close();
			String time = "";
			String date = "";
			
			java.text.Format dateFormat = DateFormat.getDateFormat(screen);
			Calendar b = Calendar.getInstance();
			b.setTimeInMillis(begin);
			// The date string follows the device's locale date format, and the time strings below
			// follow its 12- or 24-hour setting.
			date = dateFormat.format(begin);
			java.text.Format timeFormat = DateFormat.getTimeFormat(screen);
			if (allDay == 1) {
				time = screen.getResources().getString(R.string.event_all_day);
				// All-day instances begin at midnight UTC. One beginning before the week's first
				// day is dropped, and id is not advanced for it.
				if (begin < screen.weekStart + b.getTimeZone().getOffset(screen.weekStart)) continue;
				CalendarEvent e = new CalendarEvent(id, title, time, date, date, begin, end, event_id);
				screen.events.add(e);
				screen.eventsByDay.add(e);
				id++;
			} else {
				String s = timeFormat.format(begin);
				String en = timeFormat.format(end);
				time = s + " - " + en;
				// Timed rows pass the date joined with the time range as the fifth argument, while
				// all-day rows pass the bare date.
				CalendarEvent e = new CalendarEvent(id, title, time, date, date + "  " + time, begin, end, event_id);
				screen.events.add(e);
				screen.eventsByDay.add(e);
				id++;
			}
		}
		cursor.close();
		
		// The placeholder goes into events only, so the list shows a single no-events row while
		// eventsByDay stays empty and no slot gets highlighted.
		if (id == 0) {
			CalendarEvent e = new CalendarEvent(id, screen.getResources().getString(R.string.no_events), "");
			screen.events.add(e);
		}
		
		screen.eventAdapter.notifyDataSetChanged();
		screen.highlightEventDays();
	}
	
	// Opens the events of the day lying the given number of days after weekStart
	static void openDay(WeekScreen screen, int offset) {
		// offset 0 is the first slot and 6 the last; Calendar.add carries across month and year
		// ends, and MONTH is sent zero-based just as Calendar returns it.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(screen.weekStart);
		c.add(Calendar.DAY_OF_MONTH, offset);
		Intent intent = new Intent(screen.getBaseContext(), TodayEventsScreen.class);
		intent.putExtra("year", c.get(Calendar.YEAR));
		intent.putExtra("month", c.get(Calendar.MONTH));
		intent.putExtra("day", c.get(Calendar.DAY_OF_MONTH));
		screen.startActivity(intent);
	}
	
	/**
	 * Every slot is first reset to colour 0, which is transparent, so highlights from a previously
	 * shown week do not linger; the same ARGB colour then marks each day holding an event.
	 */
	final void highlightEventDays() {
		((TextView)findViewById(R.id.weekMonday)).setBackgroundColor(0);
		((TextView)findViewById(R.id.weekTuesday)).setBackgroundColor(0);
		((TextView)findViewById(R.id.weekWednesday)).setBackgroundColor(0);
		((TextView)findViewById(R.id.weekThursday)).setBackgroundColor(0);
		((TextView)findViewById(R.id.weekFriday)).setBackgroundColor(0);
		((TextView)findViewById(R.id.weekSaturday)).setBackgroundColor(0);
		((TextView)findViewById(R.id.weekSunday)).setBackgroundColor(0);
		
		if (!eventsByDay.isEmpty()) {
			for (int j=0; j<eventsByDay.size(); j++) {
				CalendarEvent e = eventsByDay.get(j);
				Calendar c = Calendar.getInstance();
				// Uses each event's timestamp field; the slot comes from its DAY_OF_WEEK, not from
				// its distance to weekStart.
				c.setTimeInMillis(e.timestamp);
				int d = c.get(Calendar.DAY_OF_WEEK);
				// Calendar numbers Sunday 1 through Saturday 7. With sundayFirst, d lights slot d,
				// e.g. Wednesday (4) lights the fourth view, weekThursday; otherwise Sunday goes
				// to the last slot and any other d lights slot d-1.
				if (sundayFirst) {
					switch (d) {
					case 1: {((TextView)findViewById(R.id.weekMonday)).setBackgroundColor(0x40006080);break;}
					case 2: {((TextView)findViewById(R.id.weekTuesday)).setBackgroundColor(0x40006080);break;}
					case 3: {((TextView)findViewById(R.id.weekWednesday)).setBackgroundColor(0x40006080);break;}
					case 4: {((TextView)findViewById(R.id.weekThursday)).setBackgroundColor(0x40006080);break;}
					case 5: {((TextView)findViewById(R.id.weekFriday)).setBackgroundColor(0x40006080);break;}
					case 6: {((TextView)findViewById(R.id.weekSaturday)).setBackgroundColor(0x40006080);break;}
					case 7: {((TextView)findViewById(R.id.weekSunday)).setBackgroundColor(0x40006080);break;}
					}
				} else {
					switch (d) {
					case 1: {((TextView)findViewById(R.id.weekSunday)).setBackgroundColor(0x40006080);break;}
					case 2: {((TextView)findViewById(R.id.weekMonday)).setBackgroundColor(0x40006080);break;}
					case 3: {((TextView)findViewById(R.id.weekTuesday)).setBackgroundColor(0x40006080);break;}
					case 4: {((TextView)findViewById(R.id.weekWednesday)).setBackgroundColor(0x40006080);break;}
					case 5: {((TextView)findViewById(R.id.weekThursday)).setBackgroundColor(0x40006080);break;}
					case 6: {((TextView)findViewById(R.id.weekFriday)).setBackgroundColor(0x40006080);break;}
					case 7: {((TextView)findViewById(R.id.weekSaturday)).setBackgroundColor(0x40006080);break;}
					}
				}
			}
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week);
        
    	// The navigation buttons, the seven day slots and the header views all share one listener
    	// instance.
    	WeekScreenClickListener w = new WeekScreenClickListener(this);
    	findViewById(R.id.weekPrev).setOnClickListener(w);
    	findViewById(R.id.weekNext).setOnClickListener(w);
    	findViewById(R.id.weekMonday).setOnClickListener(w);
    	findViewById(R.id.weekTuesday).setOnClickListener(w);
    	findViewById(R.id.weekWednesday).setOnClickListener(w);
    	findViewById(R.id.weekThursday).setOnClickListener(w);
    	findViewById(R.id.weekFriday).setOnClickListener(w);
    	findViewById(R.id.weekSaturday).setOnClickListener(w);
    	findViewById(R.id.weekSunday).setOnClickListener(w);
    	findViewById(R.id.weekTransparent).setOnClickListener(w);
    	findViewById(R.id.weekMonth).setOnClickListener(w);
    	findViewById(R.id.weekYear).setOnClickListener(w);
    	findViewById(R.id.weekAdd).setOnClickListener(w);
    	findViewById(R.id.weekCalendar).setOnClickListener(w);

    	String m = "";
    	Calendar c = Calendar.getInstance();
    	year = c.get(Calendar.YEAR);
    	m += year;
    	((TextView)findViewById(R.id.weekYearText)).setText(m);
    	
    	switch (c.get(Calendar.MONTH)) {
    	case 0: {m = getResources().getString(R.string.month_01);break;}
    	case 1: {m = getResources().getString(R.string.month_02);break;}
    	case 2: {m = getResources().getString(R.string.month_03);break;}
    	case 3: {m = getResources().getString(R.string.month_04);break;}
    	case 4: {m = getResources().getString(R.string.month_05);break;}
    	case 5: {m = getResources().getString(R.string.month_06);break;}
    	case 6: {m = getResources().getString(R.string.month_07);break;}
    	case 7: {m = getResources().getString(R.string.month_08);break;}
    	case 8: {m = getResources().getString(R.string.month_09);break;}
    	case 9: {m = getResources().getString(R.string.month_10);break;}
    	case 10: {m = getResources().getString(R.string.month_11);break;}
    	default: {m = getResources().getString(R.string.month_12);break;}
    	}
    	((TextView)findViewById(R.id.weekMonthText)).setText(m);

    	// The first weekday comes from the default locale's Calendar and fixes both the header
    	// order and the slot mapping used by highlightEventDays.
    	sundayFirst = false;
    	if (c.getFirstDayOfWeek()==Calendar.SUNDAY) sundayFirst=true;
    	
    	weekOfYear = c.get(c.WEEK_OF_YEAR);
    	String weekStr = getResources().getString(R.string.week) + " " + weekOfYear;
    	((TextView)findViewById(R.id.weekWeek)).setText(weekStr);
    	// Setting WEEK_OF_YEAR to its own value and then DAY_OF_WEEK moves c back to the week's
    	// first day, e.g. a Thursday with Monday first becomes that week's Monday; the time fields
    	// are then zeroed to reach local midnight.
    	c.set(Calendar.WEEK_OF_YEAR, weekOfYear);
    	
    	if (sundayFirst) c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
    	else c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    	c.set(Calendar.HOUR_OF_DAY, 0);
    	c.set(Calendar.MINUTE, 0);
    	c.set(Calendar.SECOND, 0);
    	c.set(Calendar.MILLISECOND, 0);
    	weekStart = c.getTimeInMillis();
    	
    	// Only the Sunday-first case relabels the headers, putting weekday_7 first; in the
    	// Monday-first case the headers keep whatever the layout sets.
    	if (sundayFirst) {
    		((TextView)findViewById(R.id.weekDay1)).setText(R.string.weekday_7);
    		((TextView)findViewById(R.id.weekDay2)).setText(R.string.weekday_1);
    		((TextView)findViewById(R.id.weekDay3)).setText(R.string.weekday_2);
    		((TextView)findViewById(R.id.weekDay4)).setText(R.string.weekday_3);
    		((TextView)findViewById(R.id.weekDay5)).setText(R.string.weekday_4);
    		((TextView)findViewById(R.id.weekDay6)).setText(R.string.weekday_5);
    		((TextView)findViewById(R.id.weekDay7)).setText(R.string.weekday_6);
    	}
    	
    	m = "" + c.get(Calendar.DAY_OF_MONTH);
    	((TextView)findViewById(R.id.weekMonday)).setText(m);
    	c.add(Calendar.DAY_OF_MONTH, 1);
    	m = "" + c.get(Calendar.DAY_OF_MONTH);
    	((TextView)findViewById(R.id.weekTuesday)).setText(m);
    	c.add(Calendar.DAY_OF_MONTH, 1);
    	m = "" + c.get(Calendar.DAY_OF_MONTH);
    	((TextView)findViewById(R.id.weekWednesday)).setText(m);
    	c.add(Calendar.DAY_OF_MONTH, 1);
    	m = "" + c.get(Calendar.DAY_OF_MONTH);
    	((TextView)findViewById(R.id.weekThursday)).setText(m);
    	c.add(Calendar.DAY_OF_MONTH, 1);
    	m = "" + c.get(Calendar.DAY_OF_MONTH);
    	((TextView)findViewById(R.id.weekFriday)).setText(m);
    	c.add(Calendar.DAY_OF_MONTH, 1);
    	m = "" + c.get(Calendar.DAY_OF_MONTH);
    	((TextView)findViewById(R.id.weekSaturday)).setText(m);
    	c.add(Calendar.DAY_OF_MONTH, 1);
    	m = "" + c.get(Calendar.DAY_OF_MONTH);
    	((TextView)findViewById(R.id.weekSunday)).setText(m);
    	c.add(Calendar.DAY_OF_MONTH, 1);
    	
    	weekEnd = c.getTimeInMillis() - 2;
    	
    	if (events == null) events = new ArrayList<CalendarEvent>();
		events.clear();
		
    	if (eventsByDay == null) eventsByDay = new ArrayList<CalendarEvent>();
		eventsByDay.clear();
		
    	// The same filling steps as in loadWeek, done inline because eventAdapter does not exist
    	// yet at this point.
    	Cursor cursor = queryInstances();
    	int id = 0;
    	while (cursor.moveToNext()) {
    		long begin = cursor.getLong(1);
    		long end = cursor.getLong(2);
    		long event_id = cursor.getLong(3);
    		int allDay = 0;
    		String title = String.valueOf(event_id);
			String Projection[] = new String[] {Events._ID, Events.DTSTART, Events.DTEND, Events.RRULE, Events.TITLE, Events.ALL_DAY};
			Cursor cur = getContentResolver().query(Events.CONTENT_URI, Projection, Events._ID + " = ? ", new String[]{Long.toString(event_id)}, null );
			if (cur.moveToFirst()) {
				title = cur.getString(4);
				allDay = cur.getInt(5);
			}
			cur.close();
			String time = "";
			String date = "";
			
    		java.text.Format dateFormat = DateFormat.getDateFormat(this);
    		Calendar b = Calendar.getInstance();
    		b.setTimeInMillis(begin);
    		date = dateFormat.format(begin);
    		java.text.Format timeFormat = DateFormat.getTimeFormat(this);
    		if (allDay == 1) {
    			time = getResources().getString(R.string.event_all_day);
        		// Example in a UTC+3 zone: weekStart is Monday 00:00 local, which is Sunday 21:00
        		// UTC, and adding the 3 h offset gives Monday 00:00 UTC, so an all-day Sunday
        		// instance starting Sunday 00:00 UTC is skipped while Monday's is kept.
        		if (begin < weekStart + b.getTimeZone().getOffset(weekStart)) continue;
        		CalendarEvent e = new CalendarEvent(id, title, time, date, date, begin, end, event_id);
        		events.add(e);
        		eventsByDay.add(e);
        		id++;
    		} else {
        		String s = timeFormat.format(begin);
        		String en = timeFormat.format(end);
        		time = s + " - " + en;
        		CalendarEvent e = new CalendarEvent(id, title, time, date, date + "  " + time, begin, end, event_id);
        		events.add(e);
        		eventsByDay.add(e);
        		id++;
    		}
    	}
    	cursor.close();
    	
		if (id == 0) {
    		CalendarEvent e = new CalendarEvent(id, getResources().getString(R.string.no_events), "");
    		events.add(e);
    	}
		
		// The adapter is created only here; loadWeek later refills this same events list and
		// notifies the adapter, so loadWeek must not run before this point.
		eventAdapter = new WeekItemAdapter(getLayoutInflater(), events);
		eventListView = (ListView)findViewById(R.id.weekEvents);
		eventListView.setAdapter(eventAdapter);
		highlightEventDays();
		
		// Row clicks on the event list go to a separate listener from the one handling the slot
		// and button clicks above.
		WeekScreenItemClickListener wi = new WeekScreenItemClickListener(this);
		eventListView.setOnItemClickListener(wi);
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	// Finishing in onStop means leaving this screen always closes it, so returning starts a
    	// fresh week view rather than resuming this one.
    	finish();
    }
    
}
