/*
 * Routes clicks on the weather edit screen. Save either returns the entered city, country and
 * woeid as an OK result or opens the woeid dialog. Cancel and the transparent backdrop close with
 * a cancelled result, and search starts a lookup.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// Обработчик нажатий
final class WeatherEditClickListener implements View.OnClickListener {
	
	// Поля
	final WeatherEdit edit;
	
	// Конструктор
	WeatherEditClickListener(WeatherEdit screen) {
		edit = screen;
	}
	
	// Методы
	@Override
	public final void onClick(View v) {
		
		switch (v.getId()) {
			
			case R.id.weatherEditButtonSave:
			
				// Returns the fields when the city text equals the stored city or the woeid text
				// differs from the stored woeid. For example, a new city name typed with the old
				// woeid left unchanged goes to showWoeidDialog instead.
				if (edit.city.equals(edit.cityField.getText().toString())
					|| !edit.woeid.equals(edit.woeidField.getText().toString())) {
					Intent result = new Intent();
					result.putExtra("city", edit.cityField.getText().toString());
					result.putExtra("country", edit.countryField.getText().toString());
					result.putExtra("woeid", edit.woeidField.getText().toString());
					edit.setResult(Activity.RESULT_OK, result);
					edit.finish();
				} else edit.showWoeidDialog();
				
				break;
			
			case R.id.weatherEditButtonCancel:
			
				edit.setResult(Activity.RESULT_CANCELED, null);
				edit.finish();				
				break;
				
			case R.id.weatherEditTransparent:
			
				edit.setResult(Activity.RESULT_CANCELED, null);
				edit.finish();			
				break;
				
			case R.id.weatherEditSearch:
			
				edit.searchWeather();			
				break;
				
		} // switch
		
	} // onClick
	
} // WeatherEditClickListener
