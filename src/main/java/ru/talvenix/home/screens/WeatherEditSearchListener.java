/*
 * Dialog button handler that starts the edit screen's city search. The which argument is ignored,
 * so every button using it behaves the same.
 */
package ru.talvenix.home.screens;

import android.content.DialogInterface;

// Слушатель кнопки поиска
final class WeatherEditSearchListener implements DialogInterface.OnClickListener {
	
	// Поля
	final WeatherEdit edit;
	
	// Конструктор
	WeatherEditSearchListener(WeatherEdit screen) {
		edit = screen;
	}

	// Методы
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		edit.searchWeather();
	}
	
} // WeatherEditSearchListener
