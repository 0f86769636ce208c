/*
 * Looks up the most recent incoming or outgoing call on a background thread and shows it in the
 * home fragment's event area. doInBackground reads the call log newest first and stops at the
 * first matching row. It fills a CalendarEvent with the caller, the time and a date that reads
 * "today" for a call on the current day. With no such call, the no-calls text remains.
 * onPostExecute copies the result into the fragment's shared eventData, sets the three text views
 * and clears the fragment's calendarTask field.
 */
package ru.talvenix.home.screens;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.Calendar;

final class LastCallLoader extends AsyncTask {
    final HomeFragment fragment;

    LastCallLoader(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        // Starts as the no-calls placeholder, so an empty log or a null cursor still produces a
        // result.
        CalendarEvent calldata = new CalendarEvent();
        calldata.title = this.fragment.getResources().getString(R.string.no_calls);
        calldata.time = "";
        calldata.date = "";
        calldata.timestamp = 0;
        calldata.endTime = 0;
        calldata.eventId = 0;
        // A null projection returns every column, so columns are located by name below, and "date
        // DESC" puts the newest call first.
        Cursor managedCursor = this.fragment.getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "date DESC");
        if (managedCursor != null) {
            while (managedCursor.moveToNext()) {
                String phName = managedCursor.getString(managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                String phNumber = managedCursor.getString(managedCursor.getColumnIndex(CallLog.Calls.NUMBER));
                long callDate = managedCursor.getLong(managedCursor.getColumnIndex(CallLog.Calls.DATE));
                int callType = managedCursor.getInt(managedCursor.getColumnIndex(CallLog.Calls.TYPE));
                // The shown name falls back to the number, then to a fixed placeholder when both
                // are null.
                String callerName = phName == null ? phNumber == null ? "???" : phNumber : phName;
                // only the latest incoming or outgoing call is shown
                if (callType == 1 || callType == 2) {
                    // Types 1 and 2 are the call log's incoming and outgoing codes; missed calls
                    // and other types are passed over.
                    int yday;
                    calldata.title = callerName;
                    calldata.timestamp = callDate;
                    calldata.time = DateFormat.getTimeFormat(this.fragment.getActivity()).format(Long.valueOf(callDate));
                    Calendar cal = Calendar.getInstance();
                    yday = cal.get(Calendar.DAY_OF_YEAR);
                    int year = cal.get(Calendar.YEAR);
                    cal.setTimeInMillis(calldata.timestamp);
                    // Both the day of year and the year must match; e.g. a call on the same
                    // calendar day a year ago shares the day number but not the year, so it gets a
                    // formatted date.
                    if (cal.get(Calendar.DAY_OF_YEAR) == yday && cal.get(Calendar.YEAR) == year) {
                        calldata.date = this.fragment.getResources().getString(R.string.today);
                    } else {
                        calldata.date = DateFormat.getDateFormat(this.fragment.getActivity()).format(Long.valueOf(callDate));
                    }
                    break;
                }
            }
            managedCursor.close();
        }
        // A cancel request discards the result and leaves the views as they were.
        return isCancelled() ? null : calldata;
    }

    /**
     * Writes the same eventData fields and text views as CalendarEventLoader, so whichever task
     * finishes last decides what is shown.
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
        this.fragment.calendarTask = null;
    }
}
