/*
 * Opens EventScreen for a tapped row of TodayEventsScreen, passing the event's title, date, time,
 * start, end and event id as extras.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class TodayEventsItemClickListener implements AdapterView.OnItemClickListener {

	final TodayEventsScreen screen;

	TodayEventsItemClickListener(TodayEventsScreen screen) {
		this.screen = screen;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
		// The position indexes screen.events directly, so that list must be in the same order as
		// the displayed rows.
		CalendarEvent event = (CalendarEvent) screen.events.get(position);
		// Rows whose timestamp is 0 are not opened, so tapping them does nothing.
		if (event.timestamp != 0) {
			Intent intent = new Intent(screen.getBaseContext(), EventScreen.class);
			intent.putExtra("name", event.title);
			intent.putExtra("date", event.date);
			intent.putExtra("time", event.time);
			intent.putExtra("begin", event.timestamp);
			intent.putExtra("end", event.endTime);
			intent.putExtra("event", event.eventId);
			screen.startActivity(intent);
		}
	}
}
