/*
 * Long-press handler for the device screen that dispatches on view id. The Wi-Fi, Bluetooth and
 * mobile tiles open system settings and close this screen. The numbered tiles ask the screen to
 * choose an app for slots 0-7. Four further tiles store slot 1-4 in lastSlot and open the settings
 * dialog, whose item click reads that value back.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

final class DeviceLongClick implements View.OnLongClickListener
{
	final DeviceScreen screen;

	DeviceLongClick( DeviceScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final boolean onLongClick( View view )
	{
		switch( view.getId() )
		{
			case R.id.deviceWifi:
			{
				Intent intent = new Intent( Settings.ACTION_WIFI_SETTINGS );
				// NEW_TASK lets the settings page start from this screen as its own task. The
				// screen finishes afterwards so it is not left behind that page.
				intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
				screen.startActivity( intent );
				screen.finish();
			}
			break;

			case R.id.deviceBluetooth:
			{
				Intent intent = new Intent( Settings.ACTION_BLUETOOTH_SETTINGS );
				intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
				screen.startActivity( intent );
				screen.finish();
			}
			break;

			case R.id.deviceMobile:
			{
				// Below API 21 the wireless settings page opens and this screen finishes. From API
				// 21 on, RotationScreen starts instead and this screen stays open.
				if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) //on lower versions
				{
					Intent intent = new Intent( Settings.ACTION_WIRELESS_SETTINGS );
					intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
					screen.startActivity( intent );
					screen.finish();
				}
				else
				{
					Intent intent = new Intent( screen.context, RotationScreen.class );
					screen.startActivity( intent );
				}
			}
			break;

			case R.id.deviceTile1:
			{
				// Tile slots passed to chooseSlotApp count from 0, so deviceTile1 maps to slot 0.
				screen.chooseSlotApp(0);
			}
			break;

			case R.id.deviceTile2:
			{
				screen.chooseSlotApp(1);
			}
			break;

			case R.id.deviceTile3:
			{
				screen.chooseSlotApp(2);
			}
			break;

			case R.id.deviceTile4:
			{
				screen.chooseSlotApp(3);
			}
			break;

			case R.id.deviceManager:
			{
				// Slots for the settings dialog count from 1, unlike the 0-based tile slots above.
				screen.lastSlot = 1;
				screen.showSettingsDialog();
			}
			break;

			case R.id.deviceBattery:
			{
				screen.lastSlot = 2;
				screen.showSettingsDialog();
			}
			break;

			case R.id.deviceDisplay:
			{
				screen.lastSlot = 3;
				screen.showSettingsDialog();
			}
			break;

			case R.id.deviceSound:
			{
				screen.lastSlot = 4;
				screen.showSettingsDialog();
			}
			break;

			case R.id.deviceTile5:
			{
				screen.chooseSlotApp(4);
			}
			break;

			case R.id.deviceTile6:
			{
				screen.chooseSlotApp(5);
			}
			break;

			case R.id.deviceTile7:
			{
				screen.chooseSlotApp(6);
			}
			break;

			case R.id.deviceTile8:
			{
				screen.chooseSlotApp(7);
			}
			break;
		}

		// Every long press is reported as consumed, unknown ids included, so no ordinary click
		// follows it.
		return true;

	}
}
