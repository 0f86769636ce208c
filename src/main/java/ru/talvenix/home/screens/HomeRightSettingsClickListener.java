/*
 * Click handler for the HomeRightSettings screen. Each mode row toggles mode1 or mode2 and swaps
 * its label and icon to match. Each colour row records which slot the colour dialog should write
 * and then opens that dialog. Save returns both colours and both modes as extras with RESULT_OK.
 * Cancel and the transparent area finish with RESULT_CANCELED and no data.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class HomeRightSettingsClickListener implements View.OnClickListener {

	final HomeRightSettings settings;

	HomeRightSettingsClickListener(HomeRightSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		// Transparent
		case R.id.homeSettingsTransparent: {
			settings.setResult(Activity.RESULT_CANCELED, null);
			settings.finish();
			break;
		}
		case R.id.homeSettingsMode1: {
			// Only 0 flips to 1; any other value flips back to 0, so after one tap the mode is
			// always 0 or 1.
			if (settings.mode1 == 0) {
				settings.mode1 = 1;
				settings.mode1Text.setText(R.string.widget_2);
				settings.mode1Icon.setImageDrawable(settings.getResources().getDrawable(R.drawable.mode_2));
			} else {
				settings.mode1 = 0;
				settings.mode1Text.setText(R.string.widget_1);
				settings.mode1Icon.setImageDrawable(settings.getResources().getDrawable(R.drawable.mode_1));
			}
			break;
		}
		case R.id.homeSettingsColor1: {
			// selectedIndex must be set before the dialog opens, because
			// HomeRightColorItemClickListener reads it to decide which colour to change.
			settings.selectedIndex = 1;
			settings.showColorDialog();
			break;
		}
		case R.id.homeSettingsMode2: {
			if (settings.mode2 == 0) {
				settings.mode2 = 1;
				settings.mode2Text.setText(R.string.widget_2);
				settings.mode2Icon.setImageDrawable(settings.getResources().getDrawable(R.drawable.mode_2));
			} else {
				settings.mode2 = 0;
				settings.mode2Text.setText(R.string.widget_1);
				settings.mode2Icon.setImageDrawable(settings.getResources().getDrawable(R.drawable.mode_1));
			}
			break;
		}
		case R.id.homeSettingsColor2: {
			settings.selectedIndex = 2;
			settings.showColorDialog();
			break;
		}
		// Buttons
		case R.id.homeSettingsButtonSave: {
			// The caller reads the result under the keys color1, color2, mode1 and mode2.
			Intent intentResult = new Intent();
			intentResult.putExtra("color1", settings.color1);
			intentResult.putExtra("color2", settings.color2);
			intentResult.putExtra("mode1", settings.mode1);
			intentResult.putExtra("mode2", settings.mode2);
			settings.setResult(Activity.RESULT_OK, intentResult);
			settings.finish();
			break;
		}
		case R.id.homeSettingsButtonCancel: {
			settings.setResult(Activity.RESULT_CANCELED, null);
			settings.finish();
			break;
		}
		}
	}

}
