/*
 * Adds one second per run while the stopwatch is running, carrying into minutes and hours, then
 * posts screen.tickRunnable again. Once stopped is set, the method returns before posting, which
 * ends the chain.
 */
package ru.talvenix.home.screens;

import android.os.SystemClock;

final class StopwatchTicker implements Runnable {
	final StopwatchScreen screen;
	
    StopwatchTicker(final StopwatchScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		if(screen.stopped) {
			return;
		}
		
		if(screen.mode == 1) {
			screen.seconds++;
			if(screen.seconds > 59) {
				screen.seconds = 0;
				screen.minutes++;
				if(screen.minutes > 59) {
					screen.minutes = 0;
					screen.hours++;
				}
			}
			screen.updateClock();
		}
		
		// Schedule the next tick at the start of the next full second
		long now = SystemClock.uptimeMillis();
		// Rounds up to the next whole second of uptime. At 12345 ms the next tick is at 13000, and
		// at exactly 13000 it is at 14000.
		long next = now + (1000 - now % 1000);
		screen.handler.postAtTime(screen.tickRunnable, next);
	}
}
