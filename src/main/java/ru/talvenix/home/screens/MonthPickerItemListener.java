/*
 * Applies the month picked in the month chooser. The list position becomes screen.month, and the
 * dialog is dismissed. The calendar is then redrawn, and EventDaysTask is restarted for the new
 * month start. The year is left unchanged.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class MonthPickerItemListener implements AdapterView.OnItemClickListener
{
    final MonthScreen screen;

    MonthPickerItemListener(MonthScreen screenPrm)
    {
        screen = screenPrm;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions 0 to 11 set the month equal to the position. Any other position leaves the
        // month unchanged, but the dialog is still closed and the calendar redrawn.
        switch (position)
        {
            case 0:
                screen.month=0;
                break;
            case 1:
                screen.month=1;
                break;
            case 2:
                screen.month=2;
                break;
            case 3:
                screen.month=3;
                break;
            case 4:
                screen.month=4;
                break;
            case 5:
                screen.month=5;
                break;
            case 6:
                screen.month=6;
                break;
            case 7:
                screen.month=7;
                break;
            case 8:
                screen.month=8;
                break;
            case 9:
                screen.month=9;
                break;
            case 10:
                screen.month=10;
                break;
            case 11:
                screen.month=11;
                break;
        }
        screen.monthDialog.dismiss();
        // updateCalendar has to run before the task starts, because the task is given
        // monthStartMillis as read right after it.
        screen.updateCalendar();
        new EventDaysTask(screen).execute(screen.monthStartMillis);
    }
}
