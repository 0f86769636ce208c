/*
 * Routes taps on the settings screen to SettingsScreen. The mode row refreshes the volume display,
 * and each volume row opens the volume dialog with its own code from 1 to 6. A tap on the
 * transparent area closes the screen.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final SettingsScreen screen;
	
	SettingsClickListener(final SettingsScreen newScreen) {
		screen = newScreen;
	}
	
	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.clickMode:
			screen.refreshVolumes();
			break;
			
		case R.id.clickVolumePhone:
			screen.showVolumeDialog(1);
			break;

		case R.id.clickVolumeVoice:
			screen.showVolumeDialog(2);
			break;

		case R.id.clickVolumeAlarm:
			screen.showVolumeDialog(3);
			break;
			
		case R.id.clickVolumeNotification:
			screen.showVolumeDialog(4);
			break;
			
		case R.id.clickVolumeMusic:
			screen.showVolumeDialog(5);
			break;
			
		case R.id.clickVolumeSystem:
			screen.showVolumeDialog(6);
			break;
			
		case R.id.settingsTransparent:
			screen.finish();
			break;
		}
	}
}
