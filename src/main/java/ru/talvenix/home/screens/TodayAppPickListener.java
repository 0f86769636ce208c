/*
 * Stores the picked app into the today-page tile being edited, with picture 0, then closes the
 * picker and refreshes the tiles.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class TodayAppPickListener implements AdapterView.OnItemClickListener {
    final PageToday today;

    TodayAppPickListener(PageToday today) {
        this.today = today;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Unlike on the page screens, selectedTile is the row id itself. TodayPageDatabase seeds
        // rows 0 to 3, and the tiles use entries 0 to 2.
        int index = today.selectedTile;
        ProgramInfo app = (ProgramInfo) today.programList.get(pos);
        ClockRecord entry = new ClockRecord();
        entry.id = index;
        entry.picture = 0;
        entry.title = app.label.toString();
        entry.name = app.className;
        entry.packageName = app.packageName;
        today.tileStore.updateEntry(entry);
        today.pickerDialog.dismiss();
        today.refreshTiles();
    }
}
