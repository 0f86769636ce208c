/*
 * Applies a timezone picked from the dialog list: it shows the label, records the matching olson
 * id on the city edit screen, and closes the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class TimezoneItemClickListener implements AdapterView.OnItemClickListener {

    final CityEdit cityEdit;

    TimezoneItemClickListener(CityEdit _cityEdit) {
        cityEdit = _cityEdit;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // timezoneLabels and olsonIds are parallel arrays, so the same position must give a label
        // and its olson id.
        cityEdit.timezoneView.setText(cityEdit.timezoneLabels[position]);
        cityEdit.olsonName = cityEdit.olsonIds[position];
        cityEdit.dialog.dismiss();
    }
}
