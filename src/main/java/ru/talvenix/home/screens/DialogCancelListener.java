/*
 * Dialog button listener for a HomeProgramsMw screen; pressing any button cancels the dialog it
 * belongs to.
 */
package ru.talvenix.home.screens;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

	final HomeProgramsMw mw;

	DialogCancelListener(HomeProgramsMw mw) {
		this.mw = mw;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.cancel();

	}

}
