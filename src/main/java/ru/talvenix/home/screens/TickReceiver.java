package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs the home page's per-minute work (clock, day change, event and weather checks) on each
 * time tick.
 */
final class TickReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    TickReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.onResume();
    }
}
