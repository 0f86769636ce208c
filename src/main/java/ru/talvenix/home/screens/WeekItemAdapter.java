/*
 * Supplies rows for an event list from a list of CalendarEvent objects, inflating week_item rows
 * and filling in the title, time and a date icon. Row ids are the positions themselves. A row
 * whose time text is empty gets a transparent icon with no day or month. Otherwise the day and
 * month come from the event timestamp.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

// Адаптер для списка событий
public final class WeekItemAdapter extends BaseAdapter {
	
	// Поля
	LayoutInflater inflater;
	/**
	 * Untyped list, read back as CalendarEvent in getView; any other element type fails the cast
	 * there.
	 */
	ArrayList items;
	
	// Конструктор
	WeekItemAdapter(LayoutInflater value1, ArrayList value2) {
		inflater = value1;
		items = value2;
	}
	
	// Методы
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		
		// A recycled row is reused as is, so each branch below sets the number, month and icon
		// again rather than keeping the previous event's values.
		if (view == null) {
			view = inflater.inflate(R.layout.week_item, parent, false);
		}
		
		CalendarEvent event = (CalendarEvent) getItem(position);
		((TextView) view.findViewById(R.id.weekItemTitle)).setText(event.title);
		((TextView) view.findViewById(R.id.weekItemTime)).setText(event.time);
		// Empty time text, not the timestamp, selects the blank icon, and such a row still shows
		// its title.
		if (event.time.isEmpty()) {
			((TextView) view.findViewById(R.id.weekItemNumber)).setText("");
			((TextView) view.findViewById(R.id.weekItemMonth)).setText("");
			((LinearLayout) view.findViewById(R.id.weekItemIcon)).setBackgroundResource(R.drawable.icon_transparent);
		} else {
			((LinearLayout) view.findViewById(R.id.weekItemIcon)).setBackgroundResource(R.drawable.icon_blank_sheet);
			int month, date;
			// Day and month are taken from timestamp in the device's default time zone.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(event.timestamp);
			date = calendar.get(Calendar.DAY_OF_MONTH);
			((TextView) view.findViewById(R.id.weekItemNumber)).setText("" + date);
			// Calendar.MONTH counts from 0, so case 0 is month_01. For example, an event on 5
			// March gives date 5 and month 2, shown as 5 with month_03.
			month = calendar.get(Calendar.MONTH);
			switch (month) {
				case 0: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_01); break;
				case 1: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_02); break;
				case 2: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_03); break;
				case 3: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_04); break;
				case 4: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_05); break;
				case 5: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_06); break;
				case 6: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_07); break;
				case 7: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_08); break;
				case 8: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_09); break;
				case 9: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_10); break;
				case 10: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_11); break;
				case 11: ((TextView) view.findViewById(R.id.weekItemMonth)).setText(R.string.month_12); break;
			}
		}
		
		return view;
		
	} // getView
	
} // WeekItemAdapter
