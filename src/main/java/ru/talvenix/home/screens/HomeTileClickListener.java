/*
 * Maps a click on one of the five home tile views to HomeMain.launchHomeItem with a zero-based
 * index, so homeTile1 launches item 0 and homeTile5 launches item 4; views with any other id do
 * nothing.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class HomeTileClickListener implements View.OnClickListener {
    final HomeMain main;

    HomeTileClickListener(HomeMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeTile1:
                this.main.launchHomeItem(0);
                return;
            case R.id.homeTile2:
                this.main.launchHomeItem(1);
                return;
            case R.id.homeTile3:
                this.main.launchHomeItem(2);
                return;
            case R.id.homeTile4:
                this.main.launchHomeItem(3);
                return;
            case R.id.homeTile5:
                this.main.launchHomeItem(4);
                return;
            default:
                return;
        }
    }
}
