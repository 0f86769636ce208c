/*
 * Runs a stopwatch and a countdown to a user-set event, both restored from the activity's private
 * SharedPreferences in onCreate. Stopwatch state is a mode plus startTime. Mode 0 shows zeros,
 * mode 2 treats startTime as an elapsed duration, and any other mode treats it as a wall-clock
 * start subtracted from now. setElapsed splits milliseconds into the hours, minutes and seconds
 * that updateClock formats, and updateCountdown fills day, hour and minute fields that
 * updateCountdownLabels prints with plural-aware units. onStart starts a ticker and a time-tick
 * receiver, onStop unregisters the receiver and finishes, and onDestroy saves startTime and mode
 * when shouldSave is set.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

//stopwatch screen activity
public class StopwatchScreen extends Activity {
	
	/**
	 * Preference key names; the reads and writes below spell the same strings out literally, so
	 * renaming a key means changing both places.
	 */
	final String keyTime = "st_tm";
	final String keyMode = "st_md";
	final String keyIcon = "st_ic";
	final String keyTitle = "st_tt";
	final String keyLink = "st_ln";
	final String keyCountdownText = "cd_tx";
	final String keyCountdownTime = "cd_tm";
	/**
	 * True only while a non-empty countdown has a target still in the future; when false, the day,
	 * hour and minute fields are zero.
	 */
	boolean countdownActive = false;
	/**
	 * onDestroy writes startTime and mode only when this is true.
	 */
	boolean shouldSave = false;
	SharedPreferences prefs;
	BroadcastReceiver timeTickReceiver;
	/**
	 * Created in onCreate on the UI thread, so anything posted to it runs on that thread.
	 */
	Handler handler;
	Runnable tickRunnable;
	/**
	 * Set to true in onStop just before the activity finishes.
	 */
	boolean stopped = false;
	TextView timeText;
	ImageView arrowImage;
	TextView buttonText;
	/**
	 * Milliseconds whose meaning depends on mode: a wall-clock start, or in mode 2 an elapsed
	 * duration.
	 */
	long startTime;
	int mode;
	/**
	 * Stopwatch reading produced by setElapsed and shown by updateClock.
	 */
	int seconds;
	int minutes;
	int hours;
	/**
	 * Time left to countdownTarget, truncated to whole minutes; all zero when the countdown is
	 * inactive.
	 */
	int countdownDays;
	int countdownHours;
	int countdownMinutes;
	/**
	 * Id passed to IconTable.getIconRes; 56 is used when nothing is stored.
	 */
	int iconId;
	String title;
	String link;
	String countdownText;
	/**
	 * Event time in epoch milliseconds, compared with Calendar's current time.
	 */
	long countdownTarget;
	
	//set elapsed time
	private void setElapsed(long time) {
		// Integer division takes off each unit and the remainder carries on. For example,
		// 3,723,500 ms gives 1 hour, 2 minutes and 3 seconds, with the 500 ms dropped. Hours have
		// no upper bound.
		long elapsed;
		//get hours
		elapsed = time / 3600000;
		hours = (int) elapsed;
		//get minutes
		time -= elapsed * 3600000;
		elapsed = time / 60000;
		minutes = (int) elapsed;
		//get seconds
		time -= elapsed * 60000;
		seconds = (int) (time / 1000);
	}
	
	//check if the string ends with 2, 3 or 4
	private static boolean endsWithTwoToFour(String string) {
		// Only the last character is checked, so "12" passes too; callers test endsWithTeen first.
		// An empty string gives false.
		if (string.length() > 0) {
			char lastSymbol = string.charAt(string.length() - 1);
			if (lastSymbol == '2' || lastSymbol == '3' || lastSymbol == '4')
				return true;
		}
		return false;
	}
	
	//check if the string ends with 1
	private static boolean endsWithOne(String string) {
		// Last character only, so "11" and "21" both pass; endsWithTeen must be tested first to
		// keep 11 out.
		if (string.length() > 0) {
			char lastSymbol = string.charAt(string.length() - 1);
			if (lastSymbol == '1')
				return true;
		}
		return false;
	}
	
	private void updateIcon() {
		// Shows the stored title in the stopwatchTimeText view and, beside it, the drawable
		// IconTable.getIconRes gives for iconId.
		TextView webText = (TextView) findViewById(R.id.stopwatchTimeText);
		//set link name
		webText.setText(title);
		Drawable iconDraw = getResources().getDrawable(IconTable.getIconRes(iconId));
		ImageView icon = (ImageView) findViewById(R.id.stopwatchTimeIcon);
		//set link icon
		icon.setImageDrawable(iconDraw);
	}
	
	//check if the string ends with teen
	private static boolean endsWithTeen(String string) {
		// Needs at least two characters, so a single digit is never a teen; any string whose
		// second-to-last character is '1', such as "15" or "115", passes.
		if (string.length() > 1) {
			char tenSymbol = string.charAt(string.length() - 2);
			if (tenSymbol == '1')
				return true;
		}
		return false;
	}
	
	//update countdown to event
	private void updateCountdown() {
		// countdownText must be non-null. An empty text means no event is set, so the quick_click
		// string is shown instead.
		if (countdownText.isEmpty()) {
			TextView countdownEvent = (TextView) findViewById(R.id.stopwatchCountdownEvent);
			countdownEvent.setText(R.string.quick_click);
			countdownActive = false;
		} else {
			TextView countdownEvent = (TextView) findViewById(R.id.stopwatchCountdownEvent);
			countdownEvent.setText(countdownText);
			long millis = Calendar.getInstance().getTimeInMillis();
			// A target at or before now ends the countdown, though the event text stays on screen.
			if (millis >= countdownTarget)
				countdownActive = false;
			else {
				// Remaining time is split as in setElapsed, with seconds discarded; e.g.
				// 90,061,000 ms left gives 1 day, 1 hour and 1 minute.
				long elapsed = countdownTarget - millis;
				millis = elapsed / (24 * 60 * 60 * 1000);
				countdownDays = (int) millis;
				elapsed -= millis * 24 * 60 * 60 * 1000;
				millis = elapsed / (60 * 60 * 1000);
				countdownHours = (int) millis;
				elapsed -= millis * 60 * 60 * 1000;
				millis = elapsed / (60 * 1000);
				countdownMinutes = (int) millis;
				countdownActive = true;
			}
		}
		// Zeroing here covers both the empty-text and the expired case, so the labels show 0
		// rather than stale numbers.
		if (!countdownActive) {
			countdownDays = 0;
			countdownHours = 0;
			countdownMinutes = 0;
		}
	}
	
	//update stopwatch
	final void updateClock() {
		String number;
		String timeString;
		// Each field is padded to two digits, e.g. 1 hour 2 minutes 3 seconds reads "01:02:03";
		// 100 hours or more print all their digits.
		if (hours < 10)
			number = '0' + ("" + hours);
		else
			number = "" + hours;
		timeString = number + ':';
		if (minutes < 10)
			number = '0' + ("" + minutes);
		else
			number = "" + minutes;
		timeString = timeString + number + ':';
		if (seconds < 10)
			number = '0' + ("" + seconds);
		else
			number = "" + seconds;
		timeString = timeString + number;
		//update stopwatch's screen
		timeText.setText(timeString);
		// 6 degrees per second turns the arrow once a minute, e.g. 15 seconds gives 90 degrees.
		float angle = seconds * 6;
		arrowImage.setRotation(angle);
	}
	
	//update countdown string
	final void updateCountdownLabels() {
		// This string is reused for the hours and minutes below; the unit choice reads its digits.
		String days = "" + countdownDays;
		TextView countdownLabel = (TextView) findViewById(R.id.stopwatchCountdownDays);
		countdownLabel.setText(days);
		countdownLabel = (TextView) findViewById(R.id.stopwatchCountdownDayUnit);
		//get measurement units for days
		if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
			// Russian and Ukrainian use three forms. Teens take the plain plural, a last digit of
			// 2 to 4 takes the _2 form, a last digit of 1 takes the singular, and the rest take
			// the plural. So 21 gives time_day, 12 gives time_days and 23 gives time_days_2.
			if (endsWithTeen(days))
				countdownLabel.setText(R.string.time_days);
			else if (endsWithTwoToFour(days))
				countdownLabel.setText(R.string.time_days_2);
			else if (endsWithOne(days))
				countdownLabel.setText(R.string.time_day);
			else
				countdownLabel.setText(R.string.time_days);
		} else {
			// Other languages use the singular only for exactly 1.
			if (countdownDays == 1)
				countdownLabel.setText(R.string.time_day);
			else
				countdownLabel.setText(R.string.time_days);
		}
		days = "" + countdownHours;
		countdownLabel = (TextView) findViewById(R.id.stopwatchCountdownHours);
		countdownLabel.setText(days);
		countdownLabel = (TextView) findViewById(R.id.stopwatchCountdownHourUnit);
		//get measurement units for hours
		if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
			// Same three-form rule as for days, applied to the hours string.
			if (endsWithTeen(days))
				countdownLabel.setText(R.string.time_hours);
			else if (endsWithTwoToFour(days))
				countdownLabel.setText(R.string.time_hours_2);
			else if (endsWithOne(days))
				countdownLabel.setText(R.string.time_hour);
			else
				countdownLabel.setText(R.string.time_hours);
		} else {
			if (countdownHours == 1)
				countdownLabel.setText(R.string.time_hour);
			else
				countdownLabel.setText(R.string.time_hours);
		}
		days = "" + countdownMinutes;
		countdownLabel = (TextView) findViewById(R.id.stopwatchCountdownMinutes);
		countdownLabel.setText(days);
		countdownLabel = (TextView) findViewById(R.id.stopwatchCountdownMinuteUnit);
		//get measurement units for minutes
		if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
			// Same three-form rule, applied to the minutes string.
			if (endsWithTeen(days))
				countdownLabel.setText(R.string.time_minutes);
			else if (endsWithTwoToFour(days))
				countdownLabel.setText(R.string.time_minutes_2);
			else if (endsWithOne(days))
				countdownLabel.setText(R.string.time_minute);
			else
				countdownLabel.setText(R.string.time_minutes);
		} else {
			if (countdownMinutes == 1)
				countdownLabel.setText(R.string.time_minute);
			else
				countdownLabel.setText(R.string.time_minutes);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//editing has been completed
		if (resultCode == RESULT_OK) {
			// Results other than RESULT_OK are ignored, and data is read without a null check, so
			// an OK result must carry an intent. Request code 48 brings the picture, title and
			// link extras; 50 brings the countdown text and time.
			if (requestCode == 48) {
				//get icon data
				iconId = data.getIntExtra("picture", 0);
				title = data.getStringExtra("title");
				link = data.getStringExtra("link");
				prefs = getPreferences(MODE_PRIVATE);
				// Saved under the same keys onCreate reads, so the choice outlives the activity;
				// commit writes synchronously before the screen is redrawn.
				SharedPreferences.Editor editor = prefs.edit();
				//save icon data
				editor.putInt("st_ic", iconId);
				editor.putString("st_tt", title);
				editor.putString("st_ln", link);
				editor.commit();
				//update stopwatch's screen
				updateIcon();
			} else if (requestCode == 50) {
				//get countdown data
				countdownText = data.getStringExtra("text");
				// A missing time extra gives 0, a target already past, so the countdown shows as
				// inactive.
				countdownTarget = data.getLongExtra("time", 0);
				prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				//save countdown data
				editor.putString("cd_tx", countdownText);
				editor.putLong("cd_tm", countdownTarget);
				editor.commit();
				//update countdown string
				updateCountdown();
				updateCountdownLabels();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stopwatch);

		handler = new Handler();
		
		//bind event listeners
		StopwatchClickListener stopwatchListener = new StopwatchClickListener(this);
		findViewById(R.id.stopwatchButton1).setOnClickListener(stopwatchListener);
		findViewById(R.id.stopwatchButton2).setOnClickListener(stopwatchListener);
		findViewById(R.id.stopwatchTransparent).setOnClickListener(stopwatchListener);
		findViewById(R.id.stopwatchTime1).setOnClickListener(stopwatchListener);
		findViewById(R.id.stopwatchTime2).setOnClickListener(stopwatchListener);
		findViewById(R.id.stopwatchCountdown).setOnClickListener(stopwatchListener);
		// Only stopwatchTime2 also reacts to long clicks.
		StopwatchLongClickListener longStopwatchListener = new StopwatchLongClickListener(this);
		findViewById(R.id.stopwatchTime2).setOnLongClickListener(longStopwatchListener);

		//get screen's elements
		timeText = (TextView) findViewById(R.id.stopwatchTime);
		arrowImage = (ImageView) findViewById(R.id.stopwatchArrow);
		buttonText = (TextView) findViewById(R.id.stopwatchButtonText);

		// Missing keys give a reset stopwatch (time 0, mode 0), icon 56, the time_web and
		// time_link strings, and an empty countdown text, which updateCountdown treats as no
		// event.
		prefs = getPreferences(MODE_PRIVATE);
		//get stopwatch data
		startTime = prefs.getLong("st_tm", 0);
		mode = prefs.getInt("st_md", 0);
		iconId = prefs.getInt("st_ic", 56);
		title = prefs.getString("st_tt", getResources().getString(R.string.time_web));
		link = prefs.getString("st_ln", getResources().getString(R.string.time_link));
		//get countdown data
		countdownText = prefs.getString("cd_tx", "");
		countdownTarget = prefs.getLong("cd_tm", 0);
		// Zeroed first, so mode 0 shows 00:00:00 with the arrow at 0 degrees.
		seconds = 0;
		minutes = 0;
		hours = 0;
		//update stopwatch's screen
		if (mode == 0) {
			updateClock();
		} else if (mode == 2) {
			// In mode 2, startTime is used directly as the elapsed time.
			setElapsed(startTime);
			updateClock();
		} else {
			// Any other mode computes elapsed time from the wall clock, and the button shows
			// stopwatch_stop.
			setElapsed(Calendar.getInstance().getTimeInMillis() - startTime);
			updateClock();
			buttonText.setText(R.string.stopwatch_stop);
		}

		updateCountdown();
		updateCountdownLabels();
		updateIcon();
	}
	
	@Override
	protected void onDestroy() {
		//save data
		if (shouldSave) {
			// Only startTime and mode are stored here; icon and countdown data are committed as
			// soon as they are edited.
			prefs = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("st_tm", startTime);
			editor.putInt("st_md", mode);
			editor.commit();
		}
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		//start tracking time
		tickRunnable = new StopwatchTicker(this);
		// The ticker is run directly once on start; a new ticker and receiver are made on every
		// start.
		tickRunnable.run();
		timeTickReceiver = new StopwatchTimeReceiver(this);
		// ACTION_TIME_TICK is broadcast once per minute and is delivered only to receivers
		// registered in code, as here.
		registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}
	
	@Override
	protected void onStop() {
		// Pairs with the registration in onStart; the field is non-null after any start.
		if (timeTickReceiver != null)
			unregisterReceiver(timeTickReceiver);
		stopped = true;
		super.onStop();
		//close
		finish();
	}
}
