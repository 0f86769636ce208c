/*
 * Handles a pick in the update-interval dialog by storing the list position itself as updateMode.
 * It then shows the manual label for position 0 and the auto label for any other position, and
 * dismisses the dialog. Position 2, for example, is stored as 2 and shown as auto.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

// Слушатель списка
final class WeatherSettingsUpdateListener implements AdapterView.OnItemClickListener {
	
	// Поля
	final WeatherSettings settings;
	
	// Конструктор
	WeatherSettingsUpdateListener(WeatherSettings screen) {
		settings = screen;
	}
	
	// Методы
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		settings.updateMode = position;		
		
		if (settings.updateMode == 0) {
			((TextView) settings.findViewById(R.id.weatherSettingsUpdateText)).setText(R.string.update_manual);
		} else {
			((TextView) settings.findViewById(R.id.weatherSettingsUpdateText)).setText(R.string.update_auto);
		}		
		
		settings.updateDialog.dismiss();		
	}
	
} // WeatherSettingsUpdateListener
