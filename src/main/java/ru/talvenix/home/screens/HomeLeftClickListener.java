/*
 * Dispatches short taps on the left home page to the owning fragment. The three blank placeholder
 * views are matched by identity, record target 1, 2 or 3 in pendingTarget, and open the widget
 * picker. Every other view is matched by id and routes to a settings screen, a zone's settings or
 * a tile launch.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class HomeLeftClickListener implements View.OnClickListener {
    final LeftHomeFragment owner;

    HomeLeftClickListener(LeftHomeFragment f) {
        owner = f;
    }

    public final void onClick(View view) {
        Intent intent;
        if (view == owner.blankClockView) {
            // pendingTarget is set before pickWidget because the later pick handlers read it to
            // know which slot to fill; WidgetPickItemClickListener acts only on 1 and 2.
            owner.pendingTarget = 1;
            owner.pickWidget();
        } else if (view == owner.blankMonthView) {
            owner.pendingTarget = 2;
            owner.pickWidget();
        } else if (view == owner.blankLeftView) {
            owner.pendingTarget = 3;
            owner.pickWidget();
        } else {
            switch (view.getId()) {
                case R.id.homeLeftTodayTitle:
                    // Sends the four colours as color1 to color4 and the three modes as mode1 to
                    // mode3. It starts through the activity with request code 96, so the result
                    // reaches the activity's onActivityResult rather than the fragment's.
                    intent = new Intent(owner.getActivity().getBaseContext(), HomeLeftSettings.class);
                    intent.putExtra("color1", owner.clockColor);
                    intent.putExtra("color2", owner.monthColor);
                    intent.putExtra("color3", owner.iconsColor);
                    intent.putExtra("color4", owner.leftColor);
                    intent.putExtra("mode1", owner.clockMode);
                    intent.putExtra("mode2", owner.monthMode);
                    intent.putExtra("mode3", owner.leftMode);
                    owner.getActivity().startActivityForResult(intent, 96);
                    break;
                case R.id.homeLeftZone1:
                    owner.openClockSettings();
                    break;
                case R.id.homeLeftZone2:
                    owner.openMonthClockSettings();
                    break;
                // Tiles 1 to 4 map to zero-based indices 0 to 3 in launchTile.
                case R.id.homeLeftTile1:
                    owner.launchTile(0);
                    break;
                case R.id.homeLeftTile2:
                    owner.launchTile(1);
                    break;
                case R.id.homeLeftTile3:
                    owner.launchTile(2);
                    break;
                case R.id.homeLeftTile4:
                    owner.launchTile(3);
                    break;
                case R.id.homeLeftZone3:
                    owner.openLeftSettings();
                    break;
            }
        }
    }
}
