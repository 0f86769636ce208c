package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Picks an address in CallContactScreen's e-mail chooser: closes the chooser and writes to it.
 */
final class EmailItemClickListener implements AdapterView.OnItemClickListener {

	final CallContactScreen screen;

	EmailItemClickListener(CallContactScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		screen.dialog.dismiss();
		String email = "mailto:" + ((EmailItem) screen.contacts.get(position)).address;
		screen.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(email)));
	}

}
