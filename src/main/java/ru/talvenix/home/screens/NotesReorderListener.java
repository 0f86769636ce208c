/*
 * Moves the note at selectedIndex to the tapped position, renumbers each note's id to its new list
 * index and stores every note, then closes the position dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class NotesReorderListener implements AdapterView.OnItemClickListener {
    final NotesScreen screen;

    NotesReorderListener(NotesScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (pos != screen.selectedIndex) {
            Note item = (Note) screen.notes.get(screen.selectedIndex);
            screen.notes.remove(screen.selectedIndex);
            // Example: with notes A,B,C,D, selectedIndex 0 and pos 2, removing A gives B,C,D and
            // inserting at 2 gives B,C,A,D; pos 3 equals the new size, so the note is appended.
            if (pos == screen.notes.size()) {
                screen.notes.add(item);
            } else {
                screen.notes.add(pos, item);
            }
            for (int i = 0; i < screen.notes.size(); i++) {
                Note n = (Note) screen.notes.get(i);
                n.id = i;
                screen.store.updateNote(n);
            }
            screen.notesList.invalidateViews();
        }
        screen.positionDialog.dismiss();
    }
}
