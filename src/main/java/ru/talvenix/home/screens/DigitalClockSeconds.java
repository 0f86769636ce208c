/*
 * A TextView that holds a seconds-resolution time pattern matching the system 12/24-hour setting.
 * The pattern is computed at construction and again on each attach, when a settings observer is
 * registered on Settings.System and a new Handler and ClockTicker are created and run once;
 * detaching unregisters the observer and sets detached to true.
 */
package ru.talvenix.home.screens;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class DigitalClockSeconds extends TextView {
	Calendar calendar;
	String format;
	private ClockSettingsObserver settingsObserver;
	Handler handler;
	Runnable ticker;
	boolean detached = false;

	public DigitalClockSeconds(Context context) {
		super(context);
		initClock();
	}

	public DigitalClockSeconds(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock();
	}

	private void initClock() {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}

		settingsObserver = new ClockSettingsObserver(this);

		updateFormat();
	}

	final void updateFormat() {
		// DateFormat.is24HourFormat reads the system setting; the matching pattern is stored in
		// format.
		if (get24HourMode()) {
			format = "kk:mm:ss";
		} else {
			format =  "h:mm:ss";
		}
	}

	private boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	@Override
	protected void onAttachedToWindow() {
		// detached is reset first, and each attach creates a new Handler and ClockTicker and runs
		// the ticker once at once.
		detached = false;
		super.onAttachedToWindow();
		final ContentResolver resolver = getContext().getContentResolver();
		resolver.registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
		updateFormat();
		handler = new Handler();
		ticker = new ClockTicker(this);
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
		detached = true;
	}

}
