/*
 * Handles taps on the city edit screen: looking up an id, choosing a timezone, saving, and
 * cancelling. Saving hands the field values back to the calling activity as five extras, with the
 * same keys the clock screen sends in.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CityEditClickListener implements View.OnClickListener {

    final CityEdit cityEdit;

    CityEditClickListener(CityEdit _cityEdit) {
        cityEdit = _cityEdit;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cityEditSearch: {
                cityEdit.lookupWoeid();
                break;
            }
            case R.id.cityEditTimezone: {
                cityEdit.showTimezoneDialog();
                break;
            }
            case R.id.cityEditButtonSave: {
                // Blocks a save when the city name was edited but the woeid field still holds its
                // original value, and prompts for a new id instead. For example, if the city is
                // changed from one name to another and no lookup is done, the dialog appears and
                // the screen stays open.
                if(!cityEdit.cityName.equals(cityEdit.cityField.getText().toString())
                        && cityEdit.woeidValue.equals(cityEdit.woeidField.getText().toString())) {
                    cityEdit.showWoeidDialog();
                    break;
                }

                // The keys here must match the ones the caller reads back from the result, and the
                // ones in CityEditSaveListener, which builds the same result.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("city", cityEdit.cityField.getText().toString());
                resultIntent.putExtra("country", cityEdit.countryField.getText().toString());
                resultIntent.putExtra("timezone", cityEdit.timezoneView.getText().toString()); 
                resultIntent.putExtra("olson", cityEdit.olsonName);
                resultIntent.putExtra("woeid", cityEdit.woeidField.getText().toString());
                cityEdit.setResult(Activity.RESULT_OK,resultIntent);
                cityEdit.finish();

                break;
            }
            // Cancel and a tap on the transparent backdrop both end the screen with no result
            // data, so the caller keeps its old entry.
            case R.id.cityEditButtonCancel: {
                cityEdit.setResult(Activity.RESULT_CANCELED, null);
                cityEdit.finish();
                break;
            }
            case R.id.cityEditTransparent: {
                cityEdit.setResult(Activity.RESULT_CANCELED, null);
                cityEdit.finish();
                break;
            }
            default: {
                break;
            }
        }
    }
}
