/*
 * List adapter that shows ProgramInfo entries as label-and-icon cells inflated from
 * home_program_item. Items are read by position, and the position doubles as the item id.
 * textSizeMode 0 gives 12 dp text and any other value gives 14 dp.
 */
package ru.talvenix.home.screens;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ProgramsAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * This is a raw list, and getView casts every element to ProgramInfo.
	 */
	ArrayList items;
	int textSizeMode;

	ProgramsAdapter(LayoutInflater inflater, ArrayList items, int textSizeMode) {
		this.inflater = inflater;
		this.items = items;
		this.textSizeMode = textSizeMode;
	}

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

		View currentView = view;

		// Recycled views are reused as they are, and only new ones are inflated. attachToRoot is
		// false so that the grid adds them itself.
		if (currentView == null)
			currentView = inflater.inflate(R.layout.home_program_item, parent, false);

		ProgramInfo item = (ProgramInfo) getItem(position);
		((TextView) currentView.findViewById(R.id.textHomeItem)).setText(item.label);
		((ImageView) currentView.findViewById(R.id.pictureHomeItem)).setImageDrawable(item.icon);

		// The size is set on every bind, in dp, so it scales with screen density.
		if (textSizeMode == 0) ((TextView) currentView.findViewById(R.id.textHomeItem)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, 12);
		else ((TextView) currentView.findViewById(R.id.textHomeItem)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		return currentView;

	}

}
