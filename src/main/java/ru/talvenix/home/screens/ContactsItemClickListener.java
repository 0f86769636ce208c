/*
 * Handles taps in the contacts list. Position 9, the "more" row, opens the system contacts app and
 * closes this screen. For any other row, the ContactItem at that position decides what starts: a
 * slot with no contact reference launches the phone picker, and a slot with a number launches
 * CallContactScreen.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

final class ContactsItemClickListener implements AdapterView.OnItemClickListener {

	final ContactsScreen screen;

	ContactsItemClickListener(ContactsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int position, long id) {
		if (position == 9) {
			Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			screen.startActivity(intent);
			screen.finish();
		} else {
			ContactItem contactItem = (ContactItem) screen.contactItems.get(position);

			if (contactItem.contact.contentEquals("")) {
				// Stored so that the result of request 24 can be written back to the tapped slot.
				screen.pendingSlot = position;
				Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
				intent.setType("vnd.android.cursor.dir/phone_v2");
				screen.startActivityForResult(intent, 24);
			}
			
			if (!contactItem.number.contentEquals("")) {
				// Kept too for the picker that the actions screen's edit opens as request 24.
				screen.pendingSlot = position;
				Intent intent = new Intent(screen.getBaseContext(), CallContactScreen.class);
				// Slot numbers are offset by 5, so list position 0 is passed as 5.
				intent.putExtra("number", position + 5);
				intent.putExtra("name", contactItem.name);
				intent.putExtra("phone", contactItem.number);
				intent.putExtra("contact", contactItem.uri);
				screen.startActivityForResult(intent, 25);
			}
		}
	}
}
