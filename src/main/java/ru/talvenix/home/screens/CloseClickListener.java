package ru.talvenix.home.screens;

import android.content.DialogInterface;

/**
 * The expiry notice's Close button on the home page.
 */
final class CloseClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    CloseClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
