package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

/**
 * The event card chooser: 0 next event, 1 search, 2 services, 3 last call. Saved and shown at once.
 */
final class WidgetChooseListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    WidgetChooseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.widgetMode = position;
        fragment.saveWidgetMode(0);
        fragment.dialog.dismiss();
        fragment.loadEventCard();
    }
}
