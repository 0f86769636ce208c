/*
 * Long-pressing one of the four top bar tiles opens IconEditPage for that tile under request code
 * 41. The tile's index is recorded in selectedTile, because all four requests share the same code.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class ThematicLongClickListener implements View.OnLongClickListener {
	final ThematicScreen screen;
	
	ThematicLongClickListener(final ThematicScreen newScreen) {
		screen = newScreen;
	}
	
	@Override
	public final boolean onLongClick(final View view) {
		Intent intent;
		
		switch (view.getId()) {
		case R.id.topbarTile1:
			screen.selectedTile = 0;
			intent = new Intent(screen.getBaseContext(), IconEditPage.class);
			// The tile's packageName holds its picture number as text, so it must be empty or a
			// whole number. When it is empty, a fixed fallback is sent instead: 7 for this tile,
			// and 13, 18 and 16 for the other three.
			intent.putExtra("picture", screen.tile1.packageName.isEmpty() ? 7 : Integer.parseInt(screen.tile1.packageName));
			intent.putExtra("title", screen.tile1.title);
			// The tile's picture field is sent under the "color" key, while the number above goes
			// under "picture".
			intent.putExtra("color", screen.tile1.picture);
			screen.startActivityForResult(intent, 41);
			break;
			
		case R.id.topbarTile2:
			screen.selectedTile = 1;
			intent = new Intent(screen.getBaseContext(), IconEditPage.class);
			intent.putExtra("picture", screen.tile2.packageName.isEmpty() ? 13 : Integer.parseInt(screen.tile2.packageName));
			intent.putExtra("title", screen.tile2.title);
			intent.putExtra("color", screen.tile2.picture);
			screen.startActivityForResult(intent, 41);
			break;
			
		case R.id.topbarTile3:
			screen.selectedTile = 2;
			intent = new Intent(screen.getBaseContext(), IconEditPage.class);
			intent.putExtra("picture", screen.tile3.packageName.isEmpty() ? 18 : Integer.parseInt(screen.tile3.packageName));
			intent.putExtra("title", screen.tile3.title);
			intent.putExtra("color", screen.tile3.picture);
			screen.startActivityForResult(intent, 41);
			break;
			
		case R.id.topbarTile4:
			screen.selectedTile = 3;
			intent = new Intent(screen.getBaseContext(), IconEditPage.class);
			intent.putExtra("picture", screen.tile4.packageName.isEmpty() ? 16 : Integer.parseInt(screen.tile4.packageName));
			intent.putExtra("title", screen.tile4.title);
			intent.putExtra("color", screen.tile4.picture);
			screen.startActivityForResult(intent, 41);
			break;
		}
		// Returning true for every view consumes the long press, so the tile's click does not also
		// open the page.
		return true;
	}
}
