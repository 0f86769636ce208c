/*
 * On each minute-tick broadcast, redraws the hands of one face on the owning fragment. The clock
 * face is redrawn when clockMode is 2; otherwise the month face is redrawn when monthMode is 2.
 */
package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LeftPageTimeTickReceiver extends BroadcastReceiver {
    final LeftHomeFragment owner;

    LeftPageTimeTickReceiver(LeftHomeFragment f) {
        owner = f;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
            if (owner.clockMode == 2) {
                LeftHomeFragment.updateClockHands(owner.clockFace);
            } else if (owner.monthMode == 2) {
                LeftHomeFragment.updateClockHands(owner.monthClockFace);
            }
        }
    }
}
