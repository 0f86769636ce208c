/*
 * Dialog button handler that just cancels the dialog and leaves the folder data untouched.
 */
package ru.talvenix.home.screens;

import android.content.DialogInterface;

final class FolderScreenCancelListener implements DialogInterface.OnClickListener {

	final FolderScreen screen;
	
	FolderScreenCancelListener(FolderScreen screen) {
		this.screen = screen;
	}

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
