/*
 * Closes CallContactScreen's no-e-mail dialog and leaves the screen open as it was.
 */
package ru.talvenix.home.screens;

import android.content.DialogInterface;

/**
 * Negative button of CallContactScreen's no-e-mail dialog.
 */
final class CancelButtonListener implements DialogInterface.OnClickListener {

	final CallContactScreen screen;

	CancelButtonListener(CallContactScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// cancel, unlike dismiss alone, also runs any cancel listener set on the dialog.
		dialog.cancel();
	}

}
