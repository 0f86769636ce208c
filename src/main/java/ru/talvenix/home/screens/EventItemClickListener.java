/*
 * Opens EventScreen for the tapped event, passing its title, date, time, begin and end timestamps
 * and event id as extras. Entries whose timestamp is 0 are ignored.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class EventItemClickListener implements AdapterView.OnItemClickListener {
    final LeftHomeFragment owner;

    EventItemClickListener(LeftHomeFragment f) {
        owner = f;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Reads the owner's events list by position, not the adapter's item, so that list and the
        // displayed rows must stay in the same order.
        CalendarEvent eventItem = (CalendarEvent) owner.events.get(pos);
        if (eventItem.timestamp != 0) {
            Intent intent = new Intent(owner.getActivity().getBaseContext(), EventScreen.class);
            intent.putExtra("name", eventItem.title);
            intent.putExtra("date", eventItem.date);
            intent.putExtra("time", eventItem.time);
            intent.putExtra("begin", eventItem.timestamp);
            intent.putExtra("end", eventItem.endTime);
            intent.putExtra("event", eventItem.eventId);
            owner.startActivity(intent);
        }
    }
}
