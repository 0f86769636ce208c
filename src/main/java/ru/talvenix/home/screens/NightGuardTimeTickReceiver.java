/*
 * Calls NightGuard's uptime refresh on each minute tick it receives.
 */
package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Minute ticks for NightGuard: refreshes its clock and uptime. */
final class NightGuardTimeTickReceiver extends BroadcastReceiver {
    final NightGuard guard;

    NightGuardTimeTickReceiver(NightGuard g) {
        guard = g;
    }

    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and getAction must not return null here.
        if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
            guard.updateUptime();
        }
    }
}
