package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
	
	final WallpaperScreen screen;

	WallpaperItemClickListener(WallpaperScreen screen) {
		this.screen = screen;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
		// position indexes screen.wallpapers, which must be in the same order as the dialog's rows.
		ProgramInfo program = (ProgramInfo) screen.wallpapers.get(position);
		// pendingChooser is set before the launch, so it is already 1 when this screen is paused.
		screen.pendingChooser = 1;
		screen.startActivity(program.intent);
		screen.wallpaperDialog.dismiss();
	}
}
