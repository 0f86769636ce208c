/*
 * Binds the app widget picked from the today page's dialog to a newly allocated id. It then adds
 * the widget, opens its configuration activity for result 23, or asks the user for bind permission
 * for result 22.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class TodayWidgetPickListener implements AdapterView.OnItemClickListener {
    final PageToday today;

    TodayWidgetPickListener(PageToday today) {
        this.today = today;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        AppWidgetProviderInfo widget = (AppWidgetProviderInfo) adapterView.getItemAtPosition(pos);
        int widgetId = today.widgetHost.allocateAppWidgetId();
        // The id is stored on the page before branching, so it is recorded whichever path follows.
        today.pendingWidgetId = widgetId;
        // bindAppWidgetIdIfAllowed returns false when this app may not bind the provider yet; in
        // that case the widget info is kept in pendingWidgetInfo alongside the id.
        if (today.widgetManager.bindAppWidgetIdIfAllowed(widgetId, widget.provider)) {
            if (widget.configure != null) {
                Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                i.setComponent(widget.configure);
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                today.startActivityForResult(i, 23);
            } else {
                today.addWidget(widget, widgetId);
            }
        } else {
            today.pendingWidgetInfo = widget;
            Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, widget.provider);
            today.startActivityForResult(i, 22);
        }
        // The picker closes on every path, even while a configure or bind activity is still open.
        today.pickerDialog.dismiss();
    }
}
