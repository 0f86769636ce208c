/*
 * Forwards each minute tick to the owner it was built for, the city clock or the screensaver, by
 * calling that owner's updateClock. Broadcasts with any other action are ignored.
 */
package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Minute ticks for the city clock or the screensaver: each calls its owner's updateClock. */
final class TimeTickReceiver extends BroadcastReceiver {
    final CityScreen city;
    final Screensaver saver;

    TimeTickReceiver(CityScreen s) {
        city = s;
        saver = null;
    }

    TimeTickReceiver(Screensaver s) {
        city = null;
        saver = s;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
            if (city != null) {
                city.updateClock();
            } else {
                // Reached only when city is null; each constructor sets exactly one of the two
                // owners.
                saver.updateClock();
            }
        }
    }
}
