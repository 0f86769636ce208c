/*
 * Turns a tap on one of MenuScreen's four tiles into RESULT_OK with an int extra "result" from 1
 * to 4, matching the tile, and then finishes. The backdrop finishes with RESULT_CANCELED and no
 * Intent.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class MenuScreenClickListener implements View.OnClickListener {
    MenuScreenClickListener(MenuScreen menuScreen) {
        this.screen = menuScreen;
    }
    
    @Override
    public final void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.menuTransparent:
                this.screen.setResult(Activity.RESULT_CANCELED, null);
                this.screen.finish();
                break;
            case R.id.menuTile1:
                i = new Intent();
                // A tile's number is its result. menuTile1 returns 1, and so on up to menuTile4,
                // which returns 4.
                i.putExtra("result", 1);
                this.screen.setResult(Activity.RESULT_OK, i);
                this.screen.finish();
                break;
            case R.id.menuTile2:
                i = new Intent();
                i.putExtra("result", 2);
                this.screen.setResult(Activity.RESULT_OK, i);
                this.screen.finish();
                break;
            case R.id.menuTile3:
                i = new Intent();
                i.putExtra("result", 3);
                this.screen.setResult(Activity.RESULT_OK, i);
                this.screen.finish();
                break;
            case R.id.menuTile4:
                i = new Intent();
                i.putExtra("result", 4);
                this.screen.setResult(Activity.RESULT_OK, i);
                this.screen.finish();
                break;
        }
    }
    
    final MenuScreen screen;
}
