/*
 * When the today page's current widget view is long-pressed, matched by reference, opens
 * MenuScreen with menu 11 for result 69. The press is consumed for any view, even when nothing
 * opens.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class TodayWidgetLongClickListener implements View.OnLongClickListener {
    final PageToday today;

    TodayWidgetLongClickListener(PageToday today) {
        this.today = today;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (v == today.widgetView) {
            Intent i = new Intent(today.getBaseContext(), MenuScreen.class);
            i.putExtra("menu", 11);
            today.startActivityForResult(i, 69);
        }
        return true;
    }
}
