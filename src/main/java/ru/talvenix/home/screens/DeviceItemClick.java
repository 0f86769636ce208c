/*
 * Item-click handler for the settings dialog. It stores the tapped position in whichever of four
 * slot indexes lastSlot names, then closes the dialog, saves that slot and redraws the slots.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class DeviceItemClick implements AdapterView.OnItemClickListener
{
	final DeviceScreen screen;

	DeviceItemClick( DeviceScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// lastSlot is set by the long-press handler before the dialog opens. A value outside 1-4
		// changes no index but still saves and refreshes.
		switch( screen.lastSlot )
		{
			case 1:
			{
				screen.slot1Index = position;
			}
			break;

			case 2:
			{
				screen.slot2Index = position;
			}
			break;

			case 3:
			{
				screen.slot3Index = position;
			}
			break;

			case 4:
			{
				screen.slot4Index = position;
			}
			break;
		}

		screen.settingsDialog.dismiss();
		screen.saveSlot( screen.lastSlot );
		screen.refreshSlots();
	}
}
