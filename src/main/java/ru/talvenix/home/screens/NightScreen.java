/*
 * Shows a night panel with the ringer mode, the next system alarm and an approximate moon phase,
 * and lets the user pick a clock brightness. The clock choice is stored in this activity's private
 * preferences under one key. Static helpers take the screen instance so that outside listeners can
 * drive it. The returning flag controls the lifecycle: when it is set, onStop keeps the activity
 * and onResume rereads the alarm; otherwise, stopping closes the panel.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class NightScreen extends Activity
{
	/**
	 * Preference key for the clock choice, an index 0 to 3 that matches the dialog rows.
	 */
	final String prefKey = "night";
	ImageView soundIcon;
	TextView soundText;
	Dialog clockDialog;
	/**
	 * While true, onStop neither finishes the activity nor dismisses the dialog.
	 */
	boolean returning = false;
	boolean alarmShown = false;
	SharedPreferences prefs;

	// Cycles sound -> vibration -> mute -> sound
	static void cycleRingerMode(NightScreen screen)
	{
		// The label and icon set in each case describe the mode being switched to, not the current
		// one.
		AudioManager audioManager = (AudioManager) screen.getSystemService(AUDIO_SERVICE);

		switch (audioManager.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				screen.soundText.setText(R.string.night_sound_0);
				screen.soundIcon.setImageResource(R.drawable.mode_sound);
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				break;

			case AudioManager.RINGER_MODE_VIBRATE:
				screen.soundText.setText(R.string.night_sound_2);
				screen.soundIcon.setImageResource(R.drawable.mode_mute);
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				break;

			case AudioManager.RINGER_MODE_NORMAL:
				screen.soundText.setText(R.string.night_sound_1);
				screen.soundIcon.setImageResource(R.drawable.mode_vibration);
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				break;
		}
	}

	/**
	 * Builds the dialog with four rows, night_dark_0 to night_dark_3, and passes the stored mode
	 * to the adapter. The dialog is kept in a field so onStop can dismiss it.
	 */
	static void showClockDialog(NightScreen screen)
	{
		screen.clockDialog = new Dialog(screen);
		screen.clockDialog.setTitle(screen.getResources().getString(R.string.night_clock));

		LinearLayout dialogLayout = (LinearLayout) screen.getLayoutInflater().inflate(R.layout.timezone_edit, null);

		ArrayList<String> choices = new ArrayList<String>();
		choices.clear();
		choices.add(screen.getResources().getString(R.string.night_dark_0));
		choices.add(screen.getResources().getString(R.string.night_dark_1));
		choices.add(screen.getResources().getString(R.string.night_dark_2));
		choices.add(screen.getResources().getString(R.string.night_dark_3));

		OptionAdapter choiceAdapter = new OptionAdapter(screen.getLayoutInflater(), choices, screen.getNightMode());
		ListView choiceList = (ListView) dialogLayout.findViewById(R.id.timezoneList);
		choiceList.setAdapter(choiceAdapter);

		screen.clockDialog.setContentView(dialogLayout);

		choiceList.setOnItemClickListener(new NightScreenItemClickListener(screen));

		screen.clockDialog.show();
	}

	/**
	 * Also reassigns prefs. Returns 1 when nothing has been stored yet.
	 */
	final int getNightMode()
	{
		prefs = getPreferences(MODE_PRIVATE);
		return prefs.getInt(prefKey, 1);
	}

	final void setNightMode(int mode)
	{
		prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(prefKey, mode);
		// commit writes synchronously, so a following getNightMode call sees the new value.
		editor.commit();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.night);

		NightScreenClickListener ls = new NightScreenClickListener(this);
		findViewById(R.id.nightTransparent).setOnClickListener(ls);
		findViewById(R.id.nightAlarm).setOnClickListener(ls);
		findViewById(R.id.nightSound).setOnClickListener(ls);
		findViewById(R.id.nightClock).setOnClickListener(ls);
		findViewById(R.id.nightSetting).setOnClickListener(ls);

		soundText = (TextView) findViewById(R.id.nightSoundText);
		soundIcon = (ImageView) findViewById(R.id.nightSoundIcon);

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();

		// Any mode other than normal or vibrate is shown as mute.
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			soundText.setText(R.string.night_sound_0);
			soundIcon.setImageResource(R.drawable.mode_sound);
		}
		else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			soundText.setText(R.string.night_sound_1);
			soundIcon.setImageResource(R.drawable.mode_vibration);
		}
		else {
			soundText.setText(R.string.night_sound_2);
			soundIcon.setImageResource(R.drawable.mode_mute);
		}

		String nextAlarm = Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);

		// If no alarm is set, the label keeps its layout text and alarmShown stays false.
		if (nextAlarm != null && !nextAlarm.isEmpty()) {
			TextView alarmText = (TextView) findViewById(R.id.nightAlarmText);
			alarmText.setText(getResources().getString(R.string.night_alarm) + " " + nextAlarm);
			alarmShown = true;
		}

		Calendar c = Calendar.getInstance();

		TextView moonText = (TextView) findViewById(R.id.nightMoonText);
		ImageView moonPicture = (ImageView) findViewById(R.id.nightMoonPicture);

		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DATE);

		// Calendar.MONTH is zero-based, so one is added; months 1..2 become 14..15 of the previous
		// year after the increment below.
		if (m < 3) {
			y--;
			m += 12;
		}

		m++;

		// approximate moon phase: fraction of the synodic month scaled to 0..8
		float dl = (m * 30.6f) + (y * 365.25f) + d - 694039.06f;
		dl /= 29.53f;

		// Keeps only the fractional part, the position within the current lunar cycle, in the
		// range 0 to 1.
		dl = dl - (int) dl;
		// Rounds to the nearest eighth, giving 0 to 8. A fraction at or above 0.9375 rounds to 8,
		// next to the start of the cycle. Phases 1 to 3 share one label, and so do phases 5 to 7.
		int s = (int) ((dl * 8.0f) + 0.5f);

		switch (s) {
			case 0:
				moonText.setText(R.string.moon_0);
				moonPicture.setImageResource(R.drawable.moon_0);
				break;

			case 1:
				moonText.setText(R.string.moon_1);
				moonPicture.setImageResource(R.drawable.moon_1);
				break;

			case 2:
				moonText.setText(R.string.moon_1);
				moonPicture.setImageResource(R.drawable.moon_2);
				break;

			case 3:
				moonText.setText(R.string.moon_1);
				moonPicture.setImageResource(R.drawable.moon_3);
				break;

			case 4:
				moonText.setText(R.string.moon_2);
				moonPicture.setImageResource(R.drawable.moon_4);
				break;

			case 5:
				moonText.setText(R.string.moon_3);
				moonPicture.setImageResource(R.drawable.moon_5);
				break;

			case 6:
				moonText.setText(R.string.moon_3);
				moonPicture.setImageResource(R.drawable.moon_6);
				break;

			case 7:
				moonText.setText(R.string.moon_3);
				moonPicture.setImageResource(R.drawable.moon_7);
				break;

			case 8:
				moonText.setText(R.string.moon_4);
				moonPicture.setImageResource(R.drawable.moon_8);
				break;
		}
	}

	protected void onResume()
	{
		super.onResume();

		// The flag is cleared here, so only one resume after it is set rereads the alarm.
		if (returning) {
			returning = false;
			String nextAlarm = Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);

			if (nextAlarm != null && !nextAlarm.isEmpty()) {
				TextView alarmText = (TextView) findViewById(R.id.nightAlarmText);
				alarmText.setText(getResources().getString(R.string.night_alarm) + " " + nextAlarm);
				alarmShown = true;
			}
			else {
				alarmShown = false;
			}
		}
	}

	protected void onStop()
	{
		super.onStop();

		// A dialog that is still showing is dismissed before finishing, so its window does not
		// outlive the activity.
		if (!returning) {
			if (clockDialog != null && clockDialog.isShowing()) {
				clockDialog.dismiss();
			}
			finish();
		}
	}
}
