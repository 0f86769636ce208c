/*
 * Switches the tabs of HomeProgramsMw. The chosen tab gets a white label and full-colour icon, the
 * other three go grey, and the grid is refreshed. The first three tabs filter by index 0, 1 or 2.
 * The multiwindow tab reloads through loadPrograms instead. MwItemClickListener reads
 * multiwindowInstalled to choose how a tap launches an app.
 */
package ru.talvenix.home.screens;

import android.graphics.Color;
import android.view.View;

/**
 * Tab switcher for the multiwindow programs screen. It has four tabs, and only the multiwindow tab
 * turns multiwindowInstalled on.
 */
final class MwTabClickListener implements View.OnClickListener {

	final HomeProgramsMw mw;

	MwTabClickListener(HomeProgramsMw mw) {
		this.mw = mw;
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		// All
		case R.id.homeProgramsMwAll: {
			// White for the active tab; 0x80ffffff is half-alpha white for the others.
			mw.allText.setTextColor(Color.WHITE);
			mw.systemText.setTextColor(0x80ffffff);
			mw.downloadedText.setTextColor(0x80ffffff);
			mw.multiwindowText.setTextColor(0x80ffffff);
			mw.allIcon.setImageResource(R.drawable.programs_all);
			mw.systemIcon.setImageResource(R.drawable.programs_system_grey);
			mw.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
			mw.multiwindowIcon.setImageResource(R.drawable.programs_multiwindow_grey);
			mw.filterPrograms(0);
			mw.gridView.invalidateViews();
			// Cleared so that grid taps on this tab start each app's own intent.
			mw.multiwindowInstalled = false;
			break;
		}
		//System
		case R.id.homeProgramsMwSystem: {
			mw.allText.setTextColor(0x80ffffff);
			mw.systemText.setTextColor(Color.WHITE);
			mw.downloadedText.setTextColor(0x80ffffff);
			mw.multiwindowText.setTextColor(0x80ffffff);
			mw.allIcon.setImageResource(R.drawable.programs_all_grey);
			mw.systemIcon.setImageResource(R.drawable.programs_system);
			mw.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
			mw.multiwindowIcon.setImageResource(R.drawable.programs_multiwindow_grey);
			mw.filterPrograms(1);
			mw.gridView.invalidateViews();
			mw.multiwindowInstalled = false;
			break;
		}
		//Downloaded
		case R.id.homeProgramsMwDownloaded: {
			mw.allText.setTextColor(0x80ffffff);
			mw.systemText.setTextColor(0x80ffffff);
			mw.downloadedText.setTextColor(Color.WHITE);
			mw.multiwindowText.setTextColor(0x80ffffff);
			mw.allIcon.setImageResource(R.drawable.programs_all_grey);
			mw.systemIcon.setImageResource(R.drawable.programs_system_grey);
			mw.downloadedIcon.setImageResource(R.drawable.programs_downloaded);
			mw.multiwindowIcon.setImageResource(R.drawable.programs_multiwindow_grey);
			mw.filterPrograms(2);
			mw.gridView.invalidateViews();
			mw.multiwindowInstalled = false;
			break;
		}
		// MultiWindow
		case R.id.homeProgramsMwMultiwindow: {
			// When the check fails, the tabs and the list stay unchanged and only the install
			// dialog appears.
			if (mw.isMultiwindowInstalled() == true) {
				mw.allText.setTextColor(0x80ffffff);
				mw.systemText.setTextColor(0x80ffffff);
				mw.downloadedText.setTextColor(0x80ffffff);
				mw.multiwindowText.setTextColor(Color.WHITE);
				mw.allIcon.setImageResource(R.drawable.programs_all_grey);
				mw.systemIcon.setImageResource(R.drawable.programs_system_grey);
				mw.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
				mw.multiwindowIcon.setImageResource(R.drawable.programs_multiwindow);
				mw.loadPrograms();
				mw.gridView.invalidateViews();
				// Set after the reload, so that later item taps go through the multiwindow launch
				// path in MwItemClickListener.
				mw.multiwindowInstalled = true;
			} else {
				mw.showInstallDialog();
			}

			break;
		}
		}
	}

}
