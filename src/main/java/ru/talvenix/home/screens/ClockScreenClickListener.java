/*
 * Dispatches short taps on the clock screen. Tapping either clock face opens the stopwatch, the
 * alarm tile opens the system alarm screen, two tiles launch the apps set for slots 0 and 1, and
 * each of the four city tiles opens CityScreen. The city tiles pass cityClocks entries 0 to 3 as
 * five extras, so cityClocks must hold at least four CityEntry objects.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.view.View;

final class ClockScreenClickListener implements View.OnClickListener {

    final ClockScreen clockScreen;

    ClockScreenClickListener(ClockScreen clockScreen) {
        this.clockScreen = clockScreen;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Both the digital and the analog clock views lead to the same stopwatch screen.
            case R.id.clockDigital: // no break
            case R.id.clockAnalogClock: {
                Intent ii = new Intent(clockScreen.getBaseContext(), StopwatchScreen.class);
                clockScreen.startActivity(ii);
                break;
            }
            case R.id.clockTransparent: {
                clockScreen.finish();
                break;
            }
            // ACTION_SHOW_ALARMS is only available from API level 19, so older devices get
            // ACTION_SET_ALARM instead.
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
            // Tile numbering starts at 1 but slot indices start at 0, so tile 2 launches slot 1
            // and tile 1 launches slot 0.
            case R.id.clockTile2: {
                clockScreen.launchTile(1);
                break;
            }
            case R.id.clockTile1: {
                clockScreen.launchTile(0);
                break;
            }
            // City tiles 4 to 1 read cityClocks indices 3 to 0. The five extra keys match those
            // CityScreen receives and CityEdit returns.
            case R.id.clockCityTile4: {
                Intent iiii = new Intent(clockScreen.getBaseContext(), CityScreen.class);
                CityEntry entry = (CityEntry) clockScreen.cityClocks.get(3);
                iiii.putExtra("city", entry.cityName);
                iiii.putExtra("country", entry.countryName);
                iiii.putExtra("timezone", entry.timezoneName);
                iiii.putExtra("olson", entry.olsonName);
                iiii.putExtra("woeid", entry.woeid);
                clockScreen.startActivity(iiii);
                break;
            }
            case R.id.clockCityTile3: {
                Intent iii = new Intent(clockScreen.getBaseContext(), CityScreen.class);
                CityEntry entry = (CityEntry) clockScreen.cityClocks.get(2);
                iii.putExtra("city", entry.cityName);
                iii.putExtra("country", entry.countryName);
                iii.putExtra("timezone", entry.timezoneName);
                iii.putExtra("olson", entry.olsonName);
                iii.putExtra("woeid", entry.woeid);
                clockScreen.startActivity(iii);
                break;
            }
            case R.id.clockCityTile2: {
                Intent ii = new Intent(clockScreen.getBaseContext(), CityScreen.class);
                CityEntry entry = (CityEntry) clockScreen.cityClocks.get(1);
                ii.putExtra("city", entry.cityName);
                ii.putExtra("country", entry.countryName);
                ii.putExtra("timezone", entry.timezoneName);
                ii.putExtra("olson", entry.olsonName);
                ii.putExtra("woeid", entry.woeid);
                clockScreen.startActivity(ii);
                break;
            }
            // Identical to the other city tiles except for the list index. A change to the extras
            // must be made in all four branches.
            case R.id.clockCityTile1: {
                Intent i = new Intent(clockScreen.getBaseContext(), CityScreen.class);
                CityEntry entry = (CityEntry) clockScreen.cityClocks.get(0);
                i.putExtra("city", entry.cityName);
                i.putExtra("country", entry.countryName);
                i.putExtra("timezone", entry.timezoneName);
                i.putExtra("olson", entry.olsonName);
                i.putExtra("woeid", entry.woeid);
                clockScreen.startActivity(i);
                break;
            }
            default: {
                break;
            }
        }
    } // onClick()
}
