/*
 * Runnable that repaints the seconds clock with the current time and then reposts itself, stopping
 * once the clock is detached.
 */
package ru.talvenix.home.screens;

import android.os.SystemClock;
import android.text.format.DateFormat;

final class ClockTicker implements Runnable
{
	final DigitalClockSeconds clock;

	ClockTicker( DigitalClockSeconds clock )
	{
		this.clock = clock;
	}

	@Override
	public final void run()
	{
		if( !clock.detached )
		{
			clock.calendar.setTimeInMillis( System.currentTimeMillis() );
			clock.setText( DateFormat.format( clock.format, clock.calendar ) );
			clock.invalidate();
			long now = SystemClock.uptimeMillis();
			// Aligns the next tick to the next whole second of uptime, so updates stay on second
			// boundaries: now = 12345 gives 12345 + 655 = 13000.
			long next = now + (1000 - now % 1000);
			clock.handler.postAtTime( clock.ticker, next );
		}
	}
}
