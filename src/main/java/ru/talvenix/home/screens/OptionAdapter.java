package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text list of options where the row at the selected position carries a mark. Items and ids are
 * the positions.
 */
public final class OptionAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<String> items;
	int selected;

	OptionAdapter(LayoutInflater inflater, ArrayList<String> items, int selected) {
		this.inflater = inflater;
		this.items = items;
		this.selected = selected;
	}

	@Override
	public final int getCount() { return items.size(); }
	@Override
	public final Object getItem(int position) { return position; }
	@Override
	public final long getItemId(int position) { return position; }

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = inflater.inflate(R.layout.option_item, parent, false);
		((TextView) view.findViewById(R.id.optionItemText)).setText(items.get(position));
		// Set on every call, because a recycled row may come from the selected position.
		view.findViewById(R.id.optionItemMark).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
