/*
 * Handles taps on TopbarScreen. The transparent area closes it. Four shortcut items open
 * NightScreen, Screensaver, BirthdaysScreen or ReminderScreen, and four tiles open PageScreen at
 * pages 0 to 3. Every branch that launches something then finishes the topbar, so it does not stay
 * on the back stack.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class TopbarClickListener implements View.OnClickListener {

	final TopbarScreen screen;

	TopbarClickListener(TopbarScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbarTransparent:
			screen.finish();
			break;
		case R.id.topbarWallpaper:
			// Greys the pressed item (opaque 0xFF606060) as feedback before the screen closes.
			screen.findViewById(R.id.topbarWallpaper).setBackgroundColor(0xFF606060);
			Intent wallpaper = new Intent(screen.getBaseContext(), NightScreen.class);
			screen.startActivity(wallpaper);
			// Finishing right after startActivity closes the topbar while the new screen opens.
			screen.finish();
			break;
		case R.id.topbarYear:
			screen.findViewById(R.id.topbarYear).setBackgroundColor(0xFF606060);
			Intent sleep = new Intent(screen.getBaseContext(), Screensaver.class);
			screen.startActivity(sleep);
			screen.finish();
			break;
		case R.id.topbarBirthday:
			screen.findViewById(R.id.topbarBirthday).setBackgroundColor(0xFF606060);
			Intent birthdays = new Intent(screen.getBaseContext(), BirthdaysScreen.class);
			screen.startActivity(birthdays);
			screen.finish();
			break;
		case R.id.topbarReminder:
			screen.findViewById(R.id.topbarReminder).setBackgroundColor(0xFF606060);
			Intent reminders = new Intent(screen.getBaseContext(), ReminderScreen.class);
			screen.startActivity(reminders);
			screen.finish();
			break;
		// Tile N maps to index N minus 1 for both applyTileColor and the "page" extra. For
		// example, topbarTile3 uses index 2 and opens page 2.
		case R.id.topbarTile1:
			screen.applyTileColor(0);
			Intent page = new Intent(screen.getBaseContext(), PageScreen.class);
			page.putExtra("page", 0);
			screen.startActivity(page);
			screen.finish();
			break;
		case R.id.topbarTile2:
			screen.applyTileColor(1);
			page = new Intent(screen.getBaseContext(), PageScreen.class);
			page.putExtra("page", 1);
			screen.startActivity(page);
			screen.finish();
			break;
		case R.id.topbarTile3:
			screen.applyTileColor(2);
			page = new Intent(screen.getBaseContext(), PageScreen.class);
			page.putExtra("page", 2);
			screen.startActivity(page);
			screen.finish();
			break;
		case R.id.topbarTile4:
			screen.applyTileColor(3);
			page = new Intent(screen.getBaseContext(), PageScreen.class);
			page.putExtra("page", 3);
			screen.startActivity(page);
			screen.finish();
			break;
		default:
			break;
		}
	}
}
