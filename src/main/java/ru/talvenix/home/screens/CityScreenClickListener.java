/*
 * Routes taps on a city detail screen to three actions and a close. The weather tile opens
 * CityWeather with the city, country and woeid. The second tile opens an encyclopedia page for the
 * city, the first tile opens a map search for city and country, and the backdrop closes the
 * screen.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.talvenix.home.hd.weather.QueryEncoder;

final class CityScreenClickListener implements View.OnClickListener {

    final CityScreen cityScreen;

    CityScreenClickListener(CityScreen _cityScreen) {
        cityScreen = _cityScreen;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Only city, country and woeid are forwarded, not the timezone or olson values.
            case R.id.cityTile3: {
                Intent ii = new Intent(cityScreen.getBaseContext(), CityWeather.class);
                ii.putExtra("city", cityScreen.cityArg);
                ii.putExtra("country", cityScreen.countryArg);
                ii.putExtra("woeid", cityScreen.woeidArg);
                cityScreen.startActivity(ii);
                break;
            }
            case R.id.cityTile2: {
                // Spaces still present after QueryEncoder.encode become %20, so a two-word name
                // like "New York" is appended to the wiki base string as "New%20York".
                String encoded = QueryEncoder.encode(cityScreen.cityArg);
                String cs = encoded.replace(" ","%20");
                String wiki = cityScreen.getResources().getString(R.string.wiki);
                String url = wiki + cs;
                Intent iii = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                cityScreen.startActivity(iii);
                break;
            }
            case R.id.cityTile1: {
                // The query is city, a literal plus sign, then country, and the whole string goes
                // through the encoder. How that plus sign comes out depends on QueryEncoder. Any
                // spaces left afterwards become '+', the usual separator in a query string.
                StringBuilder query = new StringBuilder();
                query.append(cityScreen.cityArg).append("+").append(cityScreen.countryArg);
                String encoded = QueryEncoder.encode(query.toString()).replace(' ', '+');
                StringBuilder url = new StringBuilder();
                url.append("https://maps.google.ru/maps?safe=off&q=").append(encoded).append("&ie=UTF-8");
                Intent iiii = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
                cityScreen.startActivity(iiii);
                break;
            }
            case R.id.cityTransparent: {
                cityScreen.finish();
                break;
            }
            default: {
                break;
            }
        }
    }
}
