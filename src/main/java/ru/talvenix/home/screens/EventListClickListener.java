/*
 * Opens EventScreen for the tapped entry of MonthEventsScreen.events, passing the event's title,
 * date, time, begin and end timestamps, and event id as named extras. Entries with a zero
 * timestamp open nothing.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class EventListClickListener implements AdapterView.OnItemClickListener
{
    final MonthEventsScreen screen;

    EventListClickListener(MonthEventsScreen screenPrm)
    {
        screen = screenPrm;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes screen.events directly, so the list must keep the same order as the
        // list view.
        CalendarEvent event = (CalendarEvent) screen.events.get(position);
        if (event.timestamp!=0)
        {
            Intent intent = new Intent(screen.getBaseContext(), EventScreen.class);
            intent.putExtra("name",event.title);
            intent.putExtra("date",event.date);
            intent.putExtra("time",event.time);
            intent.putExtra("begin",event.timestamp);
            intent.putExtra("end",event.endTime);
            intent.putExtra("event",event.eventId);
            screen.startActivity(intent);
        }
    }
}
