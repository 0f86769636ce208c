/*
 * Empties the current folder page by blanking the title of each of its 12 stored rows. It then
 * clears the in-memory list and redraws the grid.
 */
package ru.talvenix.home.screens;

import android.content.DialogInterface;

final class FolderScreenClearListener implements DialogInterface.OnClickListener {

	final FolderScreen screen;
	
	FolderScreenClearListener(FolderScreen screen) {
		this.screen = screen;
	}

    @Override
	public void onClick(DialogInterface dialog, int which) {
    	// Page p covers rows p*12 to p*12+11; for example, page 1 covers rows 12 to 23.
    	int i = screen.page * 12;
		while(i < screen.page * 12 + 12) {
			ClockRecord record = screen.shortcutStore.loadFolderItem(i);
			record.title = "";
			screen.shortcutStore.saveFolderItem(record);
			i++;
		}
		screen.items.clear();
		screen.grid.invalidateViews();
    }
}
