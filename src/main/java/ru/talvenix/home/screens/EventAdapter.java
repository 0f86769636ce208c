/*
 * Renders CalendarEvent objects as rows showing title and time with the event_item layout. It
 * reuses recycled row views when the adapter view offers them. The list is held by reference and
 * each row's id is simply its position.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class EventAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList items;
	
	EventAdapter(LayoutInflater inflater, ArrayList items) {
		this.inflater = inflater;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// создаём view, если его ещё нет
	    if (convertView == null) {
	    	convertView = inflater.inflate(R.layout.event_item, parent, false);
	    }
	    // This cast throws ClassCastException if the list holds anything other than a
	    // CalendarEvent.
	    CalendarEvent c = (CalendarEvent) getItem(position);
	    ((TextView) convertView.findViewById(R.id.eventTitle)).setText(c.title);
	    ((TextView) convertView.findViewById(R.id.eventTime)).setText(c.time);
	    return convertView;
	}

}
