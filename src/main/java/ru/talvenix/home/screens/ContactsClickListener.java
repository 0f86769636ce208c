/*
 * Closes the contacts screen when its transparent backdrop is tapped and ignores every other view
 * id.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class ContactsClickListener implements View.OnClickListener {

	final ContactsScreen screen;

	ContactsClickListener(ContactsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.contactsTransparent:
			screen.finish();
			break;
		default:
			break;
		}
	}
}
