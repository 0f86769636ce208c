/*
 * Shows one calendar event passed in through the launching Intent. The "name" and "time" extras go
 * straight to their text views. The "date" extra gets a weekday name appended in parentheses,
 * worked out from the "begin" milliseconds. The description view is filled from the Calendar
 * provider row whose _id equals the "event" extra. Three views share one EventHomeClickListener,
 * and the activity finishes itself whenever it stops, so it does not stay behind once hidden.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Для экрана событий
 */
public class EventHome extends Activity {
    /**
     * Holds the activity itself; the provider query goes through its content resolver.
     */
    Context context = this;

    TextView eventName;
    TextView eventDate;
    TextView eventTime;
    TextView eventDescription;

    /**
     * Event start and end in epoch milliseconds, read from the "begin" and "end" extras; each
     * becomes 0 when its extra is missing.
     */
    long begin;
    long end;
    /**
     * Row _id in CalendarContract.Events, bound as the only selection argument of the query below.
     */
    long eventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_home);
        eventName = (TextView) findViewById(R.id.eventHomeName);
        eventDate = (TextView) findViewById(R.id.eventHomeDate);
        eventTime = (TextView) findViewById(R.id.eventHomeTime);
        eventDescription = (TextView) findViewById(R.id.eventHomeDescription);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String date = intent.getStringExtra("date");
        String time = intent.getStringExtra("time");

        begin = intent.getLongExtra("begin", 0);
        end = intent.getLongExtra("end", 0);
        eventId = intent.getLongExtra("event", 0);

        eventName.setText(name);
        eventTime.setText(time);

        // One listener instance serves the background view and both buttons; it is given this
        // activity so it can act on it.
        EventHomeClickListener eventClickListener = new EventHomeClickListener(this);
        this.findViewById(R.id.eventHomeTransparent).setOnClickListener(eventClickListener);
        this.findViewById(R.id.eventHomeEdit).setOnClickListener(eventClickListener);
        this.findViewById(R.id.eventHomeCalendar).setOnClickListener(eventClickListener);

        /* Определяем день недели события */
        date = date + "  (";
        // Calendar uses the default time zone, and DAY_OF_WEEK runs from 1 (Sunday) to 7
        // (Saturday), matching day_1..day_7. Example: a missing "begin" extra gives 0, which is
        // Thursday 1 Jan 1970 in UTC, so case 5 appends day_5. West of UTC the same instant is
        // still Wednesday, so case 4 is chosen. If the "date" extra is missing, the concatenation
        // above begins with the text "null".
        Calendar time_ob = Calendar.getInstance();
        time_ob.setTimeInMillis(begin);
        switch (time_ob.get(Calendar.DAY_OF_WEEK)) {
            case 1: {
                date = date + getResources().getString(R.string.day_1);
                break;
            }
            case 2: {
                date = date + getResources().getString(R.string.day_2);
                break;
            }
            case 3: {
                date = date + getResources().getString(R.string.day_3);
                break;
            }
            case 4: {
                date = date + getResources().getString(R.string.day_4);
                break;
            }
            case 5: {
                date = date + getResources().getString(R.string.day_5);
                break;
            }
            case 6: {
                date = date + getResources().getString(R.string.day_6);
                break;
            }
            case 7: {
                date = date + getResources().getString(R.string.day_7);
                break;
            }
        }
        date = date + ")";

        eventDate.setText(date);

        // Column order matters: the reads below take DESCRIPTION at index 4 and EVENT_LOCATION at
        // index 5, so reordering this array would swap or break them.
        String[] INSTANCE_PROJECTION = new String[]{
                CalendarContract.Events._ID,
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.RRULE,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.EVENT_LOCATION,
        };

        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, INSTANCE_PROJECTION, "_id = ? ", new String[]{Long.toString(eventId)}, null);

        // Only the first matching row is read. Null columns are treated as empty strings so the
        // isEmpty checks below can run.
        if (cursor.moveToFirst()) {
            String description = "";
            if (cursor.getString(4) != null) description = cursor.getString(4);
            String location = "";
            if (cursor.getString(5) != null) location = cursor.getString(5);
            // Location and description together show as "location\ndescription", and either one
            // alone is shown as it is. When both are empty, the layout's text is kept and only its
            // size is set to 20 dip.
            if (!location.isEmpty()) {
                if (!description.isEmpty()) {
                    description = location + "\n" + description;
                    eventDescription.setText(description);
                } else eventDescription.setText(location);
            } else if (!description.isEmpty()) {
                eventDescription.setText(description);
            } else
                eventDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
    }

    /**
     * Finishing on every stop means a later launch always builds a fresh screen from its new
     * Intent.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
