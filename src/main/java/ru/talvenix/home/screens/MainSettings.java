/*
 * Shows the launcher's font size and back button settings as passed in the intent extras "font"
 * and "back". MainSettingsClickListener handles the option rows, the background, Save and Cancel.
 * The screen finishes whenever it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class MainSettings extends Activity {

	int backMode;
	int fontMode;

	/**
	 * Holds this activity itself, for code that needs a Context field.
	 */
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_settings);

		context = this;

		Intent intent = getIntent();

		fontMode = intent.getIntExtra("font", 0);
		backMode = intent.getIntExtra("back", 0);

		// Font mode 0, which a missing extra also gives, shows the small font label; any other
		// value, for example 1 or 5, shows the large one.
		if (fontMode == 0) {
			((TextView) findViewById(R.id.mainSettingsFontText))
					.setText(R.string.font_small);
		} else {
			((TextView) findViewById(R.id.mainSettingsFontText))
					.setText(R.string.font_large);
		}

		// Back mode 0 shows the recents label; any nonzero value shows the back_return label.
		if (backMode == 0) {
			((TextView) findViewById(R.id.mainSettingsBackText))
					.setText(R.string.recents_title);
		} else {
			((TextView) findViewById(R.id.mainSettingsBackText))
					.setText(R.string.back_return);
		}
		
		MainSettingsClickListener listener = new MainSettingsClickListener(this);

		findViewById(R.id.mainSettingsTransparent).setOnClickListener(listener);
		findViewById(R.id.mainSettingsFont).setOnClickListener(listener);
		findViewById(R.id.mainSettingsBack).setOnClickListener(listener);
		findViewById(R.id.mainSettingsButtonSave).setOnClickListener(listener);
		findViewById(R.id.mainSettingsButtonCancel).setOnClickListener(listener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

}
