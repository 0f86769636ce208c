/*
 * Turns a tap on one of MenuWallpaper's three tiles into RESULT_OK with an int extra "result" of
 * 1, 2 or 3, and then finishes. It shares the menuTransparent and menuTile ids with the four-tile
 * menu but has no fourth tile.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class MenuWallpaperClickListener implements View.OnClickListener {
    MenuWallpaperClickListener(MenuWallpaper menuWallpaper) {
        this.wallpaper = menuWallpaper;
    }
    
    @Override
    public final void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            // Tapping the backdrop cancels and sends no Intent, so the "result" extra exists only
            // after a tile tap.
            case R.id.menuTransparent:
                this.wallpaper.setResult(Activity.RESULT_CANCELED, null);
                this.wallpaper.finish();
                break;
            case R.id.menuTile1:
                i = new Intent();
                i.putExtra("result", 1);
                this.wallpaper.setResult(Activity.RESULT_OK, i);
                this.wallpaper.finish();
                break;
            case R.id.menuTile2:
                i = new Intent();
                i.putExtra("result", 2);
                this.wallpaper.setResult(Activity.RESULT_OK, i);
                this.wallpaper.finish();
                break;
            case R.id.menuTile3:
                i = new Intent();
                i.putExtra("result", 3);
                this.wallpaper.setResult(Activity.RESULT_OK, i);
                this.wallpaper.finish();
                break;
        }
    }
    
    final MenuWallpaper wallpaper;
}
