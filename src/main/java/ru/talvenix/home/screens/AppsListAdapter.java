/*
 * Supplies adapter-view rows from a list of ProgramInfo entries, with each row showing the entry's
 * label and icon. The adapter keeps the caller's list itself rather than a copy, so changes the
 * caller makes to that list appear on the next refresh. Each row's position also serves as its id.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class AppsListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Every element must be a ProgramInfo, because getView casts each one.
	 */
	ArrayList items;
	
	AppsListAdapter(LayoutInflater inflater, ArrayList items) {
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
	    if (convertView == null) {
	    	convertView = inflater.inflate(R.layout.apps_list_item, parent, false);
	    }
	    ProgramInfo p = (ProgramInfo) getItem(position);
	    ((TextView) convertView.findViewById(R.id.textAppsList)).setText(p.label);
	    ((ImageView) convertView.findViewById(R.id.imgAppsList)).setImageDrawable(p.icon);
	    return convertView;
	}

}
