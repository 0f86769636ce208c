/*
 * Fills the woeid field on the city edit screen from the search result the user picks, then closes
 * the search dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

import ru.talvenix.home.hd.weather.CityItem;

final class CitySearchItemClickListener implements AdapterView.OnItemClickListener {

    final CityEdit cityEdit;

    CitySearchItemClickListener(CityEdit _cityEdit) {
        cityEdit = _cityEdit;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes cityEdit.locations directly, so the list must show those items
        // in the same order. A new woeid lets the save check pass, unless the chosen woeid equals
        // the original one.
        CityItem item = (CityItem) cityEdit.locations.get(position);
        cityEdit.woeidField.setText(item.woeid);
        cityEdit.dialog.dismiss();
    }
}
