/*
 * Stores a picked colour as pos + 1, so the first entry gives 1. It saves that value into the
 * current page's item, then closes the dialog and recolours the zone.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class WindowNumberPickListener implements AdapterView.OnItemClickListener
{
	final WindowScreen screen;

	WindowNumberPickListener(WindowScreen ws)
	{
		screen = ws;
	}

	public final void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		screen.colorIndex = pos + 1;
		// Loads the item for pageIndex, so the colour is saved only for the page being shown.
		HomeLeftItem hs = screen.screenHelper.loadItem(screen.pageIndex);
		hs.color = screen.colorIndex;
		screen.screenHelper.saveItem(hs);
		screen.dialog.dismiss();
		screen.applyZoneColor();
	}
}
