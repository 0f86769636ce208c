/*
 * Sets WorldScreen.month from a tapped month-list position, then closes the month dialog and
 * refreshes.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class MonthPickListener implements AdapterView.OnItemClickListener
{
	final WorldScreen screen;

	MonthPickListener(WorldScreen ws)
	{
		screen = ws;
	}

	public final void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		// Each case assigns pos itself, so the switch only limits month to 0 to 11. Any other
		// position leaves month unchanged, but the dialog is still dismissed and the screen
		// refreshed.
		switch(pos)
		{
			case 0:
				screen.month = 0;
				break;
			case 1:
				screen.month = 1;
				break;
			case 2:
				screen.month = 2;
				break;
			case 3:
				screen.month = 3;
				break;
			case 4:
				screen.month = 4;
				break;
			case 5:
				screen.month = 5;
				break;
			case 6:
				screen.month = 6;
				break;
			case 7:
				screen.month = 7;
				break;
			case 8:
				screen.month = 8;
				break;
			case 9:
				screen.month = 9;
				break;
			case 10:
				screen.month = 10;
				break;
			case 11:
				screen.month = 11;
				break;
			default:
				break;
		}
		screen.monthDialog.dismiss();
		screen.refresh();
	}
}
