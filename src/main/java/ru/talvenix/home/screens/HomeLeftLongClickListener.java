/*
 * Routes long presses on the left page's three zones to their handlers on the owning fragment.
 * Tiles 1 to 4 open the tile editor for indices 0 to 3.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class HomeLeftLongClickListener implements View.OnLongClickListener {
    final LeftHomeFragment owner;

    HomeLeftLongClickListener(LeftHomeFragment f) {
        owner = f;
    }

    public final boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.homeLeftZone1:
                owner.handleClockZoneClick();
                break;
            case R.id.homeLeftZone2:
                owner.handleMonthZoneClick();
                break;
            case R.id.homeLeftTile1:
                owner.editTile(0);
                break;
            case R.id.homeLeftTile2:
                owner.editTile(1);
                break;
            case R.id.homeLeftTile3:
                owner.editTile(2);
                break;
            case R.id.homeLeftTile4:
                owner.editTile(3);
                break;
            case R.id.homeLeftZone3:
                owner.handleLeftZoneClick();
                break;
        }
        // Returns true for every view, including unlisted ids, so the long press is always
        // consumed and no short click follows it.
        return true;
    }
}
