package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a contact row picks a new phone for that slot; the "more" row is left alone.
 */
final class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ContactsScreen screen;

	ContactItemLongClickListener(ContactsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
		if (position < 9) {
			// Same picker and request code as a tap on an empty row.
			screen.pendingSlot = position;
			Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
			intent.setType("vnd.android.cursor.dir/phone_v2");
			screen.startActivityForResult(intent, 24);
		}
		return true;
	}
}
