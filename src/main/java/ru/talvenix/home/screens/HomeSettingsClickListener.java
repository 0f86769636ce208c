/*
 * Dispatches taps on the main HomeSettings screen. The city, weather, thematic and screen rows
 * each start a sub-screen for a result and pass the current values as extras. The menu and
 * orientation rows toggle their checkboxes. Save writes the collected fields through
 * settingsPrefs, stores the city in WeatherDatabase, and updates the menu shortcut only if the
 * menu checkbox changed. Cancel and the transparent area return RESULT_CANCELED.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class HomeSettingsClickListener implements View.OnClickListener {

	final HomeSettings settings;

	HomeSettingsClickListener(HomeSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		// Transparent
		case R.id.homeSettingsTransparent: {
			settings.setResult(Activity.RESULT_CANCELED, null);
			settings.finish();
			break;
		}
		// Menu
		case R.id.homeSettingsMenu: {
			// Tapping the row toggles the box, and the init dialog is shown only when that toggle
			// turns the menu on.
			settings.menuCheck.toggle();
			if (settings.menuCheck.isChecked() == true) HomeSettings.showInitDialog(settings);
			break;
		}
		// A tap on the checkbox itself has already toggled it before this listener runs, so only
		// the new state is tested.
		case R.id.homeSettingsMenuCheck: {
			if (settings.menuCheck.isChecked() == true) HomeSettings.showInitDialog(settings);
			break;
		}
		// Orientation
		case R.id.homeSettingsOrientation: {
			settings.orientationCheck.toggle();
			break;
		}
		// Weather
		case R.id.homeSettingsCity: {
			Intent intentCity = new Intent(settings.getBaseContext(), WeatherEdit.class);
			intentCity.putExtra("city", settings.city);
			intentCity.putExtra("country", settings.country);
			intentCity.putExtra("woeid", settings.woeid);
			// Each sub-screen is started with its own request code, so its result can be told
			// apart when it returns.
			settings.startActivityForResult(intentCity, 0x29);
			break;
		}
		case R.id.homeSettingsWeather: {
			Intent intentWeather = new Intent(settings.getBaseContext(), WeatherSettings.class);
			intentWeather.putExtra("update", settings.update);
			intentWeather.putExtra("measure", settings.measure);
			intentWeather.putExtra("widget", settings.widget);
			settings.startActivityForResult(intentWeather, 0x31);
			break;
		}
		// Thematic
		case R.id.homeSettingsThematic: {
			Intent intentThematic = new Intent(settings.getBaseContext(), ThematicEdit.class);
			intentThematic.putExtra("headphones", settings.headphones);
			intentThematic.putExtra("stylus", settings.stylus);
			intentThematic.putExtra("today", settings.today);
			intentThematic.putExtra("plug", settings.plug);
			intentThematic.putExtra("internet", settings.internet);
			settings.startActivityForResult(intentThematic, 0x30);
			break;
		}
		// Screen
		case R.id.homeSettingsScreen: {
			Intent intentScreen = new Intent(settings.getBaseContext(), MainSettings.class);
			intentScreen.putExtra("font", settings.font);
			intentScreen.putExtra("back", settings.back);
			settings.startActivityForResult(intentScreen, 0x32);
			break;
		}
		// Buttons
		case R.id.homeSettingsButtonSave: {
			Intent intentResult = new Intent();
			// The result is set before anything is saved, and the returned Intent carries no
			// extras.
			settings.setResult(Activity.RESULT_OK, intentResult);

			HomeSettingsData data = new HomeSettingsData();

			data.headphones = settings.headphones;
			data.stylus = settings.stylus;
			data.today = settings.today;
			data.measure = settings.measure;
			// settings.update is stored in the field named weather, so the source and target names
			// differ.
			data.weather = settings.update;
			data.widget = settings.widget;
			data.fontSize = settings.font;
			data.plug = settings.plug;
			data.internet = settings.internet;
			data.back = settings.back;

			// Orientation is read from the checkbox at save time, not from a stored field.
			data.portrait = settings.orientationCheck.isChecked();

			settings.settingsPrefs.saveSettings(data);

			// The stored weather row is loaded, only its city, country and woeid are replaced, and
			// it is written back, so its other fields keep their values.
			WeatherDatabase weatherTable = new WeatherDatabase(settings.context);
			PageSettings weather = weatherTable.loadWeather();
			weather.city = settings.city;
			weather.country = settings.country;
			weather.woeid = settings.woeid;
			weatherTable.updateWeather(weather);

			// A menu type of 0 means the menu is enabled
			boolean menuEnabled = (settings.setting.picture == 0);

			// picture is 0 for enabled and 1 for disabled. settingsLoader writes only when the
			// checkbox differs from the stored value.
			if (menuEnabled != settings.menuCheck.isChecked()) {
				// Example: the stored picture is 1 and the box is now checked. menuEnabled is
				// false, which differs from the box, so picture becomes 0 and the shortcut is
				// updated.
				if (settings.menuCheck.isChecked() == true) {
					settings.setting.picture = 0;
				} else {
					settings.setting.picture = 1;
				}
				settings.settingsLoader.updateShortcut(settings.setting);
			}

			settings.finish();
			break;
		}

		case R.id.homeSettingsButtonCancel: {
			settings.setResult(Activity.RESULT_CANCELED, null);
			settings.finish();
			break;
		}
		}
	}

}
