/*
 * Stores the picked app into the page tile being edited, with picture 0, then closes the picker
 * and refreshes the page.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class PageAppPickListener implements AdapterView.OnItemClickListener {
    final PageScreen screen;

    PageAppPickListener(PageScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Each page owns five ids, so pageIndex 2 with selectedTile 3 gives row 13. PagesDatabase
        // seeds only ids 0 to 19, so an id beyond that range updates no row.
        int index = screen.pageIndex * 5 + screen.selectedTile;
        ProgramInfo app = (ProgramInfo) screen.programs.get(pos);
        ClockRecord entry = new ClockRecord();
        entry.id = index;
        entry.picture = 0;
        entry.title = app.label.toString();
        entry.name = app.className;
        entry.packageName = app.packageName;
        screen.tileStore.updatePage(entry);
        screen.dialog.dismiss();
        screen.refreshPage();
    }
}
