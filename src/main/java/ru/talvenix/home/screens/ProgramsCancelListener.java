/*
 * Dialog button listener for ProgramsMw that only cancels the dialog it belongs to.
 */
package ru.talvenix.home.screens;

import android.content.DialogInterface;

final class ProgramsCancelListener implements DialogInterface.OnClickListener {

	final ProgramsMw programs;

	ProgramsCancelListener(ProgramsMw programs) {
		this.programs = programs;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
