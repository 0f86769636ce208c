/*
 * Edits the city, country and WOE ID used for weather, starting from the launching intent's extras
 * and showing them in three EditText fields. A search joins the city and country text, encodes it
 * and asks WeatherLoader for matching locations, with this activity as the LocationListener that
 * receives onResult. One match fills the WOE ID field directly, several open a list dialog whose
 * clicks go to WeatherEditCityListener, and an empty list or a null result shows a not-found
 * message. The background and buttons share one WeatherEditClickListener, and the activity
 * finishes whenever it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import ru.talvenix.home.hd.weather.CityItem;
import ru.talvenix.home.hd.weather.LocationListener;
import ru.talvenix.home.hd.weather.LocationResult;
import ru.talvenix.home.hd.weather.NetworkChecker;
import ru.talvenix.home.hd.weather.QueryEncoder;
import ru.talvenix.home.hd.weather.WeatherLoader;

public class WeatherEdit extends Activity implements LocationListener {

	/**
	 * Starting values from the intent extras; they are used only to fill the fields in onCreate.
	 */
	String city;
	String country;
	String woeid;
	EditText cityField;
	EditText countryField;
	EditText woeidField;
	/**
	 * Set to this in onCreate; onResult builds its alert dialogs from it, so onCreate must have
	 * run first.
	 */
	Context context;
	/**
	 * Replaced by the city list of each non-null search result; holds CityItem entries.
	 */
	ArrayList locations;
	/**
	 * Kept so onStop can dismiss it before finishing.
	 */
	Dialog locationDialog;
	LocationListAdapter locationAdapter;
	ListView locationList;

	//Показать диалог редактирования WOE ID
	final void showWoeidDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		String drawerTitle = getResources().getString(R.string.change_woeid);
		dialog.setTitle(R.string.home_settings_woeid);
		dialog.setMessage(drawerTitle);
		dialog.setCancelable(true);
		dialog.setIcon(getResources().getDrawable(R.drawable.icon_weather));
		// Both buttons get listeners that are handed this activity: positive goes to the search
		// listener, negative to the confirm listener.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.update), new WeatherEditSearchListener(this));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.close), new WeatherEditConfirmListener(this));
		dialog.show();
	}

	//Обработать результаты поиска локаций
	@Override
	public final void onResult(LocationResult result) {
		if (result != null) {
			locations = result.cities;
			// A null city list shows nothing at all; only a null result or an empty list shows the
			// not-found message.
			if (locations != null) {
				if (locations.size() == 0) {
					//Показать сообщение что локаций не найдено
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(R.string.home_settings_woeid);
					builder.setMessage(R.string.location_nothing);
					builder.setIcon(getResources().getDrawable(R.drawable.icon_weather));
					builder.setCancelable(true);
					builder.setNegativeButton(R.string.close, null);
					builder.show();
				} else if (locations.size() == 1) {
					//Пользователь ввел точный адрес, автовыбор локации
					CityItem city = (CityItem)locations.get(0);
					// Only the WOE ID field changes; city and country keep what the user typed.
					woeidField.setText(city.woeid);
				} else {
					//Найдено несколько объектов, показать список найденных объектов
					locationDialog = new Dialog(this);
					locationDialog.setTitle(getResources().getString(R.string.location_title));
					// The timezone_edit layout is reused here for its ListView, as in the
					// wallpaper dialog.
					LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.timezone_edit, null);
					locationAdapter = new LocationListAdapter(this.getLayoutInflater(), locations);
					locationList = (ListView)layout.findViewById(R.id.timezoneList);
					locationList.setAdapter(locationAdapter);
					locationDialog.setContentView(layout);
					WeatherEditCityListener listener = new WeatherEditCityListener(WeatherEdit.this);
					locationList.setOnItemClickListener(listener);
					locationDialog.show();
				}
			}
		} else {
			//Результат поиска не получен, показать сообщение об ошибке
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.home_settings_woeid);
			builder.setMessage(R.string.location_nothing);
			builder.setIcon(getResources().getDrawable(R.drawable.icon_weather));
			builder.setCancelable(true);
			builder.setNegativeButton(R.string.close, null);
			builder.show();
		}
	}

	//Попытаться определить локацию через поиск
	final void searchWeather() {
		String city = cityField.getText().toString();
		// Only the city is required; the country may be empty.
		if (city.isEmpty()) {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.toast_no_woeid), Toast.LENGTH_LONG).show();
		} else if (!NetworkChecker.isOnline(this)) {
			Toast.makeText(this, getResources().getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
		} else {
			//Получить данные о локации и показать результаты
			WeatherLoader loader = new WeatherLoader();
			// Joined with one space: city "Oslo" and country "Norway" give "Oslo Norway" before
			// encoding, and an empty country leaves a trailing space.
			String address = cityField.getText().toString() + " " + countryField.getText().toString();
			address = QueryEncoder.encode(address);
			// Results come back through onResult, because this activity is passed as the listener.
			loader.searchLocations(getBaseContext(), address, this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_edit);
		context = this;

		final Intent intent = getIntent();
		city = intent.getStringExtra("city");
		country = intent.getStringExtra("country");
		woeid = intent.getStringExtra("woeid");
        
        cityField = (EditText)findViewById(R.id.weatherEditCity);
        countryField = (EditText)findViewById(R.id.weatherEditCountry);
        woeidField = (EditText)findViewById(R.id.weatherEditWoeid);
        cityField.setText(city);
        countryField.setText(country);
        woeidField.setText(woeid);

        // One listener serves the background, save, cancel and search views.
        WeatherEditClickListener listener = new WeatherEditClickListener(this);
        findViewById(R.id.weatherEditTransparent).setOnClickListener(listener);
        findViewById(R.id.weatherEditButtonSave).setOnClickListener(listener);
        findViewById(R.id.weatherEditButtonCancel).setOnClickListener(listener);
        findViewById(R.id.weatherEditSearch).setOnClickListener(listener);
	}
	
	@Override
    protected void onStop() {
		super.onStop();
		// Dismissed before finishing so the dialog does not outlive the activity; every stop ends
		// this screen.
		if (locationDialog != null && locationDialog.isShowing()) {
			locationDialog.dismiss();
		}
		finish();
    }
}
