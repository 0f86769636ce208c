/*
 * Handles taps on the stopwatch screen. The first button starts or pauses timing, and the second
 * resets it. Other areas open the system date settings, view the stored link, open the countdown
 * editor or close the screen. Start, pause, and a reset from a running or paused state set
 * shouldSave on the screen.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import java.util.Calendar;

final class StopwatchClickListener implements View.OnClickListener {
	final StopwatchScreen screen;
	
	StopwatchClickListener(final StopwatchScreen newScreen) {
		screen = newScreen;
	}
	
	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.stopwatchButton1:
			//Start/stop timer.
			Calendar now;
			// While running (mode 1), startTime holds the start moment; while paused, it holds the
			// elapsed milliseconds. Subtracting it from now converts one into the other. For
			// example, starting from 0 at time 1000 stores 1000, pausing at 5000 stores 4000
			// elapsed, and resuming at 9000 stores 5000 as the shifted start.
			if(screen.mode == 1) {
				screen.mode = 2;
				now = Calendar.getInstance();
				screen.startTime = now.getTimeInMillis() - screen.startTime;
				screen.buttonText.setText(R.string.stopwatch_start);
			} else {
				now = Calendar.getInstance();
				screen.mode = 1;
				screen.startTime = now.getTimeInMillis() - screen.startTime;
				screen.buttonText.setText(R.string.stopwatch_stop);
			}
			screen.shouldSave = true;
			break;
			
		case R.id.stopwatchButton2:
			//Reset timer values.
			if(screen.mode != 0) {
				screen.shouldSave = true;
			}
			screen.mode = 0;
			screen.startTime = 0;
			screen.seconds = 0;
			screen.minutes = 0;
			screen.hours = 0;
			screen.updateClock();
			screen.buttonText.setText(R.string.stopwatch_start);
			break;
			
		case R.id.stopwatchTransparent:
			screen.finish();
			break;
		
		case R.id.stopwatchTime1:
			Intent dateintent = new Intent(Settings.ACTION_DATE_SETTINGS);
			dateintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			screen.startActivity(dateintent);
			break;
			
		case R.id.stopwatchTime2:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.link));
	        screen.startActivity(intent);
			break;
			
		case R.id.stopwatchCountdown:
			//Open countdown editor with text and time filled in.
			Intent intentedit = new Intent(screen.getBaseContext(), CountdownEdit.class);
			// The editor gets the current countdown text and target and is started for a result
			// under request code 50.
			intentedit.putExtra("text", screen.countdownText);
			intentedit.putExtra("time", screen.countdownTarget);
			screen.startActivityForResult(intentedit, 50);
			break;
		}
	}
}
