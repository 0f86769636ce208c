/*
 * Opens EventScreen for a tapped entry in the day's event list. The event's title, date, time,
 * start and end timestamps and event id are passed as extras.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DayEventsItemClickListener implements AdapterView.OnItemClickListener {

	final TodayEventsScreen screen;

	DayEventsItemClickListener(TodayEventsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int position, long id) {
		CalendarEvent entry = (CalendarEvent) screen.events.get(position);

		// Entries with a timestamp of 0 are skipped, so tapping them does nothing.
		if (entry.timestamp != 0) {
			Intent intent = new Intent(screen.getBaseContext(), EventScreen.class);
			intent.putExtra("name", entry.title);
			intent.putExtra("date", entry.date);
			intent.putExtra("time", entry.time);
			intent.putExtra("begin", entry.timestamp);
			intent.putExtra("end", entry.endTime);
			intent.putExtra("event", entry.eventId);
			screen.startActivity(intent);
		}
	}
}
