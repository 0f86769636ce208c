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
		// List positions are zero-based and the stored value is one-based: position 0 saves 1.
		screen.selectedNumber = pos + 1;
		HomeLeftItem hs = screen.database.getItem(screen.itemId);
		hs.value = screen.selectedNumber;
		// The value is saved before the dialog closes and the screen refreshes.
		screen.database.updateItem(hs);
		screen.dialog.dismiss();
		screen.refresh();
	}
}
