/*
 * Shows thematic search options for headphones, today, stylus, plug and internet, each checked
 * from a boolean extra of the launching intent and unchecked when the extra is missing. One
 * ThematicEditClickListener serves every option row plus the save, cancel and transparent views,
 * and the activity finishes when it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.samsung.a.a.b.a;

//thematic search settings screen activity
public class ThematicEdit extends Activity {

	CheckBox headphonesCheck;
	CheckBox todayCheck;
	CheckBox stylusCheck;
	CheckBox plugCheck;
	CheckBox internetCheck;
	
	/**
	 * Built during field initialization, before onCreate runs.
	 */
	SettingsDatabase settingsDatabase = new SettingsDatabase(this);
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds this activity for the a.a call whose result picks the thematic_stylus layout over
		// thematic_edit.
		context = this;
		//select the device's layout
		if (a.a(context))
			setContentView(R.layout.thematic_stylus);
		else
			setContentView(R.layout.thematic_edit);
		Intent intent = getIntent();
		//get screen's elements
		headphonesCheck = (CheckBox) findViewById(R.id.thematicHeadphonesCheck);
		todayCheck = (CheckBox) findViewById(R.id.thematicTodayCheck);
		stylusCheck = (CheckBox) findViewById(R.id.thematicStylusCheck);
		plugCheck = (CheckBox) findViewById(R.id.thematicPlugCheck);
		internetCheck = (CheckBox) findViewById(R.id.thematicInternetCheck);
		//get thematic search settings
		headphonesCheck.setChecked(intent.getBooleanExtra("headphones", false));
		todayCheck.setChecked(intent.getBooleanExtra("today", false));
		// findViewById returns null when the loaded layout lacks a view, so the stylus checkbox
		// and row are guarded; every other view must exist in both layouts.
		if (stylusCheck != null)
			stylusCheck.setChecked(intent.getBooleanExtra("stylus", false));
		plugCheck.setChecked(intent.getBooleanExtra("plug", false));
		internetCheck.setChecked(intent.getBooleanExtra("internet", false));
		//connect event listeners
		ThematicEditClickListener thematicListener = new ThematicEditClickListener(this);
		findViewById(R.id.thematicTransparent).setOnClickListener(thematicListener);
		findViewById(R.id.thematicHeadphones).setOnClickListener(thematicListener);
		findViewById(R.id.thematicToday).setOnClickListener(thematicListener);
		// The row is looked up a second time only when the first lookup found it.
		if (findViewById(R.id.thematicStylus) != null)
			findViewById(R.id.thematicStylus).setOnClickListener(thematicListener);
		findViewById(R.id.thematicPlug).setOnClickListener(thematicListener);
		findViewById(R.id.thematicInternet).setOnClickListener(thematicListener);
		findViewById(R.id.thematicEditButtonSave).setOnClickListener(thematicListener);
		findViewById(R.id.thematicEditButtonCancel).setOnClickListener(thematicListener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//close
		finish();
	}
}
