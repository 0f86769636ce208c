package ru.talvenix.home.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Install answer of the multiwindow dialog: opens the store page of the multiwindow utility.
 */
final class MwInstallClickListener implements DialogInterface.OnClickListener {

	final HomeProgramsMw mw;

	MwInstallClickListener(HomeProgramsMw mw) {
		this.mw = mw;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		mw.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.talvenix.utility.multiwindow")));
	}
}
