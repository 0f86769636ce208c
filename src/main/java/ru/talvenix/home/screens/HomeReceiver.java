package ru.talvenix.home.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers itself with HomeMain for package installs, removals and changes, and then drops the
 * cached program list so that the program screens list the apps anew.
 */
final class HomeReceiver extends BroadcastReceiver {
    final HomeMain main;

    HomeReceiver(HomeMain main) {
        this.main = main;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        main.registerReceiver(this, filter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppCache.getInstance(context).reset();
    }
}
