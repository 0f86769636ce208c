package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the headset plug: state 1 is plugged in. The home page's status icon shows it.
 */
final class HeadsetReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    HeadsetReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.headsetPlugged = intent.getIntExtra("state", 0) == 1;
        fragment.updateStatusIcon();
    }
}
