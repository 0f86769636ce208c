/*
 * Handles a tap in the location dialog's city list. It takes the CityItem at the tapped position
 * from the edit screen's locations, copies its woeid into the woeid field and closes the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

import ru.talvenix.home.hd.weather.CityItem;

// Обработчик нажатий на ячейки списка
final class WeatherEditCityListener implements AdapterView.OnItemClickListener {
	
	// Поля
	final WeatherEdit edit;
	
	// Конструктор
	WeatherEditCityListener(WeatherEdit screen) {
		edit = screen;
	}
	
	// Методы
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		CityItem city = (CityItem) edit.locations.get(position);
		edit.woeidField.setText(city.woeid);
		edit.locationDialog.dismiss();
		
	} // onItemClick
	
} // WeatherEditCityListener
