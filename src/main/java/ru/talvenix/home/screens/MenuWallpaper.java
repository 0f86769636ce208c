/*
 * Shows the wallpaper menu, sends clicks on the background and on the three tiles to one
 * MenuWallpaperClickListener, and finishes whenever the activity stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.os.Bundle;

public class MenuWallpaper extends Activity {
	
	@Override
	public void onCreate (Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_wallpaper);
		
		MenuWallpaperClickListener listener = new MenuWallpaperClickListener(this);
		
		findViewById(R.id.menuTransparent).setOnClickListener(listener);
		findViewById(R.id.menuTile1).setOnClickListener(listener);
		findViewById(R.id.menuTile2).setOnClickListener(listener);
		findViewById(R.id.menuTile3).setOnClickListener(listener);
	}
		
	@Override
	protected void onStop () {
		super.onStop();
		finish();
	}
	
}
