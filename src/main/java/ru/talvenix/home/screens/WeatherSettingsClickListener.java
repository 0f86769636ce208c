/*
 * Handles clicks on the weather settings screen. Measure and widget taps toggle fields held on the
 * screen and update their labels, and save returns the current updateMode, metric and widgetMode
 * as an OK result. Cancel and the transparent backdrop both finish with a cancelled result and no
 * data, so the toggles are discarded.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

// Обработчик касаний
final class WeatherSettingsClickListener implements View.OnClickListener {
	
	// Поля
	final WeatherSettings settings;
	
	// Конструктор
	WeatherSettingsClickListener(WeatherSettings screen) {
		settings = screen;
	}
	
	// Методы
	@Override
	public final void onClick(View v) {
		
		switch (v.getId()) {
			
			case R.id.weatherSettingsButtonSave:
			
				Intent result = new Intent();
				result.putExtra("update", settings.updateMode);
				result.putExtra("measure", settings.metric);
				result.putExtra("widget", settings.widgetMode);
				settings.setResult(Activity.RESULT_OK, result);
				settings.finish();
				break;
				
			case R.id.weatherSettingsButtonCancel:
			
				settings.setResult(Activity.RESULT_CANCELED, null);
				settings.finish();	
				break;
				
			case R.id.weatherSettingsTransparent:
			
				settings.setResult(Activity.RESULT_CANCELED, null);
				settings.finish();
				break;
				
			case R.id.weatherSettingsUpdate:
			
				settings.showUpdateDialog();	
				break;
				
			case R.id.weatherSettingsMeasure:
			
				// Each tap flips metric and shows the label for the new value, so after a tap the
				// text matches what save will return.
				if (settings.metric) {
					settings.metric = false;
					((TextView) settings.findViewById(R.id.weatherSettingsMeasureText)).setText(R.string.measure_imperial);
				} else {
					settings.metric = true;
					((TextView) settings.findViewById(R.id.weatherSettingsMeasureText)).setText(R.string.measure_metric);
				}
				
				break;
				
			case R.id.weatherSettingsWidget:
			
				// widgetMode alternates between 0 and 1. Any value other than 0 is handled like 1
				// and becomes 0.
				if (settings.widgetMode == 0) {
					settings.widgetMode = 1;
					((TextView) settings.findViewById(R.id.weatherSettingsWidgetText)).setText(R.string.weather_now);
				} else {
					settings.widgetMode = 0;
					((TextView) settings.findViewById(R.id.weatherSettingsWidgetText)).setText(R.string.weather_today);
				}		
				
				break;
				
		} // switch
		
	} // onClick
	
} // WeatherSettingsClickListener
