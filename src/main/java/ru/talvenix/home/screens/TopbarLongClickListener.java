/*
 * Opens IconEditPage when one of the four topbar tiles is long-pressed. Before launching, it sets
 * screen.editingSlot to that tile's index, 0 to 3, and sends the tile's picture number, title and
 * color. All four use request code 41, so the stored editingSlot is what separates the tiles. It
 * returns true for every view, so no click follows a long press.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class TopbarLongClickListener implements View.OnLongClickListener {

	final TopbarScreen screen;

	TopbarLongClickListener(TopbarScreen screen) {
		this.screen = screen;
	}

	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.topbarTile1:
			// Set before startActivityForResult, so the slot is already stored when the editor
			// returns.
			screen.editingSlot = 0;
			Intent musicEditActivity = new Intent(screen.getBaseContext(), IconEditPage.class);
			// The tile's packageName holds its picture number as text. When it is empty the
			// default 7 is sent, and "12" would send 12. Text that is not a number makes parseInt
			// throw NumberFormatException. The "color" extra comes from the tile's picture field.
			musicEditActivity.putExtra("picture", screen.musicTile.packageName.isEmpty() ? 7 : Integer.parseInt(screen.musicTile.packageName));
			musicEditActivity.putExtra("title", screen.musicTile.title);
			musicEditActivity.putExtra("color", screen.musicTile.picture);
			screen.startActivityForResult(musicEditActivity, 41);
			break;
		case R.id.topbarTile2:
			screen.editingSlot = 1;
			Intent notesEditActivity = new Intent(screen.getBaseContext(), IconEditPage.class);
			// Same scheme for the notes tile, with default picture 13.
			notesEditActivity.putExtra("picture", screen.notesTile.packageName.isEmpty() ? 13 : Integer.parseInt(screen.notesTile.packageName));
			notesEditActivity.putExtra("title", screen.notesTile.title);
			notesEditActivity.putExtra("color", screen.notesTile.picture);
			screen.startActivityForResult(notesEditActivity, 41);
			break;
		case R.id.topbarTile3:
			screen.editingSlot = 2;
			Intent internetEditActivity = new Intent(screen.getBaseContext(), IconEditPage.class);
			// Same scheme for the internet tile, with default picture 18.
			internetEditActivity.putExtra("picture", screen.internetTile.packageName.isEmpty() ? 18 : Integer.parseInt(screen.internetTile.packageName));
			internetEditActivity.putExtra("title", screen.internetTile.title);
			internetEditActivity.putExtra("color", screen.internetTile.picture);
			screen.startActivityForResult(internetEditActivity, 41);
			break;
		case R.id.topbarTile4:
			screen.editingSlot = 3;
			Intent newsEditActivity = new Intent(screen.getBaseContext(), IconEditPage.class);
			// Same scheme for the news tile, with default picture 16.
			newsEditActivity.putExtra("picture", screen.newsTile.packageName.isEmpty() ? 16 : Integer.parseInt(screen.newsTile.packageName));
			newsEditActivity.putExtra("title", screen.newsTile.title);
			newsEditActivity.putExtra("color", screen.newsTile.picture);
			screen.startActivityForResult(newsEditActivity, 41);
			break;
		default:
			break;
		}
		return true;
	}
}
