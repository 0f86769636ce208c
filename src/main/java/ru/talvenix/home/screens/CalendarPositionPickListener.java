/*
 * Turns a tapped cell of the size grid into a height and width. It packs them into windowSize,
 * resizes the window, saves preferences and closes the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class CalendarPositionPickListener implements AdapterView.OnItemClickListener
{
	final CalendarWidgetScreen screen;

	CalendarPositionPickListener(CalendarWidgetScreen cws)
	{
		screen = cws;
	}

	public final void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		int y, x;

		// Positions come in bands of 5 - rows entries, and each band raises y by one. With rows 2,
		// pos 4 fails the first test because 4 is not below 3. It falls in the second band, so y =
		// columns + 1 and x = 4 + 2 - 3 = 3. Any position past the third band lands in the fourth.
		if (pos < 5 - screen.rows)
		{
			y = screen.columns;
			x = pos + screen.rows ;
		}
		else if (pos - (5 - screen.rows) < 5 - screen.rows)
		{
			y = screen.columns + 1;
			x = pos + screen.rows - (5 - screen.rows);
		}
		else if (pos - (5 - screen.rows) * 2 < 5 - screen.rows)
		{
			y = screen.columns + 2;
			x = pos + screen.rows - (5 - screen.rows) * 2;
		}
		else
		{
			y = screen.columns + 3;
			x = pos + screen.rows - (5 - screen.rows) * 3;
		}
		// Rows go into the high nibble, columns into the low nibble
		screen.windowSize = (y << 4) + (x & 0x0F);
		screen.resizeWindow(y, x, screen.minHeight);
		screen.savePreferences();
		screen.dialog.dismiss();
	}
}
