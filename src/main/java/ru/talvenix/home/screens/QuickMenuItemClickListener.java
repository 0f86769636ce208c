/*
 * Acts on a tap in the quick menu grid. The tapped position is first mapped to the logical item
 * number used by QuickMenuAdapter. A switch then launches the slot's app, opens a folder or the
 * slot's item, or starts a fixed screen. Slots map to quickItems as in the adapter: logical items
 * 0 to 3 go to entries 4 to 7, and 5 to 8 go to entries 0 to 3.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.samsung.a.a.b.a;

final class QuickMenuItemClickListener implements AdapterView.OnItemClickListener {

	final QuickMenu menu;

	QuickMenuItemClickListener(QuickMenu menu) {
		this.menu = menu;
	}

	public final void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		// This is the same table as in QuickMenuAdapter.getView for mode 0, but here it follows
		// menu.orientationMode. The adapter's mode and menu.orientationMode must agree, or taps
		// act on the wrong cell.
		if (menu.orientationMode == 0) {
			switch (index) {
				case 0:
					index = 10;
					break;
				case 1:
					index = 5;
					break;
				case 2:
					index = 0;
					break;
				case 3:
					index = 11;
					break;
				case 4:
					index = 6;
					break;
				case 5:
					index = 1;
					break;
				case 6:
					index = 12;
					break;
				case 7:
					index = 7;
					break;
				case 8:
					index = 2;
					break;
				case 9:
					index = 13;
					break;
				case 10:
					index = 8;
					break;
				case 11:
					index = 3;
					break;
				case 12:
					index = 14;
					break;
				case 13:
					index = 9;
					break;
				case 14:
					index = 4;
					break;
				default:
					index = 0;
			}
		}
		switch (index) {
			case 0:
			case 1:
			case 2:
			case 3:
				ProgramInfo program = (ProgramInfo) menu.quickItems.get(index + 4);
				// A non-empty class name means a launchable app. The recent-apps entry and closing
				// the menu happen only if startActivity does not throw. On failure a toast is
				// shown and the menu stays open.
				if (!"".equals(program.className)) {
					try {
						menu.startActivity(program.intent);
						RecentAppsManager.getInstance().addRecentApp(program.label.toString(), program.packageName, program.className);
						menu.finish();
					} catch (Exception e) {
						Toast.makeText(menu.context, menu.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
					}
				} else {
					// Without a class name, flags 1 to 4 mark a folder: FolderScreen receives
					// folder number flags - 1 (0 to 3), and the slot index is kept in
					// selectedIndex. Any other flags value opens the slot through openItem.
					if (program.flags > 0 && program.flags < 5) {
						menu.selectedIndex = index + 4;
						Intent intent = new Intent(parent.getContext(), FolderScreen.class);
						intent.putExtra("folder", program.flags - 1);
						intent.putExtra("title", program.label.toString());
						menu.startActivityForResult(intent, 33);
					} else {
						menu.openItem(index + 4);
					}
				}
				break;

			case 4: {
				Intent intent = new Intent(parent.getContext(), FavoritePrograms.class);
				menu.startActivity(intent);
				break;
			}

			case 5:
			case 6:
			case 7:
			case 8:
				program = (ProgramInfo) menu.quickItems.get(index - 5);
				if (!"".equals(program.className)) {
					try {
						menu.startActivity(program.intent);
						RecentAppsManager.getInstance().addRecentApp(program.label.toString(), program.packageName, program.className);
						menu.finish();
					} catch (Exception e) {
						Toast.makeText(menu.context, menu.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
					}
				} else {
					if (program.flags > 0 && program.flags < 5) {
						menu.selectedIndex = index - 5;
						Intent intent = new Intent(parent.getContext(), FolderScreen.class);
						intent.putExtra("folder", program.flags - 1);
						intent.putExtra("title", program.label.toString());
						menu.startActivityForResult(intent, 33);
					} else {
						menu.openItem(index - 5);
					}
				}
				break;

			case 9:
				// Picks ProgramsMw or Programs by the result of a.a, the same call that
				// ProgramClickListener makes.
				if (a.a(menu.context)) {
					Intent intent2 = new Intent(parent.getContext(), ProgramsMw.class);
					menu.startActivity(intent2);
				} else {
					Intent intent2 = new Intent(parent.getContext(), Programs.class);
					menu.startActivity(intent2);
				}
				menu.finish();
				break;

			case 10:
				// The today, device and connectivity screens are started for a result with request
				// code 25. They set closeOnStop to 1 instead of calling finish.
				Intent intent3 = new Intent(parent.getContext(), TodayScreen.class);
				menu.startActivityForResult(intent3, 25);
				menu.closeOnStop = 1;
				break;

			case 11:
				Intent intent4 = new Intent(parent.getContext(), HomeMain.class);
				menu.startActivity(intent4);
				menu.finish();
				break;

			case 12:
				int rotation = 0;
				try {
					// A missing setting reads as 0 because the exception is swallowed.
					// Auto-rotation is turned off first so that the fixed user_rotation takes
					// effect.
					rotation = Settings.System.getInt(menu.getContentResolver(), "accelerometer_rotation");
				} catch (Settings.SettingNotFoundException e) {
				}
				if (rotation == 1) {
					Settings.System.putInt(menu.getContentResolver(), "accelerometer_rotation", 0);
				}
				int userRotation = 0;
				try {
					userRotation = Settings.System.getInt(menu.getContentResolver(), "user_rotation");
				} catch (Settings.SettingNotFoundException e) {
				}
				// Toggles user_rotation between 0 and 1, the Surface values for natural and
				// 90-degree rotation. Any nonzero value, such as 3, goes back to 0.
				if (userRotation != 0) {
					Settings.System.putInt(menu.getContentResolver(), "user_rotation", 0);
				} else {
					Settings.System.putInt(menu.getContentResolver(), "user_rotation", 1);
				}
				menu.finish();
				break;

			case 13:
				Intent intent5 = new Intent(parent.getContext(), DeviceScreen.class);
				menu.startActivityForResult(intent5, 25);
				menu.closeOnStop = 1;
				break;

			case 14:
				Intent intent6 = new Intent(parent.getContext(), ConnectivityScreen.class);
				menu.startActivityForResult(intent6, 25);
				menu.closeOnStop = 1;
				break;
		}
	}
}
