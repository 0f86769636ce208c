/*
 * Feeds a list view from a plain list, showing each item in the textItemText view of the text_item
 * layout.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class TextItemAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * This is a raw list, so every element must be a CharSequence, because getView casts it before
	 * setting the text.
	 */
	ArrayList items;
	
	TextItemAdapter(final LayoutInflater newInflater, final ArrayList newItems) {
		inflater = newInflater;
		items = newItems;
	}
	
	@Override
	public final int getCount() { return items.size(); }
	@Override
	public final Object getItem(final int position) { return items.get(position); }
	/**
	 * The position itself serves as the item id.
	 */
	@Override
	public final long getItemId(final int id) { return id; }
	
	@Override
	public final View getView(final int position, final View newView, final ViewGroup parent) {
		View view = newView;
		
		// A recycled row is reused as is and only its text is replaced, so the layout is inflated
		// only when no row is passed in.
		if (view == null) {
			view = inflater.inflate(R.layout.text_item, parent, false);
		}
		
		((TextView)view.findViewById(R.id.textItemText)).setText((CharSequence) items.get(position));
		
		return view;
	}
}
