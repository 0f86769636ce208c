package ru.talvenix.home.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Install answer of the multiwindow dialog: opens the store page of the multiwindow utility.
 */
final class InstallClickListener implements DialogInterface.OnClickListener {

	final ProgramsMw programs;

	InstallClickListener(ProgramsMw programs) {
		this.programs = programs;
	}

	public final void onClick(DialogInterface dialog, int which) {
		programs.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.talvenix.utility.multiwindow")));
	}
}
