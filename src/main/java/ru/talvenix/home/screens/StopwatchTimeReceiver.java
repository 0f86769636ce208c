/*
 * Counts the screen's countdown down by one minute on each ACTION_TIME_TICK broadcast, which the
 * system sends once a minute. It borrows from hours and days as needed and switches the countdown
 * off when it reaches zero.
 */
package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StopwatchTimeReceiver extends BroadcastReceiver {
	final StopwatchScreen screen;
	
	StopwatchTimeReceiver(final StopwatchScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		
		if ((intent.getAction().compareTo(Intent.ACTION_TIME_TICK)) == 0) {
		    if (screen.countdownActive) {
		    	screen.countdownMinutes--;
		    	// For example, 0 days, 0 hours and 1 minute drops to 0 and ends the countdown. 2
		    	// days, 0 hours and 0 minutes becomes 1 day, 23 hours and 59 minutes.
		    	if (screen.countdownMinutes <= 0 && screen.countdownHours == 0 && screen.countdownDays == 0) {
		    		screen.countdownMinutes = 0;
		    		screen.countdownActive = false;
		    	} else if (screen.countdownMinutes < 0) {
		    		screen.countdownMinutes = 59;
		    		screen.countdownHours--;
		    		if (screen.countdownHours < 0) {
		    			screen.countdownHours = 23;
		    			screen.countdownDays--;
		    		}
		    	}
		    	screen.updateCountdownLabels();
		    }
		}
	}
}
