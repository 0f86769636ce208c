package ru.talvenix.home.screens;

import android.view.View;

final class WallpaperLongClickListener implements View.OnLongClickListener, View.OnClickListener {

	final WallpaperScreen screen;

	WallpaperLongClickListener(WallpaperScreen screen) {
		this.screen = screen;
	}

	/**
	 * A long press opens the programs dialog and is consumed.
	 */
	public boolean onLongClick(View v) {
		screen.showWallpaperDialog();
		return true;
	}

	/**
	 * A tap opens the wallpaper menu: static list, live chooser, live settings.
	 */
	public void onClick(View v) {
		screen.openWallpaperMenu();
	}
}
