/*
 * Handles the countdown editor's buttons. The backdrop and Cancel finish with RESULT_CANCELED and
 * no data, while Save returns RESULT_OK with the typed text and the chosen time in milliseconds.
 * Tapping the time field opens the date and time dialog.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CountdownClickListener implements View.OnClickListener {

	final CountdownEdit screen;

	CountdownClickListener(CountdownEdit screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.countdownTransparent:
			screen.setResult(Activity.RESULT_CANCELED, null);
			screen.finish();
			break;
		case R.id.countdownTime:
			CountdownEdit.showTimeDialog(screen);
			break;
		case R.id.countdownButtonSave:
			Intent intent = new Intent();
			intent.putExtra("text", screen.eventEdit.getText().toString());
			// Holds the value that TimeDialogClickListener last applied.
			intent.putExtra("time", screen.timeMillis);
			screen.setResult(Activity.RESULT_OK, intent);
			screen.finish();
			break;
		case R.id.countdownButtonCancel:
			screen.setResult(Activity.RESULT_CANCELED, null);
			screen.finish();
			break;
		default:
			break;
		}
	}
}
