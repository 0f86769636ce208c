/*
 * Acts on a long press in the quick menu grid. It uses the same position-to-item table as the tap
 * listener and the adapter, but opens other targets. Slots go to openItem, and the fixed cells
 * open related screens, system settings or the dialer.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

final class QuickMenuItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final QuickMenu menu;

	QuickMenuItemLongClickListener(QuickMenu menu) {
		this.menu = menu;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View v, int index, long id) {
		// Same mapping as in QuickMenuItemClickListener; keep the tables in step.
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
				menu.openItem(index + 4);
				break;

			case 4:
				Intent intent = new Intent(parent.getContext(), ThematicScreen.class);
				menu.startActivity(intent);
				break;

			case 5:
			case 6:
			case 7:
			case 8:
				menu.openItem(index - 5);
				break;

			case 9:
				Intent intent2 = new Intent(parent.getContext(), RecentsScreen.class);
				menu.startActivity(intent2);
				break;

			case 10:
				Intent intent3 = new Intent(parent.getContext(), PageToday.class);
				menu.startActivity(intent3);
				break;

			case 11:
				// A selectedIndex of 8 tells QuickMenuPickListener to launch the picked app
				// instead of writing it into a slot.
				menu.selectedIndex = 8;
				menu.showAllAppsDialog();
				break;

			case 12:
				Intent intent4 = new Intent(parent.getContext(), RotationScreen.class);
				menu.startActivity(intent4);
				break;

			case 13:
				Intent intent5 = new Intent(Settings.ACTION_SETTINGS);
				intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				menu.startActivity(intent5);
				menu.finish();
				break;

			case 14:
				// An empty tel: URI opens the dialer with no number filled in.
				Intent intent6 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
				menu.startActivity(intent6);
				menu.finish();
				break;
		}

		// Always consumes the press, so the tap handler does not also run.
		return true;
	}
}
