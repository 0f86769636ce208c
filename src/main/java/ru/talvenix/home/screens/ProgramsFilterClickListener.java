/*
 * Switches the programs grid between three filters. Each button shows its own icon in colour and
 * the other two in grey, calls filterPrograms with its code, redraws the grid and recolours the
 * filter stripe.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class ProgramsFilterClickListener implements View.OnClickListener {
    final Programs programs;

    ProgramsFilterClickListener(Programs programs) {
        this.programs = programs;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Every case sets all three icons, so the previous selection is cleared whatever it
            // was.
            case R.id.programsMwAllIcon:
                programs.allIcon.setImageResource(R.drawable.programs_all);
                programs.systemIcon.setImageResource(R.drawable.programs_system_grey);
                programs.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
                // The codes used here are all 0, system 1 and downloaded 2, even though the cases
                // appear in the order all, downloaded, system.
                programs.filterPrograms(0);
                // Invalidate after filterPrograms so the visible rows redraw with the new set.
                programs.programGrid.invalidateViews();
                // Each filter gives the stripe its own fixed colour, set after the grid redraw.
                programs.filterStripe.setBackgroundColor(-6291456);
                break;
            case R.id.programsMwDownloadedIcon:
                programs.allIcon.setImageResource(R.drawable.programs_all_grey);
                programs.systemIcon.setImageResource(R.drawable.programs_system_grey);
                programs.downloadedIcon.setImageResource(R.drawable.programs_downloaded);
                programs.filterPrograms(2);
                programs.programGrid.invalidateViews();
                programs.filterStripe.setBackgroundColor(-16736096);
                break;
            case R.id.programsMwSystemIcon:
                programs.allIcon.setImageResource(R.drawable.programs_all_grey);
                programs.systemIcon.setImageResource(R.drawable.programs_system);
                programs.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
                programs.filterPrograms(1);
                programs.programGrid.invalidateViews();
                programs.filterStripe.setBackgroundColor(-16736256);
                break;
        }
    }
}
