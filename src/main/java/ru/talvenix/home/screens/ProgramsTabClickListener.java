/*
 * Switches the ProgramsMw list among four tabs. Each branch highlights its own icon, greys the
 * other three, reloads the list and redraws the grid. It then sets the initialized flag and
 * recolours the stripe. ProgramClickListener reads that flag: false on the three filter tabs means
 * a direct launch, and true on the multiwindow tab means launching through the multiwindow
 * utility.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class ProgramsTabClickListener implements View.OnClickListener {

	final ProgramsMw programs;

	ProgramsTabClickListener(ProgramsMw programs) {
		this.programs = programs;
	}

	public final void onClick(View view) {

		switch (view.getId()) {
			case R.id.programsMwAllIcon:
				programs.allIcon.setImageResource(R.drawable.programs_all);
				programs.systemIcon.setImageResource(R.drawable.programs_system_grey);
				programs.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
				programs.multiwindowIcon.setImageResource(R.drawable.programs_multiwindow_grey);
				// The reload must come before invalidateViews so that the redraw reads the new
				// list. The values 0, 1 and 2 are the filter codes for the three filter tabs, in
				// tab order.
				programs.filterApps(0);
				programs.gridPrograms.invalidateViews();
				programs.initialized = false;
				// stripe color
				programs.stripe.setBackgroundColor(0xFFA00000);
				break;

			case R.id.programsMwSystemIcon:
				programs.allIcon.setImageResource(R.drawable.programs_all_grey);
				programs.systemIcon.setImageResource(R.drawable.programs_system);
				programs.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
				programs.multiwindowIcon.setImageResource(R.drawable.programs_multiwindow_grey);
				programs.filterApps(1);
				programs.gridPrograms.invalidateViews();
				programs.initialized = false;
				// stripe color
				programs.stripe.setBackgroundColor(0xFF00A000);
				break;

			case R.id.programsMwDownloadedIcon:
				programs.allIcon.setImageResource(R.drawable.programs_all_grey);
				programs.systemIcon.setImageResource(R.drawable.programs_system_grey);
				programs.downloadedIcon.setImageResource(R.drawable.programs_downloaded);
				programs.multiwindowIcon.setImageResource(R.drawable.programs_multiwindow_grey);
				programs.filterApps(2);
				programs.gridPrograms.invalidateViews();
				programs.initialized = false;
				// stripe color
				programs.stripe.setBackgroundColor(0xFF00A0A0);
				break;

			case R.id.programsMwMultiwindowIcon:
				// The multiwindow tab is entered only when the utility is installed. Otherwise the
				// icons, list and flag stay as they were, and an install dialog is shown instead.
				if (programs.hasMultiwindowUtility()) {
					programs.allIcon.setImageResource(R.drawable.programs_all_grey);
					programs.systemIcon.setImageResource(R.drawable.programs_system_grey);
					programs.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
					programs.multiwindowIcon.setImageResource(R.drawable.programs_multiwindow);
					programs.loadApps();
					programs.gridPrograms.invalidateViews();
					programs.initialized = true;
					// stripe color
					programs.stripe.setBackgroundColor(0xFFA05000);
				} else {
					programs.showInstallDialog();
				}
				break;
		}
	}
}
