/*
 * Handles taps on the top bar screen. Each of the four tiles applies its colour index, 0 to 3,
 * opens PageScreen on the matching page and then closes this screen.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class ThematicClickListener implements View.OnClickListener {
	final ThematicScreen screen;
	
	ThematicClickListener(final ThematicScreen newScreen) {
		screen = newScreen;
	}
	
	@Override
	public final void onClick(final View view) {
		Intent intent;
		
		switch (view.getId()) {
		// A tap on the transparent area only breaks out of the switch, so it still reaches finish
		// below. It closes the screen without opening a page.
		case R.id.topbarTransparent:
			break;
			
		case R.id.topbarTile1:
			screen.applyTileColor(0);
			intent = new Intent(screen.getBaseContext(), PageScreen.class);
			intent.putExtra("page", 0);
			screen.startActivity(intent);
			break;
			
		case R.id.topbarTile2:
			screen.applyTileColor(1);
			intent = new Intent(screen.getBaseContext(), PageScreen.class);
			intent.putExtra("page", 1);
			screen.startActivity(intent);
			break;
			
		case R.id.topbarTile3:
			screen.applyTileColor(2);
			intent = new Intent(screen.getBaseContext(), PageScreen.class);
			intent.putExtra("page", 2);
			screen.startActivity(intent);
			break;
			
		case R.id.topbarTile4:
			screen.applyTileColor(3);
			intent = new Intent(screen.getBaseContext(), PageScreen.class);
			intent.putExtra("page", 3);
			screen.startActivity(intent);
			break;
			
		// Any other view returns early and leaves the screen open.
		default:
			return;
		}
		screen.finish();
	}
}
