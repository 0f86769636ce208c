/*
 * Dispatches long presses on the clock screen. The clock faces open the system date settings, the
 * alarm tile behaves as it does on a tap, two tiles let the user pick the app for slots 0 and 1,
 * and each city tile opens CityEdit for its slot. City edits are started for a result with request
 * code 37. The slot index is stored in clockScreen.pendingSlot first, so the result handler knows
 * which entry to replace.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.view.View;

final class ClockScreenLongClickListener implements View.OnLongClickListener {

    final ClockScreen clockScreen;

    ClockScreenLongClickListener(ClockScreen clockScreen) {
        this.clockScreen = clockScreen;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.clockDigital: // no break
            case R.id.clockAnalogClock: {
                // The settings screen runs in its own task, so the flags start it fresh rather
                // than stacking it on top of this screen.
                Intent ii = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                clockScreen.startActivity(ii);
                // The clock screen closes right after opening settings, so returning from settings
                // does not show it again.
                clockScreen.finish();
                break;
            }
            // Same alarm handling as on a short tap, so a long press on this tile does nothing
            // extra.
            case R.id.clockTile3: {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk < 19) {
                    Intent iii = new Intent(AlarmClock.ACTION_SET_ALARM);
                    clockScreen.startActivity(iii);
                } else {
                    Intent iiii = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                    clockScreen.startActivity(iiii);
                }
                break;
            }
            // Tile 2 picks the app for slot 1 and tile 1 for slot 0, matching the launchTile
            // indices used on a short tap.
            case R.id.clockTile2: {
                clockScreen.pickTileApp(1);
                break;
            }
            case R.id.clockTile1: {
                clockScreen.pickTileApp(0);
                break;
            }
            case R.id.clockCityTile4: {
                Intent iiii = new Intent(clockScreen.getBaseContext(), CityEdit.class);
                CityEntry entry = (CityEntry) clockScreen.cityClocks.get(3);
                // pendingSlot is set before the activity starts, because the result arrives later
                // with only request code 37 and no slot number.
                clockScreen.pendingSlot = 3;
                iiii.putExtra("city", entry.cityName);
                iiii.putExtra("country", entry.countryName);
                iiii.putExtra("timezone", entry.timezoneName);
                iiii.putExtra("olson", entry.olsonName);
                iiii.putExtra("woeid", entry.woeid);
                // Request code 37 is shared by all four city tiles, so pendingSlot is the only
                // thing that tells the slots apart.
                clockScreen.startActivityForResult(iiii, 37);
                break;
            }
            case R.id.clockCityTile3: {
                Intent iii = new Intent(clockScreen.getBaseContext(), CityEdit.class);
                CityEntry entry = (CityEntry) clockScreen.cityClocks.get(2);
                clockScreen.pendingSlot = 2;
                iii.putExtra("city", entry.cityName);
                iii.putExtra("country", entry.countryName);
                iii.putExtra("timezone", entry.timezoneName);
                iii.putExtra("olson", entry.olsonName);
                iii.putExtra("woeid", entry.woeid);
                clockScreen.startActivityForResult(iii, 37);
                break;
            }
            case R.id.clockCityTile2: {
                Intent ii = new Intent(clockScreen.getBaseContext(), CityEdit.class);
                CityEntry entry = (CityEntry) clockScreen.cityClocks.get(1);
                clockScreen.pendingSlot = 1;
                ii.putExtra("city", entry.cityName);
                ii.putExtra("country", entry.countryName);
                ii.putExtra("timezone", entry.timezoneName);
                ii.putExtra("olson", entry.olsonName);
                ii.putExtra("woeid", entry.woeid);
                clockScreen.startActivityForResult(ii, 37);
                break;
            }
            case R.id.clockCityTile1: {
                Intent i = new Intent(clockScreen.getBaseContext(), CityEdit.class);
                CityEntry entry = (CityEntry) clockScreen.cityClocks.get(0);
                clockScreen.pendingSlot = 0;
                i.putExtra("city", entry.cityName);
                i.putExtra("country", entry.countryName);
                i.putExtra("timezone", entry.timezoneName);
                i.putExtra("olson", entry.olsonName);
                i.putExtra("woeid", entry.woeid);
                clockScreen.startActivityForResult(i, 37);
                break;
            }
            default: {
                break;
            }
        } // switch()
        // Returning true marks every long press as handled, so no click is also delivered for the
        // same touch, even for ids with no branch.
        return true;
    } // onLongClick()

}
