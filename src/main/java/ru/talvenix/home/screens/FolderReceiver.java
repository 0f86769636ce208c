package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Answers ru.talvenix.home.hd.FOLDER, sent after a folder or the reminder changed elsewhere:
 * redraws the tiles and reloads the reminder.
 */
final class FolderReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    FolderReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.bindHomeItems(fragment.rootView);
        fragment.loadReminder();
    }
}
