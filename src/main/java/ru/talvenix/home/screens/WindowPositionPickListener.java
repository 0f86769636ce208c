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
		// Each grid row holds 5 - startColumn cells. With startRow 2 and startColumn 3 there are
		// two per row, so pos 3 takes the second branch: y = 3, x = 3 + 3 - 2 = 4.
		if (pos < 5 - screen.startColumn)
		{
			y = screen.startRow;
			x = pos + screen.startColumn ;
		}
		else if (pos - (5 - screen.startColumn) < 5 - screen.startColumn)
		{
			y = screen.startRow + 1;
			x = pos + screen.startColumn - (5 - screen.startColumn);
		}
		else if (pos - (5 - screen.startColumn) * 2 < 5 - screen.startColumn)
		{
			y = screen.startRow + 2;
			x = pos + screen.startColumn - (5 - screen.startColumn) * 2;
		}
		else
		{
			// Every position past the third row maps to startRow + 3.
			y = screen.startRow + 3;
			x = pos + screen.startColumn - (5 - screen.startColumn) * 3;
		}
		// Rows go into the high nibble, columns into the low nibble
		screen.widgetSize = (y << 4) + (x & 0x0F);
		// In the example, widgetSize is (3 << 4) + 4 = 52, which SizeGridAdapter reads back as
		// 3x4.
		screen.resizeWidget(y, x, screen.sizeExtra);
		screen.saveItem(screen.itemId);
		screen.dialog.dismiss();
	}
}
