package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds each birthday ItemInfo to a birthday_item row: the contact name (title) and the date
 * (name). The caller's list is kept by reference, so sorting it shows after invalidateViews.
 */
public final class BirthdayAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList items;

	BirthdayAdapter(LayoutInflater inflater, ArrayList items) {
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
		ItemInfo i = (ItemInfo) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.birthday_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.birthdayItemName)).setText(i.title);
		((TextView) convertView.findViewById(R.id.birthdayItemDate)).setText(i.name);
		return convertView;
	}

}
