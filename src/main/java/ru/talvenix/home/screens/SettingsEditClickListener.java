/*
 * Handles the two volume dialog buttons. Apply passes the seek bar position to SettingsScreen and
 * then falls through to the Cancel case, so both buttons end by dismissing the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class SettingsEditClickListener implements View.OnClickListener {
	final SettingsScreen screen;
	
	SettingsEditClickListener(final SettingsScreen newScreen) {
		screen = newScreen;
	}
	
	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.settingEditButtonApply:
			screen.applyVolumeFromDialog(screen.volumeSeekBar.getProgress());
			//NO BREAK HERE!
		case R.id.settingEditButtonCancel:
			screen.volumeDialog.dismiss();
			break;
		}
	}
}
