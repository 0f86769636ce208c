package ru.talvenix.home.screens;

import android.content.DialogInterface;

/**
 * Close on the notice shown at a day change near the end of the licence.
 */
final class ExpiryCloseListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    ExpiryCloseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
