/*
 * Dialog button listener for QuickMenu that only cancels the dialog it belongs to.
 */
package ru.talvenix.home.screens;

import android.content.DialogInterface;

final class QuickMenuCancelListener implements DialogInterface.OnClickListener {

	final QuickMenu menu;

	QuickMenuCancelListener(QuickMenu menu) {
		this.menu = menu;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
