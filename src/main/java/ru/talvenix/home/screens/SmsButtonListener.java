package ru.talvenix.home.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of CallContactScreen's no-e-mail dialog: writes an SMS to the contact instead.
 */
final class SmsButtonListener implements DialogInterface.OnClickListener {

	final CallContactScreen screen;

	SmsButtonListener(CallContactScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		screen.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + screen.phone)));
	}

}
