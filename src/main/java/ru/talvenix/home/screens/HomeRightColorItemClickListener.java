/*
 * Applies a pick from the colour dialog to one of the two colour slots of HomeRightSettings.
 * HomeRightSettingsClickListener sets selectedIndex to 1 or 2 before it opens the dialog, and that
 * value chooses the slot. The list position maps to a fixed RGB value, and setColorIcon then
 * repaints that slot's icon. The dialog closes afterwards.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class HomeRightColorItemClickListener implements AdapterView.OnItemClickListener {

	final HomeRightSettings settings;

	HomeRightColorItemClickListener(HomeRightSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int pos, long id) {

		if (settings.selectedIndex == 1) {
			switch (pos) {
			// Grey
			default: {
				// Position 0 and any position past 7 fall through to grey. For example, pos 9
				// still stores 0x808080.
				settings.color1 = 0x808080;
				break;
			}
			// Maroon
			case 1: {
				settings.color1 = 0x800000;
				break;
			}
			// Olive
			case 2: {
				settings.color1 = 0x808000;
				break;
			}
			// Green
			case 3: {
				settings.color1 = 0x008000;
				break;
			}
			// Teal
			case 4: {
				settings.color1 = 0x008080;
				break;
			}
			// Dark blue
			case 5: {
				settings.color1 = 0x002080;
				break;
			}
			// Purple
			case 6: {
				settings.color1 = 0x800080;
				break;
			}
			// Brown
			case 7: {
				settings.color1 = 0x804000;
				break;
			}
			}

			// The values are written as 0xRRGGBB with no alpha byte, and setColorIcon receives
			// them unchanged.
			settings.setColorIcon(settings.color1, settings.color1Icon);

		} else if (settings.selectedIndex == 2) {

			switch (pos) {
			// Grey
			default: {
				settings.color2 = 0x808080;
				break;
			}
			// Maroon
			case 1: {
				settings.color2 = 0x800000;
				break;
			}
			// Olive
			case 2: {
				settings.color2 = 0x808000;
				break;
			}
			// Green
			case 3: {
				settings.color2 = 0x008000;
				break;
			}
			// Teal
			case 4: {
				settings.color2 = 0x008080;
				break;
			}
			// Dark blue
			case 5: {
				settings.color2 = 0x002080;
				break;
			}
			// Purple
			case 6: {
				settings.color2 = 0x800080;
				break;
			}
			// Brown
			case 7: {
				settings.color2 = 0x804000;
				break;
			}
			}

			settings.setColorIcon(settings.color2, settings.color2Icon);

		}

		// The dialog is dismissed in every case, even when selectedIndex is neither 1 nor 2 and no
		// colour changed.
		settings.dialog.dismiss();
	}

}
