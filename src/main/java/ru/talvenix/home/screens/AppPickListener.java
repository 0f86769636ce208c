/*
 * Saves the app tapped in the app picker as tile 4 through the owner's tile store, with picture
 * and colour 0 and its label, class and package names. It then sets calendar mode 2, under which
 * ZoneChoiceListener launches that tile, and closes the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class AppPickListener implements AdapterView.OnItemClickListener {
    final LeftHomeFragment owner;

    AppPickListener(LeftHomeFragment f) {
        owner = f;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        ProgramInfo item = (ProgramInfo) parent.getItemAtPosition(pos);
        HomeLeftItem tile = new HomeLeftItem();
        tile.id = 4;
        tile.picture = 0;
        tile.color = 0;
        tile.title = item.label.toString();
        tile.name = item.className;
        tile.packageName = item.packageName;
        owner.tiles.saveItem(tile);
        owner.saveCalendarMode(2);
        owner.dialog.dismiss();
    }
}
