/*
 * Saves from a dialog: it builds the same five-extra result as the save button but skips the woeid
 * check, so the entry is stored even with the old id.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class CityEditSaveListener implements DialogInterface.OnClickListener {

    final CityEdit cityEdit;

    CityEditSaveListener(CityEdit _cityEdit) {
        cityEdit = _cityEdit;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before the activity finishes, so it is not left open over a
        // closing window.
        dialog.cancel();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("city", cityEdit.cityField.getText().toString());
        resultIntent.putExtra("country", cityEdit.countryField.getText().toString());
        resultIntent.putExtra("timezone", cityEdit.timezoneView.getText().toString());
        resultIntent.putExtra("olson", cityEdit.olsonName);
        resultIntent.putExtra("woeid", cityEdit.woeidField.getText().toString());
        cityEdit.setResult(Activity.RESULT_OK, resultIntent);
        cityEdit.finish();
    }
}
