/*
 * Handles the two taps on the city weather screen: the backdrop closes it, and the provider label
 * opens the weather provider's site in a browser.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CityWeatherClickListener implements View.OnClickListener {

    final CityWeather cityWeather;

    CityWeatherClickListener(CityWeather _cityWeather) {
        cityWeather = _cityWeather;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cityWeatherTransparent: {
                cityWeather.finish();
                break;
            }
            // The page opens through ACTION_VIEW, so whichever browser handles the link shows it
            // outside this app.
            case R.id.cityWeatherProvider: {
                Intent iiiiii = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weather.yahoo.com"));
                cityWeather.startActivity(iiiiii);
                break;
            }
            default: {
                break;
            }
        }
    }
}
