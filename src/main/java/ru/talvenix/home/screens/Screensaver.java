/*
 * Shows a full-screen analog clock with a date line and a battery readout. onCreate picks dial and
 * hand drawables from the clock style saved in the activity's preferences, draws the hands and
 * date, and registers a battery receiver. onStart registers a time tick receiver, and onStop
 * unregisters both receivers, closes the style dialog and finishes. Pressing Menu opens a dialog
 * listing clock styles, and saveStyle writes a style to the same preference key that onCreate
 * reads. Taps and long taps on the transparent background go to separate listeners.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

public class Screensaver extends Activity {
	
	SharedPreferences prefs;
	/**
	 * Preference key for the clock style, read in onCreate with a default of 2 and written by
	 * saveStyle.
	 */
	final String prefKey = "screensaver";
	
	TextView dateText;
	TextView batteryInfo;
	ImageView batteryMeter;
	BroadcastReceiver batteryReceiver;
	BroadcastReceiver timeReceiver;

	Dialog clockDialog;
	ListView timezoneList;
	ClockStyleAdapter timezoneAdapter;

	/**
	 * Builds the month name, a space, the day of the month, a comma and space, then the weekday
	 * name, and upper-cases the result. Months map to month_name_01 through month_name_12, and
	 * Sunday through Saturday map to day_1 through day_7. December and Saturday come from the
	 * default branches.
	 */
	private void updateDate() {
		Calendar calendar = Calendar.getInstance();
		String screensaverDate = "";
		switch( calendar.get(Calendar.MONTH) ) {
			case Calendar.JANUARY:
				screensaverDate = getResources().getString(R.string.month_name_01);
				break;
			case Calendar.FEBRUARY:
				screensaverDate = getResources().getString(R.string.month_name_02);
				break;
			case Calendar.MARCH:
				screensaverDate = getResources().getString(R.string.month_name_03);
				break;
			case Calendar.APRIL:
				screensaverDate = getResources().getString(R.string.month_name_04);
				break;
			case Calendar.MAY:
				screensaverDate = getResources().getString(R.string.month_name_05);
				break;
			case Calendar.JUNE:
				screensaverDate = getResources().getString(R.string.month_name_06);
				break;
			case Calendar.JULY:
				screensaverDate = getResources().getString(R.string.month_name_07);
				break;
			case Calendar.AUGUST:
				screensaverDate = getResources().getString(R.string.month_name_08);
				break;
			case Calendar.SEPTEMBER:
				screensaverDate = getResources().getString(R.string.month_name_09);
				break;
			case Calendar.OCTOBER:
				screensaverDate = getResources().getString(R.string.month_name_10);
				break;
			case Calendar.NOVEMBER:
				screensaverDate = getResources().getString(R.string.month_name_11);
				break;
			default:
				screensaverDate = getResources().getString(R.string.month_name_12);
				break;
		}
		screensaverDate = screensaverDate + " " + calendar.get(Calendar.DATE) + ", ";
		switch( calendar.get(Calendar.DAY_OF_WEEK) ) {
			case Calendar.SUNDAY:
				screensaverDate = screensaverDate + getResources().getString(R.string.day_1);
				break;
			case Calendar.MONDAY:
				screensaverDate = screensaverDate + getResources().getString(R.string.day_2);
				break;
			case Calendar.TUESDAY:
				screensaverDate = screensaverDate + getResources().getString(R.string.day_3);
				break;
			case Calendar.WEDNESDAY:
				screensaverDate = screensaverDate + getResources().getString(R.string.day_4);
				break;
			case Calendar.THURSDAY:
				screensaverDate = screensaverDate + getResources().getString(R.string.day_5);
				break;
			case Calendar.FRIDAY:
				screensaverDate = screensaverDate + getResources().getString(R.string.day_6);
				break;
			default:
				screensaverDate = screensaverDate + getResources().getString(R.string.day_7);
				break;
		}
		dateText.setText( screensaverDate.toUpperCase() );
	}

	/**
	 * HOUR runs from 0 to 11, so the hour hand turns 30 degrees per hour plus half a degree per
	 * minute, with minutes>>1 dropping the odd half degree. At 3:45 the hour hand is set to 90 +
	 * 22 = 112 degrees and the minute hand to 45 * 6 = 270.
	 */
	public final void updateClock() {
		ImageView todayclockhour, todayclockminute;
		todayclockhour = (ImageView) this.findViewById(R.id.todayClockHour);
		todayclockminute = (ImageView) this.findViewById(R.id.todayClockMinute);
		
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR);
		int minutes = calendar.get(Calendar.MINUTE);
		todayclockhour.setRotation( hour*30.0f + (minutes>>1) );
		todayclockminute.setRotation( minutes*6.0f );
		
		// HOUR reads 0 at both midnight and noon, so the date text is rebuilt twice a day at
		// minute zero. It only catches the day change if updateClock runs during that minute.
		if ( hour==0 && minutes==0 ) {
			updateDate();
		}
	}

	/**
	 * Stores the style in this activity's private preferences, and commit writes it synchronously.
	 * The saved style is applied the next time onCreate runs.
	 */
	final void saveStyle( int clockStyle ) {

        prefs = getPreferences(MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt( prefKey, clockStyle );
        editor.commit();

	}

	/**
	 * Builds a new dialog each time it is called, with a list backed by ClockStyleAdapter. Item
	 * taps go to a ClockDialItemClickListener that holds this activity, and the dialog is kept in
	 * clockDialog so onStop can dismiss it.
	 */
	public final void showTimezoneDialog() {	//clock style chooser
		clockDialog = new Dialog(this);
		clockDialog.setTitle(getResources().getString(R.string.choose_clock));
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.timezone_edit,  null);
        timezoneAdapter = new ClockStyleAdapter(getLayoutInflater());
		timezoneList = (ListView)layout.findViewById(R.id.timezoneList);
		timezoneList.setAdapter(timezoneAdapter);
		clockDialog.setContentView(layout);
		ClockDialItemClickListener clockDialItemClickListener = new ClockDialItemClickListener(this);
		timezoneList.setOnItemClickListener( clockDialItemClickListener );
		clockDialog.show();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.screensaver );

		ScreensaverClickListener clickListener = new ScreensaverClickListener(this);
		(findViewById(R.id.screensaverTransparent)).setOnClickListener(clickListener);

		ScreensaverLongClickListener longClickListener = new ScreensaverLongClickListener(this);
		(findViewById(R.id.screensaverTransparent)).setOnLongClickListener(longClickListener);

        dateText = (TextView) this.findViewById(R.id.screensaverDateText);
		ImageView todayclockhour, todayclockminute;
		todayclockhour = (ImageView) this.findViewById(R.id.todayClockHour);
		todayclockminute = (ImageView) this.findViewById(R.id.todayClockMinute);

		RelativeLayout dial = (RelativeLayout) this.findViewById( R.id.todayClockDial);
        prefs = getPreferences( MODE_PRIVATE );	//saved clock style
        // Style 2 (the quadro drawables) is used when nothing has been saved. Style 4 pairs the
        // simple dial with the round hands, and any value outside 1 to 4 falls to the clock_*
        // drawables.
        int clockStyle = prefs.getInt( prefKey, 2 );
		switch( clockStyle ) {	//style settings
        case 1:
			dial.setBackgroundResource( R.drawable.roman_dial );
			todayclockhour.setImageDrawable(getResources().getDrawable( R.drawable.roman_hour ));
			todayclockminute.setImageDrawable(getResources().getDrawable( R.drawable.roman_minute ));
			break;
        case 2:
			dial.setBackgroundResource( R.drawable.quadro_dial );
			todayclockhour.setImageDrawable(getResources().getDrawable( R.drawable.quadro_hour ));
			todayclockminute.setImageDrawable(getResources().getDrawable( R.drawable.quadro_minute ));
			break;
        case 3:
			dial.setBackgroundResource( R.drawable.round_dial );
			todayclockhour.setImageDrawable(getResources().getDrawable( R.drawable.round_hour ));
			todayclockminute.setImageDrawable(getResources().getDrawable( R.drawable.round_minute ));
			break;
        case 4:
			dial.setBackgroundResource( R.drawable.simple_dial );
			todayclockhour.setImageDrawable(getResources().getDrawable( R.drawable.round_hour ));
			todayclockminute.setImageDrawable(getResources().getDrawable( R.drawable.round_minute ));
			break;
        default:
			dial.setBackgroundResource( R.drawable.clock_dial );
			todayclockhour.setImageDrawable(getResources().getDrawable( R.drawable.clock_hour ));
			todayclockminute.setImageDrawable(getResources().getDrawable( R.drawable.clock_minute ));
			break;
		}
		
		// Draws the hands and the date once, at creation.
		updateClock();
		updateDate();

		// add battery
		batteryInfo = (TextView)this.findViewById(R.id.deviceBatteryInfo);
		batteryMeter = (ImageView)this.findViewById(R.id.deviceBatteryMeter);
		batteryReceiver = new ScreensaverBatteryReceiver(this);
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state right after it is registered.
		this.registerReceiver(batteryReceiver, batteryFilter);
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean result = false;
		switch (keyCode) {
		// Menu opens the style chooser and consumes the key, and every other key gets the default
		// handling.
		case KeyEvent.KEYCODE_MENU:
			showTimezoneDialog();
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A new receiver is registered on every start, which pairs with the unregister in onStop.
		timeReceiver = new TimeTickReceiver(this);
		registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if( timeReceiver!=null ) {
			unregisterReceiver(timeReceiver);
		}
		if( batteryReceiver!=null ) {
			unregisterReceiver(batteryReceiver);
		}
		if( clockDialog!=null && clockDialog.isShowing() ) {
			clockDialog.dismiss();
		}
		// Because the activity finishes here, the next launch runs onCreate and onStart again,
		// which registers both receivers anew.
		this.finish();
	}
	
}
