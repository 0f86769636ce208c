/*
 * Dispatches MonthScreen clicks by view id, using screen.month as a 0-based index from 0 to 11
 * alongside screen.year. The previous and next buttons change month and year, call updateCalendar,
 * and then start EventDaysTask with screen.monthStartMillis as it stands after that call. The
 * other buttons open the month chooser, the month's event list, the year view, a new-event editor
 * or the system calendar, or close the screen.
 */
package ru.talvenix.home.screens;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

/**
 * Handles the MonthScreen buttons. Any id not listed here goes to the screen's showDayEvents.
 */
final class MonthClickListener implements View.OnClickListener
{
    final MonthScreen screen;

    MonthClickListener(MonthScreen screenPrm)
    {
        screen = screenPrm;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.monthPrev:
                // Stepping back from month 0 wraps to 11 and lowers the year by one. For example,
                // month 0 of year Y becomes month 11 of year Y-1.
                if (screen.month==0)
                {
                    screen.month = 11;
                    screen.year--;
                }
                else screen.month--;
                screen.updateCalendar();
                new EventDaysTask(screen).execute(screen.monthStartMillis);
                break;
            case R.id.monthMonth:
                MonthScreen.showMonthChooser(screen);
                break;
            case R.id.monthNext:
                // Stepping forward from month 11 wraps to 0 and raises the year by one.
                if (screen.month==11)
                {
                    screen.month = 0;
                    screen.year++;
                }
                else screen.month++;
                screen.updateCalendar();
                new EventDaysTask(screen).execute(screen.monthStartMillis);
                break;
            case R.id.monthTransparent:
                screen.finish();
                break;
            case R.id.monthEvents:
                Intent events = new Intent(screen.getBaseContext(),MonthEventsScreen.class);
                // Year and month are passed as extras, with the month still 0-based.
                events.putExtra("year",screen.year);
                events.putExtra("month",screen.month);
                screen.startActivity(events);
                break;
            case R.id.monthYear:
                Intent monthIntent = new Intent(screen.getBaseContext(), YearCalendarScreen.class);
                monthIntent.putExtra("year",screen.year);
                screen.startActivity(monthIntent);
                // This screen finishes after starting the year view, so Back from there does not
                // return here.
                screen.finish();
                break;
            case R.id.monthAdd:
                // This intent asks another app to create a calendar event.
                Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
                try
                {
                    // If no app handles the insert intent, startActivity throws, and the catch
                    // shows the error_shortcut toast instead.
                    screen.startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(screen.context, screen.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.monthCalendar:
                long startMillis = screen.monthStartMillis;
                // Builds a view URI of the form calendar provider URI, then /time/, then the month
                // start in milliseconds, which opens the calendar app at that moment.
                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                builder.appendPath("time");
                ContentUris.appendId(builder, startMillis);
                Intent calendarintent = new Intent(Intent.ACTION_VIEW)
                    .setData(builder.build());
                screen.startActivity(calendarintent);
                screen.finish();
                break;
            default:
                // The clicked view's id is passed on, so day cells must not share ids with the
                // buttons above.
                MonthScreen.showDayEvents(screen, view.getId());
                break;
        }
    }
}
