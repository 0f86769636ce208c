package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Tiles for a number with no contact: 1 calls it, 2 writes an SMS, 3 adds it as a new contact.
 * The backdrop closes the screen with no result.
 */
final class CallNumberClickListener implements View.OnClickListener {

	final CallNumberScreen screen;

	CallNumberClickListener(CallNumberScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.callContactTransparent:
			screen.finish();
			break;
		case R.id.callContactTile1:
			// A trailing '#' has to be encoded or the dialer drops it
			String tel = screen.phoneNumber;
			if (tel.endsWith("#"))
				tel = tel.substring(0, tel.length() - 1) + Uri.encode("#");
			screen.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
			screen.finishWithoutEdit();
			break;
		case R.id.callContactTile2:
			screen.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + screen.phoneNumber)));
			screen.finishWithoutEdit();
			break;
		case R.id.callContactTile3:
			Intent add = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			add.putExtra(ContactsContract.Intents.Insert.PHONE, screen.phoneNumber);
			screen.startActivity(add);
			screen.finishWithoutEdit();
			break;
		default:
			break;
		}
	}
}
