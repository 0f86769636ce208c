/*
 * Starts a woeid lookup on the city edit screen when a dialog button is pressed, whichever button
 * it is.
 */
package ru.talvenix.home.screens;

import android.content.DialogInterface;

final class CityEditPromptListener implements DialogInterface.OnClickListener {

    final CityEdit cityEdit;

    CityEditPromptListener(CityEdit _cityEdit) {
        cityEdit = _cityEdit;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        cityEdit.lookupWoeid();
    }
}
