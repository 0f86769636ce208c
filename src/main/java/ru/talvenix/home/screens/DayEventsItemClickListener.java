package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DayEventsItemClickListener implements AdapterView.OnItemClickListener {

	final DayEventsScreen screen;

	DayEventsItemClickListener(DayEventsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int position, long id) {
		// The list position indexes events directly.
		CalendarEvent entry = (CalendarEvent) screen.events.get(position);

		// Rows with begin 0 have no event to open, so a tap on them does nothing.
		if (entry.begin != 0) {
			Intent intent = new Intent(screen.getBaseContext(), EventScreen.class);
			intent.putExtra("name", entry.name);
			intent.putExtra("date", entry.date);
			intent.putExtra("time", entry.time);
			intent.putExtra("begin", entry.begin);
			intent.putExtra("end", entry.end);
			intent.putExtra("event", entry.event);
			screen.startActivity(intent);
		}
	}
}
