package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

/**
 * The calendar panel chooser: 0 week, 1 month, 2 year. Saved for the next tap on the panel.
 */
final class CalendarChooseListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    CalendarChooseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.calendarMode = position;
        fragment.saveWidgetMode(1);
        fragment.dialog.dismiss();
    }
}
