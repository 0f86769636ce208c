package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Minute tick of the clock screen: moves the analog hands and redraws the city clocks.
 */
final class ClockScreenTimeTickReceiver extends BroadcastReceiver {
    final ClockScreen owner;

    ClockScreenTimeTickReceiver(ClockScreen screen) {
        owner = screen;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
            owner.updateAnalogHands();
            owner.refreshCityClocks();
        }
    }
}
