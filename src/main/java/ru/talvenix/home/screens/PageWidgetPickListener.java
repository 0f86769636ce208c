/*
 * Binds the app widget picked from the dialog to a newly allocated id. It then adds the widget,
 * opens its configuration activity for result 23, or asks the user for bind permission for result
 * 22.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PageWidgetPickListener implements AdapterView.OnItemClickListener {
    final PageScreen screen;

    PageWidgetPickListener(PageScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        AppWidgetProviderInfo widget = (AppWidgetProviderInfo) adapterView.getItemAtPosition(pos);
        int widgetId = screen.widgetHost.allocateAppWidgetId();
        // The id is stored on the screen before branching, so it is recorded whichever path
        // follows.
        screen.pendingWidgetId = widgetId;
        // bindAppWidgetIdIfAllowed returns false when this app may not bind the provider yet; in
        // that case the provider is kept in pendingProvider alongside the id.
        if (screen.widgetManager.bindAppWidgetIdIfAllowed(widgetId, widget.provider)) {
            if (widget.configure != null) {
                Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                i.setComponent(widget.configure);
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                screen.startActivityForResult(i, 23);
            } else {
                screen.addWidget(widget, widgetId);
            }
        } else {
            screen.pendingProvider = widget;
            Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, widget.provider);
            screen.startActivityForResult(i, 22);
        }
        // The picker closes on every path, even while a configure or bind activity is still open.
        screen.dialog.dismiss();
    }
}
