/*
 * Handles taps on the three tabs of a HomePrograms screen. The tapped view's id picks the tab.
 * That tab's label turns white and its icon switches to the full-colour drawable, while the other
 * two labels and icons go grey. The program list is then filtered by the tab's index: 0 for all, 1
 * for system and 2 for downloaded. Finally the grid is redrawn. An id that matches no tab changes
 * nothing.
 */
package ru.talvenix.home.screens;

import android.graphics.Color;
import android.view.View;

final class HomeProgramsTabListener implements View.OnClickListener {

	final HomePrograms programs;

	HomeProgramsTabListener(HomePrograms programs) {
		this.programs = programs;
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		// All
		case R.id.homeProgramsAll: {
			// 0x80ffffff is white at about half alpha, used for inactive tabs.
			programs.allText.setTextColor(Color.WHITE);
			programs.systemText.setTextColor(0x80ffffff);
			programs.downloadedText.setTextColor(0x80ffffff);
			programs.allIcon.setImageResource(R.drawable.programs_all);
			programs.systemIcon.setImageResource(R.drawable.programs_system_grey);
			programs.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
			programs.filterPrograms(0);
			// invalidateViews makes the grid rebuild and redraw its visible cells, so they reflect
			// the list that filterPrograms just changed.
			programs.gridView.invalidateViews();
			break;
		}

		// System
		case R.id.homeProgramsSystem: {
			programs.allText.setTextColor(0x80ffffff);
			programs.systemText.setTextColor(Color.WHITE);
			programs.downloadedText.setTextColor(0x80ffffff);
			programs.allIcon.setImageResource(R.drawable.programs_all_grey);
			programs.systemIcon.setImageResource(R.drawable.programs_system);
			programs.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
			programs.filterPrograms(1);
			programs.gridView.invalidateViews();
			break;
		}

		// Downloaded
		case R.id.homeProgramsDownloaded: {
			programs.allText.setTextColor(0x80ffffff);
			programs.systemText.setTextColor(0x80ffffff);
			programs.downloadedText.setTextColor(Color.WHITE);
			programs.allIcon.setImageResource(R.drawable.programs_all_grey);
			programs.systemIcon.setImageResource(R.drawable.programs_system_grey);
			programs.downloadedIcon.setImageResource(R.drawable.programs_downloaded);
			programs.filterPrograms(2);
			programs.gridView.invalidateViews();
			break;
		}
		}
	}

}
