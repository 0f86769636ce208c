/*
 * Feeds EmailItem objects to an adapter view, putting each item's address and description into the
 * two text fields of the email_item layout. It reads the caller's list in place and uses the
 * position as the row id, so ids shift whenever items are inserted or removed.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class EmailAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList items;
	
	EmailAdapter(LayoutInflater inflater, ArrayList items) {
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
		EmailItem i = (EmailItem) getItem(position);
	    if (convertView == null) {
	    	convertView = inflater.inflate(R.layout.email_item, parent, false);
	    }
	    ((TextView) convertView.findViewById(R.id.emailItemAddress)).setText(i.address);
	    ((TextView) convertView.findViewById(R.id.emailItemDescription)).setText(i.description);
	    return convertView;
	}

}
