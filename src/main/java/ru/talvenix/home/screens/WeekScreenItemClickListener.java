package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// Обработчик нажатий на ячейки списка
final class WeekScreenItemClickListener implements AdapterView.OnItemClickListener {
	
	// Поля
	final WeekScreen screen;
	
	// Конструктор
	WeekScreenItemClickListener(WeekScreen value) {
		screen = value;
	}
	
	// Методы
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		CalendarEvent cell = (CalendarEvent) screen.events.get(position);
		// Rows whose timestamp is 0 are ignored. Other rows open EventScreen with title, date,
		// time, begin, end and event id.
		if (cell.timestamp != 0) {
			Intent intent = new Intent(screen.getBaseContext(), EventScreen.class);
			intent.putExtra("name", cell.title);
			intent.putExtra("date", cell.date);
			intent.putExtra("time", cell.time);
			intent.putExtra("begin", cell.timestamp);
			intent.putExtra("end", cell.endTime);
			intent.putExtra("event", cell.eventId);
			screen.startActivity(intent);
		}
		
	} // onItemClick

} // WeekScreenItemClickListener
