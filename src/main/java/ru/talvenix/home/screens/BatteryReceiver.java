/*
 * Receives battery broadcasts and shows the charge on the owning screen. It reads the level extra,
 * writes a percent label into the screen's text view and picks one of eight icons by threshold.
 * The last level read stays in a field.
 */
package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver
{
	final DeviceScreen screen;
	int level;

	BatteryReceiver( DeviceScreen screen )
	{
		this.screen = screen;
		// -1 marks that no broadcast has arrived yet. It is also the fallback when the intent
		// carries no level extra.
		this.level = -1;
	}

	@Override
	public final void onReceive( Context context, Intent intent )
	{
		level = intent.getIntExtra( "level", -1 );
		String battery = screen.getResources().getString( R.string.battery1 ) + " " + level + "%";
		screen.batteryInfoText.setText( battery );

		// Thresholds are strict, so a level of exactly 90 shows icon 6 and exactly 10 shows icon
		// 0. A missing level (-1) also shows icon 0.
		if( level > 90 )
		{
			screen.batteryIcon.setImageResource( R.drawable.mini_battery_7 );
		}
		else if( level > 76 )
		{
			screen.batteryIcon.setImageResource( R.drawable.mini_battery_6 );
		}
		else if( level > 63 )
		{
			screen.batteryIcon.setImageResource( R.drawable.mini_battery_5 );
		}
		else if( level > 50 )
		{
			screen.batteryIcon.setImageResource( R.drawable.mini_battery_4 );
		}
		else if( level > 37 )
		{
			screen.batteryIcon.setImageResource( R.drawable.mini_battery_3 );
		}
		else if( level > 24 )
		{
			screen.batteryIcon.setImageResource( R.drawable.mini_battery_2 );
		}
		else if( level > 10 )
		{
			screen.batteryIcon.setImageResource( R.drawable.mini_battery_1 );
		}
		else
		{
			screen.batteryIcon.setImageResource( R.drawable.mini_battery_0 );
		}
	}
}
