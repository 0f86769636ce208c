/*
 * Routes long presses on TodayScreen. Tiles 1 to 8 go to screen.openTileEditor, and the note area
 * opens NoteEdit with the current note.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class TodayScreenLongClickListener implements View.OnLongClickListener {

	final TodayScreen screen;

	TodayScreenLongClickListener(TodayScreen screen) {
		this.screen = screen;
	}

	/**
	 * Tile numbering matches TodayScreenClickListener. Returning true for every view consumes the long
	 * press, so no click follows it, even for unhandled ids.
	 */
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.todayTile1:
			screen.openTileEditor(1);
			break;
		case R.id.todayTile2:
			screen.openTileEditor(2);
			break;
		case R.id.todayTile3:
			screen.openTileEditor(3);
			break;
		case R.id.todayTile4:
			screen.openTileEditor(4);
			break;
		case R.id.todayTile5:
			screen.openTileEditor(5);
			break;
		case R.id.todayTile6:
			screen.openTileEditor(6);
			break;
		case R.id.todayTile7:
			screen.openTileEditor(7);
			break;
		case R.id.todayTile8:
			screen.openTileEditor(8);
			break;
		// Unlike a plain tap, this case opens the editor even when the note already has text.
		case R.id.todayNoteText:
		case R.id.todayNote:
			// Passes the stored text and font, where the new-note tap sends empty text and font 1.
			// Both use request code 48.
			Intent editNoteActivity = new Intent(screen.getBaseContext(), NoteEdit.class);
			editNoteActivity.putExtra("text", screen.noteText);
			editNoteActivity.putExtra("font", screen.noteFont);
			screen.startActivityForResult(editNoteActivity, 48);
			break;
		default:
			break;
		}
		return true;
	}
}
