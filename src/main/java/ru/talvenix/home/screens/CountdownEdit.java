/*
 * Edits a countdown event whose text and time arrive as the "text" and "time" extras, shows the
 * time formatted, and lets it be changed in a dialog with a date picker and a time picker.
 * showTimeDialog stores the dialog and both pickers in fields of the given activity. It also hands
 * that same activity to the TimeDialogClickListener serving the apply and cancel buttons. A time
 * of 0 means none is set. The screen closes whenever it is stopped.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class CountdownEdit extends Activity 
{
	DatePicker datePicker;
	TimePicker timePicker;
	Dialog pickerDialog;
	/**
	 * Event time in epoch milliseconds; 0 means unset.
	 */
	long timeMillis;
	String eventText;
	/**
	 * Set to this same activity in onCreate.
	 */
	Context activity;
	TextView timeText;
	EditText eventEdit;
	
	final void showSelectedTime()
	{
		// Joins date and time in the user's formats with one space.
		String sdate = DateFormat.getDateFormat(this).format(timeMillis);
		java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);
		sdate = sdate + " " + timeFormat.format(timeMillis);
		timeText.setText(sdate);
	}

	static void showTimeDialog(CountdownEdit edit)
	{
		// Each call builds a new dialog and replaces the pickers stored by an earlier call.
		edit.pickerDialog = new Dialog(edit);
		edit.pickerDialog.setTitle(edit.getResources().getString(R.string.reminder_time_title));
		LinearLayout layout = (LinearLayout)edit.getLayoutInflater().inflate(R.layout.time_picker, null);
		edit.pickerDialog.setContentView(layout);
		edit.datePicker = (DatePicker)layout.findViewById(R.id.timeDatePicker);
		edit.timePicker = (TimePicker)layout.findViewById(R.id.timeTimePicker);
		// 12-hour view only in portrait when the system uses 12-hour time
		if (edit.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				&& !DateFormat.is24HourFormat(edit))
			edit.timePicker.setIs24HourView(false);
		else
			edit.timePicker.setIs24HourView(true);
		// With no time set, the pickers start at the current moment; otherwise they start at the
		// stored time.
		Calendar calendar = Calendar.getInstance();
		if (edit.timeMillis != 0)
			calendar.setTimeInMillis(edit.timeMillis);
		// HOUR_OF_DAY runs from 0 to 23, which setCurrentHour takes in either view mode.
		edit.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		edit.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// No change listener is attached to the date picker.
		edit.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		TimeDialogClickListener dialogListener = new TimeDialogClickListener(edit);
		layout.findViewById(R.id.timeApply).setOnClickListener(dialogListener);
		layout.findViewById(R.id.timeCancel).setOnClickListener(dialogListener);
		edit.pickerDialog.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countdown_edit);
		activity = this;
        timeText = (TextView)findViewById(R.id.countdownTimeText);
        eventEdit = (EditText)findViewById(R.id.countdownEvent);
        Intent intent = getIntent();
  		eventText = intent.getStringExtra("text");
   		timeMillis = intent.getLongExtra("time", 0);
   		eventEdit.setText(eventText);
   		// A zero time leaves the layout's own text in place.
   		if (timeMillis != 0)
   			showSelectedTime();
        // Create listeners
   		CountdownClickListener clickListener = new CountdownClickListener(this);
   		findViewById(R.id.countdownTransparent).setOnClickListener(clickListener);
   		findViewById(R.id.countdownTime).setOnClickListener(clickListener);
   		findViewById(R.id.countdownButtonSave).setOnClickListener(clickListener);
   		findViewById(R.id.countdownButtonCancel).setOnClickListener(clickListener);
	}
	
    @Override
	protected void onStop() 
    {
    	super.onStop();
    	// The dialog is dismissed first so it is not left attached to an activity that is
    	// finishing.
    	if (pickerDialog != null && pickerDialog.isShowing())
    		pickerDialog.dismiss();
    	finish();
	}
}
