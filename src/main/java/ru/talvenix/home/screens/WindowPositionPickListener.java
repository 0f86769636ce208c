/*
 * Turns a tapped cell of the size grid into a height and width. It packs them into widgetSize,
 * lays out the widget, saves the current page and closes the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class WindowPositionPickListener implements AdapterView.OnItemClickListener
{
	final WindowScreen screen;

	WindowPositionPickListener(WindowScreen ws)
	{
		screen = ws;
	}

	public final void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		int y, x;
		// Positions come in bands of 5 - cellsHigh entries, and each band raises y by one. With
		// cellsHigh 1, pos 9 lands in the third band, giving y = cellsWide + 2 and x = 9 + 1 - 8 =
		// 2. When cellsWide is 1, that packs to 0x32.
		if (pos < 5 - screen.cellsHigh)
		{
			y = screen.cellsWide;
			x = pos + screen.cellsHigh ;
		}
		else if (pos - (5 - screen.cellsHigh) < 5 - screen.cellsHigh)
		{
			y = screen.cellsWide + 1;
			x = pos + screen.cellsHigh - (5 - screen.cellsHigh);
		}
		else if (pos - (5 - screen.cellsHigh) * 2 < 5 - screen.cellsHigh)
		{
			y = screen.cellsWide + 2;
			x = pos + screen.cellsHigh - (5 - screen.cellsHigh) * 2;
		}
		else
		{
			y = screen.cellsWide + 3;
			x = pos + screen.cellsHigh - (5 - screen.cellsHigh) * 3;
		}
		// Rows go into the high nibble, columns into the low nibble
		screen.widgetSize = (y << 4) + (x & 0x0F);
		screen.layoutWidget(y, x, screen.minHeightPx);
		screen.savePage(screen.pageIndex);
		screen.dialog.dismiss();
	}
}
