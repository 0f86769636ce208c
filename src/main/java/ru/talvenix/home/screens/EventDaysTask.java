/*
 * Marks the days of the month shown on MonthScreen that have calendar events. MonthClickListener
 * and MonthPickerItemListener call updateCalendar first and then start this task with
 * screen.monthStartMillis. doInBackground queries CalendarContract.Instances for the month that
 * begins at that value and builds an array of 31 flags, indexed by day of month minus one.
 * onPostExecute runs on the UI thread: it clears all 37 grid cells and then tints the cell of each
 * flagged day. It uses screen.daysInMonth and screen.firstDayOffset to turn a day number into a
 * cell number.
 */
package ru.talvenix.home.screens;

import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The input is the month's start time in milliseconds, and the result holds one flag per day. Only
 * the background step reads the calendar provider, and only the post-execute step touches views.
 */
final class EventDaysTask extends AsyncTask<Long,Void,int[]>
{
    /**
     * The background step uses it for the content resolver. The UI step uses it for findViewById,
     * daysInMonth and firstDayOffset.
     */
    final MonthScreen screen;

    EventDaysTask(MonthScreen screenPrm)
    {
        screen = screenPrm;
    }

    @Override
    protected final int[] doInBackground(Long... dates)
    {
        // 31 slots cover the longest month. A slot holds 1 when at least one instance starts on
        // that day and stays 0 otherwise.
        int[] days = new int[31];
        // Only the first argument is read, so execute must be given at least one value.
        long startMillis = dates[0];
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(startMillis);
        // The calendar is moved one calendar month forward rather than by a fixed number of days,
        // so months of 28 to 31 days all get the right length.
        beginTime.add(Calendar.MONTH,1);
        // The end is two milliseconds before the next month's start. For example, a start at
        // midnight on the 1st of a 30-day month gives an end of 23:59:59.998 on the 30th.
        long endMillis = beginTime.getTimeInMillis()-2;
        // Column 0 is the instance id and column 1 is its begin time, which the loop reads by
        // index 1.
        String[] instaceProjection = new String[] {CalendarContract.Instances._ID,CalendarContract.Instances.BEGIN};
        // The provider returns instances within the window, with recurring events expanded into
        // separate instances, so a repeating event can mark several days.
        Cursor instanceCursor = CalendarContract.Instances.query(screen.getContentResolver(), instaceProjection, startMillis, endMillis);
        while (instanceCursor.moveToNext())
        {
            long begin = instanceCursor.getLong(1);
            // Only instances that start at or after the month start count. An event that began in
            // the previous month and runs into this one marks no day.
            if (begin >= startMillis)
            {
                // Get as day of month
                beginTime.setTimeInMillis(begin);
                // The same Calendar object is reused, in the default time zone. A begin time on
                // the 15th sets days[14] to 1. Several events on one day just write 1 again.
                days[beginTime.get(Calendar.DAY_OF_MONTH)-1] = 1;
            }
        }
        // The cursor is closed before returning, and it is read only inside this method.
        instanceCursor.close();
        return days;
    }

    /**
     * Runs on the UI thread with the array from doInBackground. It redraws marks from scratch, so
     * a mark from an earlier month cannot remain on a cell.
     */
    @Override
    protected final void onPostExecute(int[] days)
    {
        // Clear the event marks on all day cells
        TextView day = (TextView) screen.findViewById(R.id.monthDay01);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay02);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay03);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay04);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay05);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay06);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay07);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay08);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay09);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay10);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay11);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay12);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay13);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay14);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay15);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay16);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay17);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay18);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay19);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay20);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay21);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay22);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay23);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay24);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay25);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay26);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay27);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay28);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay29);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay30);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay31);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay32);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay33);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay34);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay35);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay36);
        day.setBackgroundColor(Color.TRANSPARENT);
        day = (TextView) screen.findViewById(R.id.monthDay37);
        day.setBackgroundColor(Color.TRANSPARENT);
        // The loop only visits the current month's days, so any flags past daysInMonth are
        // ignored. daysInMonth must not exceed 31, or days[i] goes out of range.
        for (int i=0; i<screen.daysInMonth; i++)
        {
            int cday = days[i];
            // Converts the day number into a grid cell number. With firstDayOffset 3, the 1st of
            // the month is number 4 and uses monthDay04.
            int number = i+1+screen.firstDayOffset;
            if (cday!=0)
            {
                // Numbers 1 to 36 each pick the matching cell. Every other value, 37 included,
                // falls to monthDay37.
                switch (number)
                {
                    case 1:
                        day = (TextView) screen.findViewById(R.id.monthDay01);
                        break;
                    case 2:
                        day = (TextView) screen.findViewById(R.id.monthDay02);
                        break;
                    case 3:
                        day = (TextView) screen.findViewById(R.id.monthDay03);
                        break;
                    case 4:
                        day = (TextView) screen.findViewById(R.id.monthDay04);
                        break;
                    case 5:
                        day = (TextView) screen.findViewById(R.id.monthDay05);
                        break;
                    case 6:
                        day = (TextView) screen.findViewById(R.id.monthDay06);
                        break;
                    case 7:
                        day = (TextView) screen.findViewById(R.id.monthDay07);
                        break;
                    case 8:
                        day = (TextView) screen.findViewById(R.id.monthDay08);
                        break;
                    case 9:
                        day = (TextView) screen.findViewById(R.id.monthDay09);
                        break;
                    case 10:
                        day = (TextView) screen.findViewById(R.id.monthDay10);
                        break;
                    case 11:
                        day = (TextView) screen.findViewById(R.id.monthDay11);
                        break;
                    case 12:
                        day = (TextView) screen.findViewById(R.id.monthDay12);
                        break;
                    case 13:
                        day = (TextView) screen.findViewById(R.id.monthDay13);
                        break;
                    case 14:
                        day = (TextView) screen.findViewById(R.id.monthDay14);
                        break;
                    case 15:
                        day = (TextView) screen.findViewById(R.id.monthDay15);
                        break;
                    case 16:
                        day = (TextView) screen.findViewById(R.id.monthDay16);
                        break;
                    case 17:
                        day = (TextView) screen.findViewById(R.id.monthDay17);
                        break;
                    case 18:
                        day = (TextView) screen.findViewById(R.id.monthDay18);
                        break;
                    case 19:
                        day = (TextView) screen.findViewById(R.id.monthDay19);
                        break;
                    case 20:
                        day = (TextView) screen.findViewById(R.id.monthDay20);
                        break;
                    case 21:
                        day = (TextView) screen.findViewById(R.id.monthDay21);
                        break;
                    case 22:
                        day = (TextView) screen.findViewById(R.id.monthDay22);
                        break;
                    case 23:
                        day = (TextView) screen.findViewById(R.id.monthDay23);
                        break;
                    case 24:
                        day = (TextView) screen.findViewById(R.id.monthDay24);
                        break;
                    case 25:
                        day = (TextView) screen.findViewById(R.id.monthDay25);
                        break;
                    case 26:
                        day = (TextView) screen.findViewById(R.id.monthDay26);
                        break;
                    case 27:
                        day = (TextView) screen.findViewById(R.id.monthDay27);
                        break;
                    case 28:
                        day = (TextView) screen.findViewById(R.id.monthDay28);
                        break;
                    case 29:
                        day = (TextView) screen.findViewById(R.id.monthDay29);
                        break;
                    case 30:
                        day = (TextView) screen.findViewById(R.id.monthDay30);
                        break;
                    case 31:
                        day = (TextView) screen.findViewById(R.id.monthDay31);
                        break;
                    case 32:
                        day = (TextView) screen.findViewById(R.id.monthDay32);
                        break;
                    case 33:
                        day = (TextView) screen.findViewById(R.id.monthDay33);
                        break;
                    case 34:
                        day = (TextView) screen.findViewById(R.id.monthDay34);
                        break;
                    case 35:
                        day = (TextView) screen.findViewById(R.id.monthDay35);
                        break;
                    case 36:
                        day = (TextView) screen.findViewById(R.id.monthDay36);
                        break;
                    default:
                        day = (TextView) screen.findViewById(R.id.monthDay37);
                        break;
                }
                // The colour is ARGB with alpha 0x40, so the tint is about a quarter opaque and
                // the day number stays readable.
                day.setBackgroundColor(0x40006080);
            }
        }
    }
}
