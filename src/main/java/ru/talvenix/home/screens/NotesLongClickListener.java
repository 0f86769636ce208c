/*
 * Long-pressing a note stores its position in selectedIndex and opens MenuScreen for result 64,
 * passing menu 14 when it is the only note and 15 otherwise.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class NotesLongClickListener implements AdapterView.OnItemLongClickListener {
    final NotesScreen screen;

    NotesLongClickListener(NotesScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        screen.selectedIndex = pos;
        Intent i = new Intent(screen.getBaseContext(), MenuScreen.class);
        if (screen.notes.size() == 1) {
            i.putExtra("menu", 14);
        } else {
            i.putExtra("menu", 15);
        }
        screen.startActivityForResult(i, 64);
        // Returning true consumes the long press, so no item click follows.
        return true;
    }
}
