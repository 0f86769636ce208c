/*
 * Handles the countdown editor's date and time dialog. Apply combines the date picker's year,
 * month and day with the time picker's hour and minute into screen.timeMillis, then closes the
 * dialog and refreshes the shown time. Cancel only closes the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;

import java.util.Calendar;

final class TimeDialogClickListener implements View.OnClickListener {

	final CountdownEdit screen;

	TimeDialogClickListener(CountdownEdit screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.timeApply:
			final Calendar calendar = Calendar.getInstance();
			// Clearing first zeroes the seconds and milliseconds, so the result always falls on a
			// whole minute.
			calendar.clear();
			calendar.set(1, screen.datePicker.getYear());
			calendar.set(2, screen.datePicker.getMonth());
			calendar.set(5, screen.datePicker.getDayOfMonth());
			calendar.set(11, screen.timePicker.getCurrentHour());
			calendar.set(12, screen.timePicker.getCurrentMinute());
			screen.timeMillis = calendar.getTimeInMillis();
			screen.pickerDialog.dismiss();
			screen.showSelectedTime();
			break;
		case R.id.timeCancel:
			screen.pickerDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
