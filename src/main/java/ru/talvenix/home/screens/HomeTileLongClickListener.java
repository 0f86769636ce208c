/*
 * Maps a long press on one of the five home tiles to HomeMain.openEditor with a zero-based index,
 * from 0 for homeTile1 up to 4 for homeTile5.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class HomeTileLongClickListener implements View.OnLongClickListener {
    final HomeMain main;

    HomeTileLongClickListener(HomeMain main) {
        this.main = main;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.homeTile1:
                this.main.openEditor(0);
                break;
            case R.id.homeTile2:
                this.main.openEditor(1);
                break;
            case R.id.homeTile3:
                this.main.openEditor(2);
                break;
            case R.id.homeTile4:
                this.main.openEditor(3);
                break;
            case R.id.homeTile5:
                this.main.openEditor(4);
                break;
        }
        // The press is reported as handled for every view, including ids not listed above.
        return true;
    }
}
