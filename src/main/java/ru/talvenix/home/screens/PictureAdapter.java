/*
 * Supplies a fixed set of eight picture choices, each showing a colored bin drawable. Because
 * getItem returns the position, item 0 is the value 0 and shows bin_grey.
 */
package ru.talvenix.home.screens;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class PictureAdapter extends BaseAdapter {

	LayoutInflater inflater;

	PictureAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public final int getCount() {
		return 8;
	}

	@Override
	public final Object getItem(int position) {
		// The item is just the index, boxed as an Integer.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Drawable image = null;

		// Recycled views are reused, and only their image is replaced.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.picture_item, parent, false);

		// Positions 0 to 6 each map to their own color, and the default branch covers 7 and
		// anything higher, so position 7 shows bin_brown.
		switch (position) {
		case 0:
			image = inflater.getContext().getResources().getDrawable(R.drawable.bin_grey);
			break;
		case 1:
			image = inflater.getContext().getResources().getDrawable(R.drawable.bin_red);
			break;
		case 2:
			image = inflater.getContext().getResources().getDrawable(R.drawable.bin_yellow);
			break;
		case 3:
			image = inflater.getContext().getResources().getDrawable(R.drawable.bin_green);
			break;
		case 4:
			image = inflater.getContext().getResources().getDrawable(R.drawable.bin_cyan);
			break;
		case 5:
			image = inflater.getContext().getResources().getDrawable(R.drawable.bin_blue);
			break;
		case 6:
			image = inflater.getContext().getResources().getDrawable(R.drawable.bin_purple);
			break;
		default:
			image = inflater.getContext().getResources().getDrawable(R.drawable.bin_brown);
			break;
		}

		((ImageView) convertView.findViewById(R.id.imgPictureItem)).setImageDrawable(image);
		return convertView;
	}
}
