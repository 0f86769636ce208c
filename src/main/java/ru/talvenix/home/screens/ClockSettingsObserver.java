/*
 * Content observer that asks the clock to re-read its format on every change it is told of. Its
 * handler is tied to the thread that constructs it.
 */
package ru.talvenix.home.screens;

import android.database.ContentObserver;
import android.os.Handler;

final class ClockSettingsObserver extends ContentObserver
{
	final DigitalClockSeconds clock;

	public ClockSettingsObserver( DigitalClockSeconds clock )
	{
		super( new Handler() );
		this.clock = clock;
	}

	@Override
	public final void onChange( boolean selfChange )
	{
		clock.updateFormat();
	}
}
