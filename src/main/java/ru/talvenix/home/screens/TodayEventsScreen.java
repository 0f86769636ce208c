/*
 * Lists the calendar events of one day, given as year, month and day extras, over a backdrop
 * tinted by a color index. It works out the local day's millisecond window, asks
 * CalendarContract.Instances for occurrences in it, and for each one looks up the event row to get
 * its title and all-day flag. Each occurrence becomes a CalendarEvent in a WeekItemAdapter; when
 * there are none, a single placeholder item is shown. Tapping the transparent area or a list item
 * is handled by separate listener classes that get this activity.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;

public class TodayEventsScreen extends Activity {
	int year;
	int month;
	int day;
	int color;
	/**
	 * When set and the day has no events, the screen finishes right after opening.
	 */
	boolean firstOpen = false;
	/**
	 * Local midnight and two milliseconds before the next local midnight, both in epoch
	 * milliseconds.
	 */
	long dayStart;
	long dayEnd;
	ArrayList events;
	WeekItemAdapter adapter;
	ListView eventList;
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_events);
		Intent intent = getIntent();		
		// Month is zero-based as in Calendar, so the default 0 is January.
		year = intent.getIntExtra("year", 2014);
		month = intent.getIntExtra("month", 0);
		day = intent.getIntExtra("day", 1);
		color = intent.getIntExtra("color", 0);
		firstOpen = intent.getBooleanExtra("first", false);
		
		eventList = (ListView) findViewById(R.id.dayEvents);

		LinearLayout stripe = (LinearLayout) findViewById(R.id.dayStripeColor);
		// Color indexes 1..7 set stripe, translucent list background and matching divider; any
		// other index gets gray.
		switch (color)
		{
			
		default: stripe.setBackgroundColor(0xFF808080); eventList.setBackgroundColor(0xF0202020); eventList.setDivider(new ColorDrawable(0xFF808080)); break;
		case 1: stripe.setBackgroundColor(0xFF800000); eventList.setBackgroundColor(0xE0400000); eventList.setDivider(new ColorDrawable(0xFF800000)); break;
		case 2: stripe.setBackgroundColor(0xFF808000); eventList.setBackgroundColor(0xE0404000); eventList.setDivider(new ColorDrawable(0xFF808000)); break;
		case 3: stripe.setBackgroundColor(0xFF008040); eventList.setBackgroundColor(0xE0004020); eventList.setDivider(new ColorDrawable(0xFF008040)); break;
		case 4: stripe.setBackgroundColor(0xFF008080); eventList.setBackgroundColor(0xE0004040); eventList.setDivider(new ColorDrawable(0xFF008080)); break;
		case 5: stripe.setBackgroundColor(0xFF005080); eventList.setBackgroundColor(0xE0001040); eventList.setDivider(new ColorDrawable(0xFF005080)); break;		
		case 6: stripe.setBackgroundColor(0xFF800080); eventList.setBackgroundColor(0xE0400040); eventList.setDivider(new ColorDrawable(0xFF800080)); break;		
		case 7: stripe.setBackgroundColor(0xFF804000); eventList.setBackgroundColor(0xE0402000); eventList.setDivider(new ColorDrawable(0xFF804000)); break;						
		}
		
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Divider thickness in pixels grows with screen density, from 1 at high to 4 at xxxhigh;
        // other densities get 1.
        switch (metrics.densityDpi)
        { 	      	
		case DisplayMetrics.DENSITY_HIGH: {eventList.setDividerHeight(1); } break;
		case DisplayMetrics.DENSITY_XHIGH: {eventList.setDividerHeight(2); } break;        
		case DisplayMetrics.DENSITY_XXHIGH: {eventList.setDividerHeight(3); } break;   
		case DisplayMetrics.DENSITY_XXXHIGH: {eventList.setDividerHeight(4); } break;   
		default: {eventList.setDividerHeight(1); } break;   	                     
        }
        
        View transparent = findViewById(R.id.dayTransparent);
		TodayEventsCloseListener onclick = new TodayEventsCloseListener(this);
		transparent.setOnClickListener(onclick);        
		

		// Built in the device's default time zone; the local name shadows the field, hence
		// this.day.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.YEAR, year);
		day.set(Calendar.MONTH, month);
		day.set(Calendar.DAY_OF_MONTH, this.day);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		dayStart = day.getTimeInMillis();
		int dow = day.get(Calendar.DAY_OF_WEEK);
			
	
		Format df = android.text.format.DateFormat.getDateFormat(this);
		String formatted = df.format(dayStart);
		TextView date = (TextView) findViewById(R.id.dayDateText);
		date.setText(formatted);
		date = (TextView) findViewById(R.id.dayDayText);
		// Calendar counts Sunday as 1, so day_1 is Sunday and day_7 Saturday.
		switch (dow)
		{
		case Calendar.SUNDAY: date.setText(R.string.day_1); break;
		case Calendar.MONDAY: date.setText(R.string.day_2); break;
		case Calendar.TUESDAY: date.setText(R.string.day_3); break;
		case Calendar.WEDNESDAY: date.setText(R.string.day_4); break;
		case Calendar.THURSDAY: date.setText(R.string.day_5); break;
		case Calendar.FRIDAY: date.setText(R.string.day_6); break;
		case Calendar.SATURDAY: date.setText(R.string.day_7); break;
		
		}
		
		// add rolls over month and year ends, for example 31 January becomes 1 February;
		// subtracting 2 ms keeps the window inside the chosen day.
		day.add(Calendar.DAY_OF_MONTH, 1);
		dayEnd = day.getTimeInMillis(); dayEnd -=2;	
		
		
		// The list is emptied before filling, so it holds only this day's items.
		if (events == null) events = new ArrayList();
		events.clear();
    	
        // Columns are read by position below (1 BEGIN, 2 END, 3 EVENT_ID), so this order must not
        // change.
        String[] INSTANCE_PROJECTION = new String[] 
        	{
        	         Instances._ID,  
        	         Instances.BEGIN,
        	         Instances.END,
        	         Instances.EVENT_ID
        	};
        
        // Instances returns one row per occurrence, so a recurring event shows once for each time
        // it falls in the window.
        Cursor cursor = CalendarContract.Instances.query(getContentResolver(), INSTANCE_PROJECTION, dayStart, dayEnd);
        int record = 0;
        while (cursor.moveToNext()) 
        {
        	long beg = cursor.getLong(1);  
	        long end = cursor.getLong(2);
	        long id = cursor.getLong(3);    	        
	        	        
	        // If no event row matches, the event id is shown as the title.
	        String title = String.valueOf(id);
	        boolean allday = false;
	        
	        String[] EVENT_PROJECTION = new String[] 
	            	{
	            	         Events._ID,  
	            	         Events.DTSTART,
	            	         Events.DTEND,
	            	         Events.RRULE,
	            	         Events.TITLE,
	            	         Events.ALL_DAY
	            	};
	        
	        // Index 4 is TITLE and index 5 is ALL_DAY in this projection.
	        Cursor ecurs = getContentResolver().query(Events.CONTENT_URI,EVENT_PROJECTION, Events._ID + " = ? ",new String[]{Long.toString(id)},null);
	        if (ecurs.moveToFirst())
	        {
	        	title = ecurs.getString(4);
	        	allday = (ecurs.getInt(5) == 1) ? true : false;
	        }
	        ecurs.close();
	    	
	    	Calendar beg_cal = Calendar.getInstance(); beg_cal.setTimeInMillis(beg);
	    	String beg_date = df.format(beg);
			Format tf = android.text.format.DateFormat.getTimeFormat(this);
	    	String beg_time = (allday)?getResources().getString(R.string.event_all_day) : tf.format(beg);
	    	String end_time = tf.format(end);
	    	String desc_string = beg_date +"  "+beg_time + " - " + end_time; 
	    	String time_string = beg_time + " - " + end_time;
	    	// dayStart plus the zone offset is UTC midnight of the chosen date, where all-day
	    	// events begin. Example: at UTC+3, dayStart is 21:00 UTC the day before, plus 3 h is
	    	// 00:00 UTC; an all-day event starting a day earlier falls below and is skipped before
	    	// record is counted.
	    	if (allday)
	    	{	
	    		time_string = getResources().getString(R.string.event_all_day);
	    		// all-day events that started before this day are not listed
	    		if (beg < dayStart + day.getTimeZone().getOffset(dayStart)) continue;
	    		desc_string = beg_date;
	    	}

	    	CalendarEvent item = new CalendarEvent(record,title,time_string,beg_date,desc_string,beg,end,id);
	    	events.add(item);	    	
	    	
	    	// Counts only listed items, so record numbers stay consecutive from 0.
	    	record++;
        }
    	cursor.close();
        if (record == 0)
	    {
    		// finish only schedules the close; onCreate still continues and builds the
    		// placeholder.
    		if (firstOpen) finish();
	    	CalendarEvent item = new CalendarEvent(record,getResources().getString(R.string.no_events),"");
	    	events.add(item);
	    }
		
        
        // The adapter gets the same list object, so its rows come straight from events.
        adapter = new WeekItemAdapter(getLayoutInflater(), events);
        eventList.setAdapter(adapter);
        TodayEventsItemClickListener onListClick = new TodayEventsItemClickListener(this);
        eventList.setOnItemClickListener(onListClick);
	}
	
	@Override protected void onStop()
	{
		super.onStop();
		// Finishing on stop means returning always runs onCreate again and requeries the calendar.
		finish();
	}

}
