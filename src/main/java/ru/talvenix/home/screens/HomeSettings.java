/*
 * Shows and edits home-screen settings held as working copies in fields. onCreate fills them from
 * SettingsDatabase.loadSettings, the weather location from WeatherDatabase.loadWeather, and the
 * menu checkbox from shortcut 9 of QuickDbHelper. onActivityResult merges results returned by
 * sub-screens into the same fields, choosing the group by request code 41, 48, 49 or 50. All
 * clickable rows, the Save and Cancel buttons and the menu checkbox share one
 * HomeSettingsClickListener. onStop finishes the activity, so the field values last only while it
 * is in the foreground.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

public class HomeSettings extends Activity {

	/**
	 * The fields are in-memory copies; they are filled in onCreate and overwritten in
	 * onActivityResult.
	 */
	boolean headphones, stylus, today, plug, internet;
	int update, widget, font, back;
	boolean measure;
	String city, country, woeid;
	Context context;
	CheckBox menuCheck, orientationCheck;
	ClockRecord setting;
	SettingsDatabase settingsPrefs;
	QuickDbHelper settingsLoader;
	
	
	/**
	 * Both helpers receive this before the framework attaches the activity's base context. Their
	 * first use shown here is in onCreate, which runs after that attachment.
	 */
	public HomeSettings(){
		super();
		settingsPrefs = new SettingsDatabase(this);
		settingsLoader = new QuickDbHelper(this);
	}
	
	/**
	 * Static, taking the activity as a parameter. The close button has a null listener, so
	 * pressing it only dismisses the cancelable dialog.
	 */
	static void showInitDialog(HomeSettings settings) {
		AlertDialog.Builder builder = new AlertDialog.Builder(settings);
		builder.setTitle(R.string.home_settings_menu);
		builder.setMessage(R.string.init_text);
		builder.setIcon(settings.getResources().getDrawable(R.drawable.icon_home));
		builder.setCancelable(true);
		builder.setNegativeButton(R.string.close, null);
		builder.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are merged; a cancelled sub-screen leaves every field as it was.
		if (resultCode == RESULT_OK) {
			// Code 41 replaces city, country and woeid together and refreshes the city label to
			// match.
			if (requestCode == 41) {
				city = data.getStringExtra("city");
				country = data.getStringExtra("country");
				woeid = data.getStringExtra("woeid");
				String text = getResources().getString(R.string.city_city)+" "+city;
				TextView cityText = (TextView) findViewById(R.id.homeSettingsCityText);	
				cityText.setText(text);
			} else if (requestCode == 48) {
				// Each current field value is the default, so a key missing from the result keeps
				// its old value. For example, a result holding only "plug" changes plug alone.
				headphones = data.getBooleanExtra("headphones", headphones);
				stylus = data.getBooleanExtra("stylus", stylus);
				today = data.getBooleanExtra("today", today);
				plug = data.getBooleanExtra("plug", plug);
				internet = data.getBooleanExtra("internet", internet);
			} else if (requestCode == 49) {
				update = data.getIntExtra("update", update);
				measure = data.getBooleanExtra("measure", measure);
				widget = data.getIntExtra("widget", widget);
				// The label follows the rule used in onCreate: update 0 means manual, and any
				// other value means automatic.
				if (update == 0) {
					TextView cityText = (TextView) findViewById(R.id.homeSettingsWeatherText);	
					cityText.setText(R.string.home_update_manual);					
				} else {
					TextView cityText = (TextView) findViewById(R.id.homeSettingsWeatherText);	
					cityText.setText(R.string.home_update_auto);
				}
			} else if (requestCode == 50) {
				font = data.getIntExtra("font", font);
				back = data.getIntExtra("back", back);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_settings);		
		context = this;
		menuCheck = (CheckBox) findViewById(R.id.homeSettingsMenuCheck);		
		orientationCheck = (CheckBox) findViewById(R.id.homeSettingsOrientationCheck);
		// Stored names differ from field names: weather goes into update, and fontSize goes into
		// font.
		HomeSettingsData d = settingsPrefs.loadSettings(); 
		headphones = d.headphones;
		stylus = d.stylus;
		today = d.today;
		update = d.weather;
		widget = d.widget;
		measure = d.measure;
		font = d.fontSize;
		plug = d.plug;
		internet = d.internet;
		back = d.back;
		if (d.portrait == true)
		{
			orientationCheck.setChecked(true);
		}else {
			orientationCheck.setChecked(false);
		}
		WeatherDatabase wd = new WeatherDatabase(this);
		PageSettings ps = wd.loadWeather();
		city = ps.city;
		country = ps.country;
		woeid = ps.woeid;
		// The city text is the localised prefix, a space and the city name.
		String text = getResources().getString(R.string.city_city) + " " + city;
		TextView cityText = (TextView) findViewById(R.id.homeSettingsCityText);
		cityText.setText(text);
		if (update == 0) {
			TextView weatherText = (TextView) findViewById(R.id.homeSettingsWeatherText);
			weatherText.setText(R.string.home_update_manual);
		} else {
			TextView weatherText = (TextView) findViewById(R.id.homeSettingsWeatherText);
			weatherText.setText(R.string.home_update_auto);
		}
		// Shortcut slot 9 drives the menu checkbox, which is checked only when its picture is 0.
		setting = settingsLoader.loadShortcut(9);
		if(setting.picture == 0)
		{
			menuCheck.setChecked(true);
		}else {
			menuCheck.setChecked(false);
		}

		HomeSettingsClickListener hscl = new HomeSettingsClickListener(this);
		findViewById(R.id.homeSettingsTransparent).setOnClickListener(hscl);
		findViewById(R.id.homeSettingsCity).setOnClickListener(hscl);
		findViewById(R.id.homeSettingsWeather).setOnClickListener(hscl);
		findViewById(R.id.homeSettingsThematic).setOnClickListener(hscl);
		findViewById(R.id.homeSettingsScreen).setOnClickListener(hscl);
		findViewById(R.id.homeSettingsOrientation).setOnClickListener(hscl);
		findViewById(R.id.homeSettingsMenu).setOnClickListener(hscl);
		findViewById(R.id.homeSettingsButtonSave).setOnClickListener(hscl);
		findViewById(R.id.homeSettingsButtonCancel).setOnClickListener(hscl);
		// The checkbox has its own listener registration, separate from its row homeSettingsMenu,
		// so a tap on either one reaches hscl.
		menuCheck.setOnClickListener(hscl);	
	}
	
	/**
	 * Finishing here drops the activity, and with it any values held only in its fields.
	 */
	@Override
    protected void onStop() {
        super.onStop();
        finish();
	}	
	
}
