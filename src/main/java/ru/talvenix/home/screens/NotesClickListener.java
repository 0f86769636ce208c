/*
 * Handles the notes screen's add button and transparent backdrop. Adding opens the note editor for
 * a blank note when fewer than 12 notes exist and shows a folder-full alert otherwise; the
 * backdrop closes the screen.
 */
package ru.talvenix.home.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class NotesClickListener implements View.OnClickListener {
    final NotesScreen screen;

    NotesClickListener(NotesScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.notesAdd:
                if (screen.notes.size() < 12) {
                    // With at most 11 notes the list positions run from 0 to 10, so 255 never
                    // matches an existing note.
                    screen.selectedIndex = 255;
                    Intent i = new Intent(screen.getBaseContext(), NoteEdit.class);
                    i.putExtra("text", "");
                    i.putExtra("font", 1);
                    screen.startActivityForResult(i, 48);
                    break;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
                    builder.setTitle(R.string.notes);
                    builder.setMessage(R.string.folder_full);
                    builder.setIcon(screen.getResources().getDrawable(R.drawable.icon_pencil));
                    builder.setCancelable(true);
                    // A null listener still dismisses the alert when Close is pressed, and
                    // setCancelable(true) also lets Back dismiss it.
                    builder.setNegativeButton(R.string.close, null);
                    builder.show();
                    break;
                }
            case R.id.notesTransparent:
                screen.finish();
                break;
        }
    }
}
