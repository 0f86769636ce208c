/*
 * Feeds a list of ProgramInfo to a grid, and each cell shows the program's label and icon from
 * program_item. Every entry of items must be a ProgramInfo, because getView casts it.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ProgramItemAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList items;

	ProgramItemAdapter(LayoutInflater inflater, ArrayList items) {
		this.inflater = inflater;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// Ids are just positions, so they do not stay stable when the contents of items change.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	 {
		View view = convertView;
	
		// A new cell is inflated only when the grid offers no recycled one. A reused cell has its
		// text and image overwritten below, so no stale content remains.
		if (view == null) {
			view = inflater.inflate(R.layout.program_item, parent, false);
		}
		
		ProgramInfo program = (ProgramInfo) this.getItem(position);
		((TextView) view.findViewById(R.id.textProgram)).setText(program.label);
		((ImageView) view.findViewById(R.id.imgProgram)).setImageDrawable(program.icon);
	
		return view;
	}
}
