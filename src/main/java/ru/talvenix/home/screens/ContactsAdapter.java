/*
 * Feeds the contacts list with one row per ContactItem plus a trailing "more" row at position 9.
 * The two view types keep the two row layouts from being recycled into each other. Contact rows
 * show a name and number, with the stored photo URI when there is one and otherwise a numbered
 * telephone drawable chosen by position.
 */
package ru.talvenix.home.screens;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ContactsAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList items;

	ContactsAdapter(LayoutInflater inflater, ArrayList items) {
		this.inflater = inflater;
		this.items = items;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// Only position 9 uses the second layout; the extra row that getCount adds lands there
		// when items holds nine entries.
		return (position == 9) ? 1 : 0;
	}

	@Override
	public final int getCount() {
		// One more than items, to make room for the "more" row.
		return items.size() + 1;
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (position == 9) {
			// A recycled view for position 9 is returned unchanged, since that row has no data to
			// bind.
			if (convertView == null)
				return inflater.inflate(R.layout.contact_item_more, parent, false);
		} else {
			ContactItem entry = (ContactItem) getItem(position);

			if (convertView == null)
				convertView = inflater.inflate(R.layout.contact_item, parent, false);

			((TextView) convertView.findViewById(R.id.textContactItem)).setText(entry.name);
			((TextView) convertView.findViewById(R.id.greyContactItem)).setText(entry.number);

			ImageView view = (ImageView) convertView.findViewById(R.id.imgContactItem);

			// An empty uri means no photo is stored. Positions 0 to 8 then get telephone_1 to
			// telephone_9, so position 2, for example, shows telephone_3.
			if (entry.uri.contentEquals("")) {
				switch (position) {
				case 0:
					view.setImageResource(R.drawable.telephone_1);
					break;
				case 1:
					view.setImageResource(R.drawable.telephone_2);
					break;
				case 2:
					view.setImageResource(R.drawable.telephone_3);
					break;
				case 3:
					view.setImageResource(R.drawable.telephone_4);
					break;
				case 4:
					view.setImageResource(R.drawable.telephone_5);
					break;
				case 5:
					view.setImageResource(R.drawable.telephone_6);
					break;
				case 6:
					view.setImageResource(R.drawable.telephone_7);
					break;
				case 7:
					view.setImageResource(R.drawable.telephone_8);
					break;
				case 8:
					view.setImageResource(R.drawable.telephone_9);
					break;
				default:
					break;
				}
			} else {
				view.setImageURI(Uri.parse(entry.uri));
			}
		}
		return convertView;
	}
}
