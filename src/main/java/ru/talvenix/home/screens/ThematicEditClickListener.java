/*
 * Edits a set of on/off options. Tapping an option row toggles its checkbox. Save returns each
 * checkbox state as a boolean extra with RESULT_OK, and Cancel or the transparent area return
 * RESULT_CANCELED.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ThematicEditClickListener implements View.OnClickListener {
	final ThematicEdit screen;
	
	ThematicEditClickListener(final ThematicEdit newScreen) {
		screen = newScreen;
	}
	
	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.thematicHeadphones:
			screen.headphonesCheck.toggle();
			break;
			
		case R.id.thematicInternet:
			screen.internetCheck.toggle();
			break;
			
		case R.id.thematicToday:
			screen.todayCheck.toggle();
			break;
			
		case R.id.thematicPlug:
			screen.plugCheck.toggle();
			break;
			
		case R.id.thematicEditButtonSave:
			Intent intent = new Intent();
			screen.setResult(Activity.RESULT_OK, intent);
			intent.putExtra("headphones", screen.headphonesCheck.isChecked());
			intent.putExtra("today", screen.todayCheck.isChecked());
			
			// When there is no stylus checkbox, the stylus extra is sent as false, so the returned
			// intent carries all five keys either way.
			if(screen.stylusCheck != null) {
				intent.putExtra("stylus", screen.stylusCheck.isChecked());
			} else {
				intent.putExtra("stylus", false);
			}
			
			intent.putExtra("plug", screen.plugCheck.isChecked());
			intent.putExtra("internet", screen.internetCheck.isChecked());
			
			screen.finish();
			break;
			
		case R.id.thematicEditButtonCancel:
			screen.setResult(Activity.RESULT_CANCELED, null);
			screen.finish();
			break;
			
		case R.id.thematicTransparent:
			screen.setResult(Activity.RESULT_CANCELED, null);
			screen.finish();
			break;

		case R.id.thematicStylus:
			screen.stylusCheck.toggle();
			break;
		}
	}
}
