/*
 * Dispatches clicks on the weather screen by view id, either closing it or starting another screen
 * with fields copied from screen.weatherData as extras. The city editor and the settings screen
 * are started for a result, and request codes 41 and 49 tell their replies apart. The geo, world
 * and forecast screens are started without a result. The provider button opens an installed
 * weather app or falls back to a browser page.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

// Обработчик нажатий
final class WeatherScreenClickListener implements View.OnClickListener {
	
	// Поля
	final WeatherScreen screen;
	
	// Конструктор
	WeatherScreenClickListener(WeatherScreen value) {
		screen = value;
	}
	
	// Методы
	@Override
	public final void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.weatherTransparent:
			
				screen.finish();
				break;
				
			case R.id.citySetting:
			
				Intent startEditIntent = new Intent(screen.getBaseContext(), WeatherEdit.class);
				startEditIntent.putExtra("city", screen.weatherData.city);
				startEditIntent.putExtra("country", screen.weatherData.country);
				startEditIntent.putExtra("woeid", screen.weatherData.woeid);
				// Request code 41 marks the reply from WeatherEdit, which returns city, country
				// and woeid extras under the same keys sent here.
				screen.startActivityForResult(startEditIntent, 41);				
				break;
				
			case R.id.weatherTile1:
			
				Intent geoIntent = new Intent(screen.getBaseContext(), GeoScreen.class);
				// Passes the coordinates and sun times along with the city and country;
				// loadWeather fills all of these from string columns of the stored row.
				geoIntent.putExtra("latitude", screen.weatherData.latitude);
				geoIntent.putExtra("longitude", screen.weatherData.longitude);
				geoIntent.putExtra("sunrise", screen.weatherData.sunrise);
				geoIntent.putExtra("sunset", screen.weatherData.sunset);
				geoIntent.putExtra("city", screen.weatherData.city);
				geoIntent.putExtra("country", screen.weatherData.country);
				screen.startActivity(geoIntent);				
				break;
				
			case R.id.weatherTile2:
			
				Intent worldIntent = new Intent(screen.getBaseContext(), WorldScreen.class);
				worldIntent.putExtra("measure", screen.useMetric);
				screen.startActivity(worldIntent);		
				break;
				
			case R.id.weatherTile3:
			
				Intent forecastIntent = new Intent(screen.getBaseContext(), ForecastScreen.class);
				// Forecast slots 1 to 4 carry day2 to day5, so day1 is not sent. The keys are
				// condN, maxN and minN; for example, day2High goes to max1 and day5Low to min4.
				forecastIntent.putExtra("time", screen.weatherData.time);
				forecastIntent.putExtra("cond1", screen.weatherData.day2Cond);
				forecastIntent.putExtra("max1", screen.weatherData.day2High);
				forecastIntent.putExtra("min1", screen.weatherData.day2Low);				
				forecastIntent.putExtra("cond2", screen.weatherData.day3Cond);
				forecastIntent.putExtra("max2", screen.weatherData.day3High);
				forecastIntent.putExtra("min2", screen.weatherData.day3Low);	
				forecastIntent.putExtra("cond3", screen.weatherData.day4Cond);
				forecastIntent.putExtra("max3", screen.weatherData.day4High);
				forecastIntent.putExtra("min3", screen.weatherData.day4Low);					
				forecastIntent.putExtra("cond4", screen.weatherData.day5Cond);
				forecastIntent.putExtra("max4", screen.weatherData.day5High);
				forecastIntent.putExtra("min4", screen.weatherData.day5Low);
				forecastIntent.putExtra("measure", screen.useMetric);
				screen.startActivity(forecastIntent);
				break;
				
			case R.id.weatherProvider:
			
				PackageManager manager = screen.getPackageManager();
				try {
					PackageInfo info = manager.getPackageInfo("com.yahoo.mobile.client.android.weather",
						PackageManager.GET_META_DATA); 
					// getLaunchIntentForPackage gives null when the package has no launchable
					// activity. Throwing NameNotFoundException sends that case to the same browser
					// fallback as a missing package.
					Intent yahooIntent = screen.getPackageManager().getLaunchIntentForPackage(info.packageName);
					if (yahooIntent == null) throw new PackageManager.NameNotFoundException();
					screen.startActivity(yahooIntent);
				} catch (PackageManager.NameNotFoundException error) {
					Intent docIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weather.yahoo.com"));
					screen.startActivity(docIntent);
				}			
				break;
				
			case R.id.weatherTile4:
			
				Intent settings = new Intent(screen.getBaseContext(), WeatherSettings.class);
				settings.putExtra("update", screen.updateInterval);
				settings.putExtra("measure", screen.useMetric);
				settings.putExtra("widget", screen.widgetId);
				// Request code 49 marks the settings reply, which carries update, measure and
				// widget extras under the keys sent here.
				screen.startActivityForResult(settings, 49);				
				break;
				
		} // switch
		
	} // onClick
	
} // WeatherScreenClickListener
