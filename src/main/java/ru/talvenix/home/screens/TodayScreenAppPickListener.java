/*
 * Stores the app tapped in TodayScreen's program list into the tile slot held in
 * screen.allProgramsSlot, then closes the picker dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class TodayScreenAppPickListener implements AdapterView.OnItemClickListener {

	final TodayScreen screen;

	TodayScreenAppPickListener(TodayScreen screen) {
		this.screen = screen;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProgramInfo program = (ProgramInfo) screen.appList.get(position);
		ClockRecord appRecord = new ClockRecord();
		// allProgramsSlot must be set before the dialog is shown. saveTile only updates existing
		// rows, so a slot id without a row saves nothing.
		appRecord.id = screen.allProgramsSlot;
		appRecord.picture = 0;
		appRecord.title = "";
		appRecord.name = program.className;
		appRecord.packageName = program.packageName;

		// The picture is 0 and the title is empty, so the tile keeps only the app's class and
		// package names.
		screen.tileStore.saveTile(appRecord);
		screen.allProgramsDialog.dismiss();
	}
}
