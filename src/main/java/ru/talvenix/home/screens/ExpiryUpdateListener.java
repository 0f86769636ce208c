package ru.talvenix.home.screens;

import android.content.DialogInterface;

/**
 * Update on the notice shown at a day change near the end of the licence: opens the store page,
 * as the start notice does.
 */
final class ExpiryUpdateListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    ExpiryUpdateListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new UpdateClickListener(fragment).onClick(dialog, which);
    }
}
