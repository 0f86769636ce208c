/*
 * Opens the store listing for the app's own package when the dialog button is pressed, using the
 * fragment's activity or the menu as the context.
 */
package ru.talvenix.home.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The expiry notice's Update button: opens this launcher's page in the store.
 */
final class UpdateClickListener implements DialogInterface.OnClickListener {
    final Context context;

    UpdateClickListener(HomeFragment fragment) {
        // Read once when the listener is built, so the fragment must already be attached to an
        // activity.
        this.context = fragment.getActivity();
    }

    UpdateClickListener(QuickMenu menu) {
        this.context = menu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
