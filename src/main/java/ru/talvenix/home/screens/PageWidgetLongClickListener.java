/*
 * When the screen's current widget view is long-pressed, matched by reference, opens MenuScreen
 * with menu 7 for result 69. The press is consumed for any view, even when nothing opens.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class PageWidgetLongClickListener implements View.OnLongClickListener {
    final PageScreen screen;

    PageWidgetLongClickListener(PageScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (v == screen.widgetView) {
            Intent i = new Intent(screen.getBaseContext(), MenuScreen.class);
            i.putExtra("menu", 7);
            screen.startActivityForResult(i, 69);
        }
        return true;
    }
}
