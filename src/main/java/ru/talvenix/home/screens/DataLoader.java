/*
 * Scans every contact birthday off the main thread, then sets the home fragment's birthdayState
 * and refreshes its status icon. Clearing fragment.dataTask on both finish and cancel marks that
 * no check is running.
 */
package ru.talvenix.home.screens;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The daily birthday check for the status icon: birthdayState 1 when a contact's birthday is
 * today, 2 when one is tomorrow, 0 otherwise.
 */
final class DataLoader extends AsyncTask {
    final HomeFragment fragment;

    DataLoader(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        int state = 0;
        // Selects DATA1 of contact event rows whose event type is birthday.
        Cursor birthdays = fragment.getActivity().getContentResolver().query(Data.CONTENT_URI,
                new String[] { Data.DATA1 }, Data.MIMETYPE + " = ? AND " + Data.DATA2 + " = ?",
                new String[] { Event.CONTENT_ITEM_TYPE, String.valueOf(Event.TYPE_BIRTHDAY) }, null);
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so on 31 December tomorrow is 1 January.
        tomorrow.add(Calendar.DATE, 1);
        Calendar birthday = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // A match for today ends the scan. A match for tomorrow keeps it going, since a later row
        // may still be today, so today wins over tomorrow.
        while (state != 1 && birthdays.moveToNext()) {
            try {
                birthday.setTime(BirthdayScreen.parseBirthday(format, birthdays.getString(0)));
            } catch (ParseException e) {
                // A date that does not parse skips just that row.
                continue;
            }
            // Only month and day are compared, so a birthday on 5 March in any year matches on 5
            // March.
            if (birthday.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && birthday.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                state = 1;
            } else if (birthday.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH)
                    && birthday.get(Calendar.DAY_OF_MONTH) == tomorrow.get(Calendar.DAY_OF_MONTH)) {
                state = 2;
            }
        }
        birthdays.close();
        return state;
    }

    @Override
    protected final void onPostExecute(Object result) {
        fragment.birthdayState = (Integer) result;
        fragment.updateStatusIcon();
        fragment.dataTask = null;
    }

    @Override
    protected final void onCancelled(Object result) {
        fragment.dataTask = null;
    }
}
