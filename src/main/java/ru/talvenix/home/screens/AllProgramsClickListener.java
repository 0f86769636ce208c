/*
 * Saves the program picked in the grid into the selected home tile, then redraws the tiles and
 * closes the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

/**
 * Puts the program picked from the grid into the selected home tile.
 */
final class AllProgramsClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    AllProgramsClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes appEntries directly, so the grid must list that collection in the
        // same order.
        ProgramInfo program = (ProgramInfo) fragment.appEntries.get(position);
        fragment.items.updateIcon(new ClockRecord(fragment.selectedIndex, 0, program.label.toString(),
                program.className, program.packageName));
        // The redraw comes after the save so the tile shows the new row.
        fragment.bindHomeItems(fragment.rootView);
        fragment.dialog.dismiss();
    }
}
