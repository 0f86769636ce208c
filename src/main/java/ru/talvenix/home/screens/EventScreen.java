/*
 * Displays a single calendar event on its own screen, using the same steps as the home variant but
 * with the event_screen layout and its view ids. Name and time come straight from Intent extras.
 * The date gets a weekday suffix computed from the "begin" timestamp, and the description area is
 * filled from the Events provider row matching the "event" id. An EventScreenClickListener handles
 * the three clickable views, and the activity closes as soon as it stops.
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
 * Экран событий
 */
public class EventScreen extends Activity {
    /**
     * The activity as a Context, used for getContentResolver in onCreate.
     */
    Context context = this;

    TextView eventName;
    TextView eventDate;
    TextView eventTime;
    TextView eventDescription;

    /**
     * Millisecond timestamps from the "begin" and "end" extras, defaulting to 0 when absent.
     */
    long begin;
    long end;
    /**
     * Events._ID to look up; taken from the "event" extra with 0 as fallback.
     */
    long eventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_screen);
        eventName = (TextView) findViewById(R.id.eventName);
        eventDate = (TextView) findViewById(R.id.eventDate);
        eventTime = (TextView) findViewById(R.id.eventTime);
        eventDescription = (TextView) findViewById(R.id.eventDescription);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String date = intent.getStringExtra("date");
        String time = intent.getStringExtra("time");

        begin = intent.getLongExtra("begin", 0);
        end = intent.getLongExtra("end", 0);
        eventId = intent.getLongExtra("event", 0);

        eventName.setText(name);
        eventTime.setText(time);

        // Background, edit and calendar views share this one listener, which receives the
        // activity.
        EventScreenClickListener eventClickListener = new EventScreenClickListener(this);
        this.findViewById(R.id.eventTransparent).setOnClickListener(eventClickListener);
        this.findViewById(R.id.eventEdit).setOnClickListener(eventClickListener);
        this.findViewById(R.id.eventCalendar).setOnClickListener(eventClickListener);

        /* Определяем день недели события */
        date = date + "  (";
        // DAY_OF_WEEK yields 1 for Sunday up to 7 for Saturday in the default time zone. For
        // example, begin = 86400000 (2 Jan 1970 00:00 UTC, a Friday) gives 6 and appends day_6 in
        // UTC. A null "date" extra turns into the text "null" when concatenated.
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

        // Index positions are relied on below: 4 is DESCRIPTION and 5 is EVENT_LOCATION.
        String[] INSTANCE_PROJECTION = new String[]{
                CalendarContract.Events._ID,
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.RRULE,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.EVENT_LOCATION,
        };

        // Selects at most the row whose _id equals eventId, passed as a string argument.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, INSTANCE_PROJECTION, "_id = ? ", new String[]{Long.toString(eventId)}, null);

        // Null provider values become "" before the empty checks.
        if (cursor.moveToFirst()) {
            String description = "";
            if (cursor.getString(4) != null) description = cursor.getString(4);
            String location = "";
            if (cursor.getString(5) != null) location = cursor.getString(5);
            // Location goes first and description follows on a new line when both exist. With
            // neither present, the existing text is left and its size drops to 20 dip.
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
        cursor.close();
    }

    /**
     * The screen is finished on stop, so it is rebuilt from the Intent next time.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
