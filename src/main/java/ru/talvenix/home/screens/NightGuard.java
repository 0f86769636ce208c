/*
 * Shows a dimmed night clock that can appear over the lock screen. The screen's brightness is
 * saved and turned down while it is visible, then restored when it stops. Once a minute, a
 * time-tick receiver is registered with this instance, and updateUptime redraws the clock and the
 * time elapsed since creation. The static helpers take the activity as an argument and switch
 * between a bare clock and an icon bar. They share the active, dayMode, alarmSet and textColor
 * fields with resetDisplay and applyTheme.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NightGuard extends Activity
{
	/**
	 * Registered in onStart and unregistered in onStop, so each visible period has exactly one
	 * receiver.
	 */
	BroadcastReceiver timeTickReceiver;
	TextView timeText;
	TextView uptimeText;
	ImageView sunIcon;
	ImageView alarmIcon;
	ImageView exitIcon;
	TextView sunText;
	TextView alarmText;
	TextView exitText;
	LinearLayout iconsLayout;
	/**
	 * The grey used for the bare clock, picked from the "clock" extra in onCreate.
	 */
	int textColor;
	/**
	 * Creation time in milliseconds, used by updateUptime as the base for the elapsed-time label.
	 */
	long startTime = 0;
	SimpleDateFormat timeFormat;
	/**
	 * Brightness read in onStart; -1 means there is nothing to restore in onStop.
	 */
	int savedBrightness = -1;
	int savedBrightnessMode = -1;
	/**
	 * True while the icon bar is shown, false for the bare clock.
	 */
	boolean active = false;
	boolean alarmSet = false;
	/**
	 * When true, resetDisplay leaves the clock text colours unchanged and applyTheme uses the day
	 * icon.
	 */
	boolean dayMode = false;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.night_guard);
		// These window flags let the activity appear over the keyguard.
		getWindow().addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		timeText = (TextView) findViewById(R.id.guardTime);
		uptimeText = (TextView) findViewById(R.id.guardUptime);

		sunIcon = (ImageView) findViewById(R.id.guardSunIcon);
		alarmIcon = (ImageView) findViewById(R.id.guardAlarmIcon);
		exitIcon = (ImageView) findViewById(R.id.guardExitIcon);

		sunText = (TextView) findViewById(R.id.guardSunText);
		alarmText = (TextView) findViewById(R.id.guardAlarmText);
		exitText = (TextView) findViewById(R.id.guardExitText);

		iconsLayout = (LinearLayout) findViewById(R.id.guardIcons);

		Intent i = getIntent();

		// Clock values 1 to 3 pick progressively lighter greys; 0 or any other value keeps the
		// darkest default.
		int clockSelect = i.getIntExtra("clock", 0);
		alarmSet = i.getBooleanExtra("alarm", false);

		textColor = 0xFF404040;

		switch (clockSelect) {
			case 1:
				textColor = 0xFF606060;
				break;
			case 2:
				textColor = 0xFF808080;
				break;
			case 3:
				textColor = 0xFFA0A0A0;
				break;
		}

		// Needs the views found above and textColor already chosen, so it must run after both.
		resetDisplay();

		NightGuardClickListener ls = new NightGuardClickListener(this);
		findViewById(R.id.guardTransparent).setOnClickListener(ls);
		findViewById(R.id.guardSun).setOnClickListener(ls);
		findViewById(R.id.guardAlarm).setOnClickListener(ls);
		findViewById(R.id.guardExit).setOnClickListener(ls);

		Calendar cal = Calendar.getInstance();
		startTime = cal.getTimeInMillis();

		// Follows the system 12/24-hour setting; the 12-hour pattern has no leading zero and no
		// AM/PM marker.
		if (DateFormat.is24HourFormat(this)) {
			timeFormat = new SimpleDateFormat("HH:mm");
		}
		else {
			timeFormat = new SimpleDateFormat("h:mm");
		}

		Toast.makeText(this, getResources().getString(R.string.night_good), Toast.LENGTH_LONG).show();
	}

	// Switches between the bare clock and the clock with the icon bar
	static void toggleDisplay(NightGuard guard)
	{
		if (guard.active) {
			guard.active = false;
			guard.resetDisplay();
		}
		else {
			// The colours are negative ints, but all four greys share the same alpha byte, so the
			// comparison still orders them by brightness: clock choices 2 and 3 get the light
			// theme, 0 and 1 do not.
			guard.active = true;
			// brighter clock colours or day mode get the light theme
			guard.applyTheme(guard.textColor > 0xFF606060 || guard.dayMode);
		}
	}

	/**
	 * Applies the requested theme directly, without checking or changing the active flag.
	 */
	static void showTheme(NightGuard guard, boolean mode)
	{
		guard.applyTheme(mode);
	}

	/**
	 * Hides the icon bar by giving it a fully transparent background, transparent icons and empty
	 * labels.
	 */
	final void resetDisplay()
	{
		if (!dayMode) {
			timeText.setTextColor(textColor);
			uptimeText.setTextColor(textColor);
		}
		iconsLayout.setBackgroundColor(0);
		sunIcon.setImageResource(R.drawable.icon_transparent);
		exitIcon.setImageResource(R.drawable.icon_transparent);
		alarmIcon.setImageResource(R.drawable.icon_transparent);
		sunText.setText("");
		alarmText.setText("");
		exitText.setText("");
	}

	/**
	 * With mode true, text is white and the icons are in colour; with mode false, everything is
	 * grey. The alarm entry is filled only when alarmSet is true, otherwise it keeps whatever
	 * resetDisplay left. The sun and exit labels are set in both cases.
	 */
	void applyTheme(boolean mode)
	{
		iconsLayout.setBackgroundColor(0xFF404040);

		if (mode) {
			timeText.setTextColor(0xFFF8F8F8);
			uptimeText.setTextColor(0xFFFFFFFF);

			if (dayMode) {
				sunIcon.setImageResource(R.drawable.night_day);
			}
			else {
				sunIcon.setImageResource(R.drawable.weather_sunny);
			}

			sunText.setTextColor(0xFFFFFFFF);
			exitIcon.setImageResource(R.drawable.night_cross);
			exitText.setTextColor(0xFFFFFFFF);

			if (alarmSet) {
				alarmIcon.setImageResource(R.drawable.icon_alarmclock);
				alarmText.setTextColor(0xFFFFFFFF);
				alarmText.setText(R.string.alarm);
			}
		}
		else {
			timeText.setTextColor(0xFFD0D0D0);
			uptimeText.setTextColor(0xFFD8D8D8);
			sunIcon.setImageResource(R.drawable.night_sun_grey);
			sunText.setTextColor(0xFFD0D0D0);
			exitIcon.setImageResource(R.drawable.night_cross_grey);
			exitText.setTextColor(0xFFD0D0D0);

			if (alarmSet) {
				alarmIcon.setImageResource(R.drawable.night_alarm_grey);
				alarmText.setTextColor(0xFFD0D0D0);
				alarmText.setText(R.string.alarm);
			}
		}

		sunText.setText(R.string.bright);
		exitText.setText(R.string.menu_exit);
	}

	/**
	 * Opens SettingsScreen only when the ringer is in vibrate or silent mode; in normal mode it
	 * does nothing.
	 */
	final void openSettings()
	{
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			Intent panel = new Intent(getBaseContext(), SettingsScreen.class);
			startActivity(panel);
		}
	}

	private static boolean endsInOne(String s)
	{
		if (s.length() > 0) {
			char ch = s.charAt(s.length() - 1);

			if (ch == '1') {
				return true;
			}
		}
		return false;
	}

	private static boolean endsInTwoToFour(String s)
	{
		if (s.length() > 0) {
			char ch = s.charAt(s.length() - 1);

			if (ch == '2' || ch == '3' || ch == '4') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether the second-to-last digit is '1' (10 to 19, 110 to 119 and so on). Strings
	 * shorter than two characters return false.
	 */
	private static boolean isTeen(String s)
	{
		if (s.length() > 1) {
			char ch = s.charAt(s.length() - 2);

			if (ch == '1') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits the elapsed time into whole hours and leftover minutes. For example, diff = 3,780,000
	 * ms gives hours = 1 and minutes = (3,780,000 - 3,600,000) / 60,000 = 3.
	 */
	final void updateUptime()
	{
		Calendar now = Calendar.getInstance();
		timeText.setText(timeFormat.format(now.getTime()));

		long diff = now.getTimeInMillis() - startTime;

		// For the first minute the uptime label stays empty.
		if (diff < 60000) {
			uptimeText.setText("");
		}
		else {
			long elapsed;

			elapsed = diff / (60 * 60 * 1000);

			int hours = (int) elapsed;
			int minutes = (int) ((diff - elapsed * 60 * 60 * 1000) / (60 * 1000));

			String s = getResources().getString(R.string.night_uptime) + " ";

			String h = "" + hours;
			String m = "" + minutes;

			// The hours part is left out when it is zero, but minutes are always added, so exactly
			// two hours reads as 2 hours 0 minutes.
			if (hours > 0) {
				String uom;

				// Russian and Ukrainian plural forms depend on the last digits
				if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
					// The teen check runs first, so 11 to 14 take the general plural instead of
					// the singular or the 2-4 form. For example, 12 gives time_hours, 22 gives
					// time_hours_2 and 21 gives time_hour.
					if (!isTeen(h)) {
						if (endsInTwoToFour(h)) {
							uom = getResources().getString(R.string.time_hours_2);
						}
						else if (endsInOne(h)) {
							uom = getResources().getString(R.string.time_hour);
						}
						else {
							uom = getResources().getString(R.string.time_hours);
						}
					}
					else {
						uom = getResources().getString(R.string.time_hours);
					}
				}
				else {
					if (hours == 1) {
						uom = getResources().getString(R.string.time_hour);
					}
					else {
						uom = getResources().getString(R.string.time_hours);
					}
				}

				s += h + " " + uom + " ";
			}

			String uom;

			if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
				if (!isTeen(m)) {
					if (endsInTwoToFour(m)) {
						uom = getResources().getString(R.string.time_minutes_2);
					}
					else if (endsInOne(m)) {
						uom = getResources().getString(R.string.time_minute);
					}
					else {
						uom = getResources().getString(R.string.time_minutes);
					}
				}
				else {
					uom = getResources().getString(R.string.time_minutes);
				}
			}
			else {
				// Other languages use only singular or plural, singular only for exactly 1.
				if (minutes == 1) {
					uom = getResources().getString(R.string.time_minute);
				}
				else {
					uom = getResources().getString(R.string.time_minutes);
				}
			}

			s += m + " " + uom;

			uptimeText.setText(s);
		}
	}

	@Override
	public void onBackPressed()
	{
		// The default handling finishes the activity; openSettings then may start the settings
		// screen on top.
		super.onBackPressed();
		openSettings();
	}

	public void onStart()
	{
		super.onStart();

		// ACTION_TIME_TICK arrives once a minute and only reaches receivers registered at runtime,
		// as here.
		timeTickReceiver = new NightGuardTimeTickReceiver(this);
		registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

		// remember the current brightness settings, then dim the screen to the minimum
		try {
			savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		}
		catch (Settings.SettingNotFoundException e) {
			savedBrightness = -1;
			// If either setting cannot be read, the method returns early. Brightness is then left
			// as it is, and the clock is not filled until the first tick.
			return;
		}

		try {
			savedBrightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		}
		catch (Settings.SettingNotFoundException e) {
			savedBrightnessMode = -1;
			return;
		}

		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 1);
		// Mode 0 is manual brightness, so the automatic mode cannot raise the level again.
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		// Fills the clock right away instead of leaving it blank for up to a minute until the
		// first tick.
		updateUptime();
	}

	public void onStop()
	{
		super.onStop();

		if (timeTickReceiver != null) {
			unregisterReceiver(timeTickReceiver);
		}

		// The -1 sentinel skips restoring a value that was never read.
		if (savedBrightness != -1) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
		}

		if (savedBrightnessMode != -1) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
		}

		// Collapses the icon bar so the clock is bare when the activity returns.
		if (active) {
			active = false;
			resetDisplay();
		}
	}
}
