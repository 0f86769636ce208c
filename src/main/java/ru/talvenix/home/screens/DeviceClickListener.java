/*
 * Dispatches taps on the device screen. Eight tiles launch slots 0 to 7, wifi and bluetooth toggle
 * through the screen, and four buttons open settings pages chosen by the screen's slot indexes.
 * Other buttons open the system settings or SettingsScreen, and the mobile button acts differently
 * depending on API level.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

final class DeviceClickListener implements View.OnClickListener {

	final DeviceScreen screen;

	DeviceClickListener(DeviceScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.deviceTransparent:
			screen.finish();
			break;
		case R.id.deviceTile1:
			screen.launchSlot(0);
			break;
		case R.id.deviceTile2:
			screen.launchSlot(1);
			break;
		case R.id.deviceTile3:
			screen.launchSlot(2);
			break;
		case R.id.deviceTile4:
			screen.launchSlot(3);
			break;
		case R.id.deviceTile5:
			screen.launchSlot(4);
			break;
		case R.id.deviceTile6:
			screen.launchSlot(5);
			break;
		case R.id.deviceTile7:
			screen.launchSlot(6);
			break;
		case R.id.deviceTile8:
			screen.launchSlot(7);
			break;
		case R.id.deviceWifi:
			screen.toggleWifi();
			break;
		case R.id.deviceBluetooth:
			screen.toggleBluetooth();
			break;
		case R.id.deviceSettings:
			screen.startActivity(new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
			// Sets RESULT_OK without finishing, so the result is delivered only when this screen
			// later closes.
			screen.setResult(Activity.RESULT_OK, null);
			break;
		case R.id.deviceManager:
			screen.openSettings(screen.slot1Index);
			break;
		case R.id.deviceBattery:
			screen.openSettings(screen.slot2Index);
			break;
		case R.id.deviceDisplay:
			screen.openSettings(screen.slot3Index);
			break;
		case R.id.deviceSound:
			screen.openSettings(screen.slot4Index);
			break;
		case R.id.deviceSwitches:
			Intent intent = new Intent(screen.getBaseContext(), SettingsScreen.class);
			screen.startActivity(intent);
			break;
		case R.id.deviceMobile:
			// From API 21 on, this button changes the rotation settings and closes the screen
			// instead of calling toggleMobileData.
			if (Build.VERSION.SDK_INT >= 21) {
				int value = 0;
				try {
					// A missing setting leaves value at 0, so it counts as off.
					value = Settings.System.getInt(screen.getContentResolver(), "accelerometer_rotation");
				} catch (Settings.SettingNotFoundException e) {
				}
				if (value == 1) {
					Settings.System.putInt(screen.getContentResolver(), "accelerometer_rotation", 0);
				}
				value = 0;
				try {
					value = Settings.System.getInt(screen.getContentResolver(), "user_rotation");
				} catch (Settings.SettingNotFoundException e) {
				}
				// Flips user_rotation: any non-zero value becomes 0, and 0, or a missing setting,
				// becomes 1.
				if (value != 0)
					Settings.System.putInt(screen.getContentResolver(), "user_rotation", 0);
				else
					Settings.System.putInt(screen.getContentResolver(), "user_rotation", 1);

				screen.finish();
			} else {
				screen.toggleMobileData();
			}
			break;
		default:
			break;
		}
	}
}
