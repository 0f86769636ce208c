/*
 * Shows the saved reminder text in a scrollable view, sized by its font setting, and takes edits
 * back from a settings screen. onCreate loads the reminder from ReminderStore. When a result with
 * request code 50 arrives, its extras overwrite the reminder, which is then saved, redrawn and
 * announced with a broadcast. The screen finishes as soon as it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Screen with sticky information
 *
 */
public class ReminderScreen extends Activity {
	
	Reminder reminder;	//current reminder info
	ReminderStore reminderStore = new ReminderStore(this);
	TextView reminderText;
	
	/**
	 * Empty text shows a placeholder string. Font 1 maps to 24 dip, font 2 to 30 dip, and any
	 * other value, including the default 0, to 20 dip.
	 */
	private void updateView() {
		if ( reminder.text.isEmpty() ) {
			reminderText.setText(getResources().getString(R.string.reminder_blank));
		} else {
			reminderText.setText(reminder.text);
		}
		switch ( reminder.font ) {
		case 1:
			reminderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
			break;
		case 2:
			reminderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
			break;
		default:
			reminderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only an OK result for request 50 is applied, so a cancelled edit leaves the reminder
		// unchanged. Missing extras fall back to 0 for font, flag and time.
		if (resultCode == Activity.RESULT_OK && requestCode == 50) {
			
			reminder.text = data.getStringExtra("text");
			reminder.font = data.getIntExtra("font", 0);
			reminder.flag = data.getIntExtra("flag", 0);
			reminder.time = data.getLongExtra("time", 0);

			reminderStore.updateReminder(reminder);	//save settings changes
			updateView();

			setResult(RESULT_OK, null);

			// A broadcast with this action is sent after each saved change, so receivers
			// registered for it can react.
			Intent intent = new Intent();
			intent.setAction("ru.talvenix.home.hd.FOLDER");
			sendBroadcast(intent);
		}

	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.reminder);
        
        reminderText = (TextView) this.findViewById(R.id.reminderText);
        reminderText.setMovementMethod(new ScrollingMovementMethod());
        
        reminder = reminderStore.loadReminder();
        updateView();
  
		ReminderClickListener clickListener = new ReminderClickListener(this);
		( findViewById(R.id.reminderText)).setOnClickListener(clickListener);
		( findViewById(R.id.reminderTransparent)).setOnClickListener(clickListener);

        
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}
}
