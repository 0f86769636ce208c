/*
 * Routes taps on TodayScreen. The clock opens ClockScreen, the transparent area closes the screen,
 * the note area starts a new note when none exists, the "more" button opens the notes list, and
 * tiles 1 to 8 go to screen.launchTile.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class TodayScreenClickListener implements View.OnClickListener {

	final TodayScreen screen;

	TodayScreenClickListener(TodayScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.todayClock:
			Intent clockActivity = new Intent(screen.getBaseContext(), ClockScreen.class);
			screen.startActivity(clockActivity);
			break;
		case R.id.todayTransparent:
			screen.finish();
			break;
		case R.id.todayNoteText:
		case R.id.todayNote:
			// When a note already has text, a tap does nothing. Editing it goes through the long
			// press instead.
			if (!screen.noteText.isEmpty())
				break;
			Intent newNoteActivity = new Intent(screen.getBaseContext(), NoteEdit.class);
			newNoteActivity.putExtra("text", "");
			newNoteActivity.putExtra("font", 1);
			// Starts an empty note with font 1. It uses request code 48, the same code the
			// long-press edit uses.
			screen.startActivityForResult(newNoteActivity, 48);
			break;
		case R.id.todayNoteMore:
			Intent notesActivity = new Intent(screen.getBaseContext(), NotesScreen.class);
			screen.startActivity(notesActivity);
			break;
		// Each tile view passes its own number, 1 to 8, to launchTile.
		case R.id.todayTile1:
			screen.launchTile(1);
			break;
		case R.id.todayTile2:
			screen.launchTile(2);
			break;
		case R.id.todayTile3:
			screen.launchTile(3);
			break;
		case R.id.todayTile4:
			screen.launchTile(4);
			break;
		case R.id.todayTile5:
			screen.launchTile(5);
			break;
		case R.id.todayTile6:
			screen.launchTile(6);
			break;
		case R.id.todayTile7:
			screen.launchTile(7);
			break;
		case R.id.todayTile8:
			screen.launchTile(8);
			break;
		default:
			break;
		}
	}
}
