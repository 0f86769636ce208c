package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

/**
 * Puts the folder picked from the grid into the selected home tile: its type is the folder
 * number 1 to 4.
 */
final class FolderPickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    FolderPickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProgramInfo folder = (ProgramInfo) fragment.appEntries.get(position);
        fragment.items.updateIcon(new ClockRecord(fragment.selectedIndex, folder.flags, folder.label.toString(),
                "", ""));
        fragment.bindHomeItems(fragment.rootView);
        fragment.dialog.dismiss();
    }
}
