/*
 * Adds the program picked in the all-programs dialog to the first empty row of the current folder
 * page, then reloads and redraws the folder.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class FolderScreenPopupClickListener implements AdapterView.OnItemClickListener {

	final FolderScreen screen;
	
	FolderScreenPopupClickListener(FolderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProgramInfo p2 = (ProgramInfo) screen.allPrograms.get(position);
		screen.allProgramsDialog.dismiss();
		
		int i = screen.page * 12;
		// Rows are scanned upward from page*12, and a row is empty when its title is blank. If all
		// 12 rows are taken, nothing is saved.
		while(i < screen.page * 12 + 12) {
			ClockRecord record = screen.shortcutStore.loadFolderItem(i);
			if(record.title.isEmpty()) {
				record.picture = 0;
				record.title = p2.label.toString();
				record.name = p2.className;
				record.packageName = p2.packageName;
				screen.shortcutStore.saveFolderItem(record);
				screen.loadFolderItems();
				screen.grid.invalidateViews();
				break;
			} else
				i++;
		}
	}

}
