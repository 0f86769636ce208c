/*
 * Finds the next calendar event in the coming seven days on a background thread and shows it on
 * the home fragment. doInBackground queries calendar instances in that window and looks up each
 * instance's event row for its title and all-day flag. It builds one CalendarEvent, or a no-events
 * placeholder when nothing qualifies. onPostExecute copies the result into the fragment's shared
 * eventData, writes it into three text views and clears the fragment's eventTask field. A
 * cancelled or failed load yields null, which leaves the views unchanged.
 */
package ru.talvenix.home.screens;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.text.Format;
import java.util.Calendar;

final class CalendarEventLoader extends AsyncTask {
    final HomeFragment fragment;

    CalendarEventLoader(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        CalendarEvent event = new CalendarEvent();
        Calendar now = Calendar.getInstance();
        Calendar future = (Calendar) now.clone();
        // The window ends seven days from now.
        future.add(Calendar.DATE, 7);
        // Both bounds move one millisecond inward, from now and from the seven-day mark.
        long startTime = now.getTimeInMillis() + 1;
        long endTime = future.getTimeInMillis() - 1;
        String INSTANCE_PROJECTION_BEGIN = "begin";
        String INSTANCE_PROJECTION_END = "end";
        String INSTANCE_PROJECTION_EVENT_ID = "event_id";
        String[] INSTANCE_PROJECTION = new String[]{"_id", INSTANCE_PROJECTION_BEGIN, INSTANCE_PROJECTION_END, INSTANCE_PROJECTION_EVENT_ID};
        // Columns are read by position later: 1 is begin, 2 is end, 3 is event_id, and index 0
        // (_id) is not read.
        Cursor cur = CalendarContract.Instances.query(this.fragment.getActivity().getContentResolver(), INSTANCE_PROJECTION, startTime, endTime);
        if (cur == null) {
            return null;
        }
        int current = 0;
        while (cur.moveToNext()) {
            long begin = cur.getLong(1);
            long end = cur.getLong(2);
            long eventID = cur.getLong(3);
            String EVENT_ID = String.valueOf(eventID);
            String title = EVENT_ID;
            String[] EVENT_PROJECTION = new String[]{"_id", "dtstart", "dtend", "rrule", "title", "allDay"};
            Cursor cur2 = this.fragment.getActivity().getContentResolver().query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, "_id = ? ", new String[]{Long.toString(eventID)}, null);
            // A failed event lookup abandons the whole load; the instances cursor is closed first,
            // and null leaves the views untouched.
            if (cur2 == null) {
                cur.close();
                return null;
            }
            int allDayColumn;
            if (cur2.moveToFirst()) {
                title = cur2.getString(4);
                allDayColumn = cur2.getInt(5);
            } else {
                // No matching event row: the instance is treated as timed and the id text serves
                // as the title.
                allDayColumn = 0;
                title = EVENT_ID;
            }
            cur2.close();
            // after an all-day event, only a timed event within the following day replaces it
            if (current > 0) {
                // 86400000 ms is 24 hours; e.g. with an all-day event stored at Monday 00:00,
                // instances beginning up to Tuesday 00:00 are still examined, while a later one
                // stops the scan and keeps the all-day event.
                if (begin > event.timestamp + 86400000) {
                    break;
                }
                if (allDayColumn == 1) {
                    continue;
                }
            }
            String tp = DateFormat.getDateFormat(this.fragment.getActivity()).format(Long.valueOf(begin));
            Format timf = DateFormat.getTimeFormat(this.fragment.getActivity());
            // EVENT_ID is reused as the display time: either the all-day label or "begin - end" in
            // the device's time format.
            if (allDayColumn == 1) {
                EVENT_ID = this.fragment.getResources().getString(R.string.event_all_day);
            } else {
                EVENT_ID = timf.format(Long.valueOf(begin)) + " - " + timf.format(Long.valueOf(end));
            }
            event.title = title;
            event.time = EVENT_ID;
            event.date = tp;
            event.timestamp = begin;
            event.endTime = end;
            event.eventId = eventID;
            current++;
            // A timed event ends the scan at once; an all-day one is stored but the loop keeps
            // looking for a timed one, unless the task has been cancelled.
            if (allDayColumn == 0) {
                break;
            } else if (isCancelled()) {
                break;
            }
        }
        cur.close();
        if (isCancelled()) {
            return null;
        }
        // Nothing was stored, so the result becomes the no-events text with empty strings and
        // zeroed times.
        if (current == 0) {
            event.title = this.fragment.getResources().getString(R.string.no_events);
            event.time = "";
            event.date = "";
            event.timestamp = 0;
            event.endTime = 0;
            event.eventId = 0;
        } else {
            // The formatted date is replaced with "today" or "tomorrow" by matching the event's
            // day-of-month against today's and tomorrow's; e.g. on the 31st the roll-over makes
            // tomorrow's number 1.
            Calendar cal = Calendar.getInstance();
            int yday = cal.get(Calendar.DAY_OF_MONTH);
            cal.add(Calendar.DATE, 1);
            int tomorrow = cal.get(Calendar.DAY_OF_MONTH);
            cal.setTimeInMillis(event.timestamp);
            if (cal.get(Calendar.DAY_OF_MONTH) == yday) {
                event.date = this.fragment.getResources().getString(R.string.today);
            } else if (cal.get(Calendar.DAY_OF_MONTH) == tomorrow) {
                event.date = this.fragment.getResources().getString(R.string.tomorrow);
            }
        }
        // Checked again because the date work above can run after a cancel request.
        return isCancelled() ? null : event;
    }

    /**
     * Runs on the UI thread; a null result skips the view update but still clears eventTask.
     */
    @Override
    protected final void onPostExecute(Object result) {
        CalendarEvent event = (CalendarEvent) result;
        if (event != null) {
            this.fragment.eventData.title = event.title;
            this.fragment.eventData.time = event.time;
            this.fragment.eventData.date = event.date;
            this.fragment.eventData.timestamp = event.timestamp;
            this.fragment.eventData.endTime = event.endTime;
            this.fragment.eventData.eventId = event.eventId;
            ((TextView) this.fragment.rootView.findViewById(R.id.homeEventName)).setText(this.fragment.eventData.title);
            ((TextView) this.fragment.rootView.findViewById(R.id.homeEventTime)).setText(this.fragment.eventData.time);
            ((TextView) this.fragment.rootView.findViewById(R.id.homeEventDate)).setText(this.fragment.eventData.date);
        }
        // Cleared whether or not a result arrived.
        this.fragment.eventTask = null;
    }
}
