package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Follows the battery broadcast for the home page: plugged is true while any charger is connected.
 */
final class PlugReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    PlugReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        fragment.updateStatusIcon();
    }
}
