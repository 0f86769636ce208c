/*
 * Makes the tapped position the today page's colour index, saves it, applies the colours and
 * closes the picker. colorIndex is set first so that savePreferences and applyColors both see the
 * new value.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class TodayColorPickListener implements AdapterView.OnItemClickListener {
    final PageToday today;

    TodayColorPickListener(PageToday today) {
        this.today = today;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        today.colorIndex = pos;
        today.savePreferences();
        today.applyColors();
        today.pickerDialog.dismiss();
    }
}
