/*
 * Dialog button handler that finishes the edit screen with RESULT_OK. It cancels the dialog and
 * sends the same city, country and woeid extras as the save button. The which argument is not
 * checked, so any button it is attached to does this.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

// Слушатель подтверждения
final class WeatherEditConfirmListener implements DialogInterface.OnClickListener {

	// Поля
	final WeatherEdit edit;
	
	// Конструктор
	WeatherEditConfirmListener(WeatherEdit screen) {
		edit = screen;
	}
	
	// Методы
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
		Intent result = new Intent();
		result.putExtra("city", edit.cityField.getText().toString());
		result.putExtra("country", edit.countryField.getText().toString());
		result.putExtra("woeid", edit.woeidField.getText().toString());
		edit.setResult(Activity.RESULT_OK, result);
		edit.finish();
		
	} // onClick
	
} // WeatherEditConfirmListener
