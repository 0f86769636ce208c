/*
 * Lets the user edit a reminder's text, font size, flag and time, starting from values passed in
 * the launching intent's extras. onCreate fills the views from those extras and routes every
 * button and the flag check box to one ReminderSettingsClickListener. The time is chosen in a
 * dialog built by showTimeDialog, and updateTimeText shows the stored time as text. When the
 * activity stops, it dismisses any open time dialog and finishes.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.Format;
import java.util.Calendar;

/**
 * Reminder settings screen with text, font, flag and time
 *
 */
public class ReminderSettings extends Activity {
	
	Context context;
	TextView timeText;
	CheckBox flagCheck;
	EditText textEdit;
	String text;
	/**
	 * Milliseconds since the epoch. A value of 0 means no time has been set.
	 */
	long time;	//reminder time
	Dialog timeDialog;
	TimePicker timePicker;
	DatePicker datePicker;
	/**
	 * 0 means small, 1 medium and any other value large, matching the label chosen in onCreate.
	 */
	int font;	//set font size


	/**
	 * Shows the stored time in the device's date format, then a space, then its time format, so
	 * both follow the user's locale and 12/24-hour setting.
	 */
	final void updateTimeText() {	//date and time text
		String timeZone = DateFormat.getDateFormat(this).format(time);
		Format formatter = DateFormat.getTimeFormat( this );
		timeZone += " "+formatter.format(time);
		timeText.setText(timeZone);
	}	

	// shows the date and time picker dialog
	static void showTimeDialog(ReminderSettings settings) {
		// This is static and writes into the given activity's fields, so TimePickerClickListener
		// can read the pickers from there.
		settings.timeDialog = new Dialog(settings);
		settings.timeDialog.setTitle(settings.getResources().getString(R.string.reminder_time_title));
		LinearLayout layout = (LinearLayout) settings.getLayoutInflater().inflate(R.layout.time_picker, null);
		settings.timeDialog.setContentView(layout);
		settings.datePicker = (DatePicker) layout.findViewById(R.id.timeDatePicker);
		settings.timePicker = (TimePicker) layout.findViewById(R.id.timeTimePicker);
		// 12-hour view is used only in portrait with the device set to 12-hour.
		// Landscape always gets 24-hour.
		if ( settings.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !DateFormat.is24HourFormat(settings) ) {
			settings.timePicker.setIs24HourView(false);
		} else {
			settings.timePicker.setIs24HourView(true);
		}
		Calendar calendar = Calendar.getInstance();
		// With no time set, the pickers open at the current date and time.
		if ( settings.time != 0 ) {
			calendar.setTimeInMillis(settings.time);
		}
		settings.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		settings.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// No date change listener is attached. The chosen values stay in the pickers until they
		// are read.
		settings.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		TimePickerClickListener clickListener = new TimePickerClickListener(settings);
		( layout.findViewById(R.id.timeApply)).setOnClickListener(clickListener);
		( layout.findViewById(R.id.timeCancel)).setOnClickListener(clickListener);
		settings.timeDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.reminder_settings );

		context = this;
		flagCheck = (CheckBox) this.findViewById( R.id.reminderSettingsFlagCheck );
		timeText = (TextView) this.findViewById( R.id.reminderSettingsTimeText );
		textEdit = (EditText) this.findViewById( R.id.reminderSettingsText );
        
        Intent intent = getIntent();
        text = intent.getStringExtra("text");
        font = intent.getIntExtra("font", 0);
        // Any positive flag ticks the box, and 0 or a missing extra leaves it clear.
        if ( intent.getIntExtra("flag", 0) > 0 ) {
        	flagCheck.setChecked(true);
        } else {
        	flagCheck.setChecked(false);
        }
        time = intent.getLongExtra("time", 0);
        textEdit.setText(text);
        // With no time set, the time text keeps whatever the layout gives it.
        if ( time != 0 ) {
        	updateTimeText();
        }
        if ( font == 0) {
        	((TextView)this.findViewById(R.id.reminderSettingsFontText)).setText(R.string.font_small);
        } else if ( font == 1 ) {
        	((TextView)this.findViewById(R.id.reminderSettingsFontText)).setText(R.string.font_medium);
        } else {
        	((TextView)this.findViewById(R.id.reminderSettingsFontText)).setText(R.string.font_large);
        }

		ReminderSettingsClickListener clickListener = new ReminderSettingsClickListener(this);
		( findViewById(R.id.reminderSettingsTransparent)).setOnClickListener(clickListener);
		( findViewById(R.id.reminderSettingsFont)).setOnClickListener(clickListener);
		( findViewById(R.id.reminderSettingsFlag)).setOnClickListener(clickListener);
		( findViewById(R.id.reminderSettingsTime)).setOnClickListener(clickListener);
		( findViewById(R.id.reminderSettingsButtonSave)).setOnClickListener(clickListener);
		( findViewById(R.id.reminderSettingsButtonCancel)).setOnClickListener(clickListener);
		( flagCheck).setOnClickListener(clickListener);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The open dialog is dismissed first so it is not left attached to a finished activity.
		if ( timeDialog != null && timeDialog.isShowing() ) {
			timeDialog.dismiss();
		}
		finish();
	}
	
}
