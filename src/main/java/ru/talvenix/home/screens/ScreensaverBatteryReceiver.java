/*
 * Updates the screensaver's battery text and meter image from each battery broadcast it receives.
 * The level extra is shown as a percentage and selects one of eight meter images. Only the
 * screensaver's batteryInfo and batteryMeter views are written, so both must be set before the
 * first broadcast.
 */
package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class ScreensaverBatteryReceiver extends BroadcastReceiver {

    final Screensaver screensaver;
    
    /**
     * Holds the last level read. It is -1 before any broadcast arrives, or when the intent carries
     * no level extra.
     */
    int batteryLevel = -1;
    
    ScreensaverBatteryReceiver(Screensaver screensaver) {
        this.screensaver = screensaver;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    
    	// The level is used directly as a percentage; EXTRA_SCALE is not read.
    	batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            
    	String batteryPercentage = screensaver.getResources().getString(R.string.battery1) + " " + batteryLevel + "%";
            
    	screensaver.batteryInfo.setText(batteryPercentage);
            
    	// Thresholds step down from above 90 (image 7) to 10 or below (image 0). For example, 64
    	// shows image 5, 50 shows image 3, and a missing level of -1 shows image 0.
    	if (batteryLevel > 90)
    	    screensaver.batteryMeter.setImageResource(R.drawable.mini_battery_7);
    	else 
    	if (batteryLevel > 76)
    	    screensaver.batteryMeter.setImageResource(R.drawable.mini_battery_6);
    	else 
    	if (batteryLevel > 63) 
            screensaver.batteryMeter.setImageResource(R.drawable.mini_battery_5);
    	else 
    	if (batteryLevel > 50) 
    	    screensaver.batteryMeter.setImageResource(R.drawable.mini_battery_4); 
    	else 
        if (batteryLevel > 37) 
    	    screensaver.batteryMeter.setImageResource(R.drawable.mini_battery_3);
    	else 
        if (batteryLevel > 24) 
    	    screensaver.batteryMeter.setImageResource(R.drawable.mini_battery_2);
    	else 
    	if (batteryLevel > 10) 
      	    screensaver.batteryMeter.setImageResource(R.drawable.mini_battery_1);
    	else 
    	    screensaver.batteryMeter.setImageResource(R.drawable.mini_battery_0);    		      
    }
}
