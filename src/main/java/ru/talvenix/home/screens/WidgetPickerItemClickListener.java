/*
 * Starts adding the widget picked from the picker list to HomeRightFragment. It allocates a host
 * id, saves it in pendingWidgetId and tries to bind it directly. When binding is allowed, the
 * widget is configured first (request 23) or bound at once; otherwise the system bind screen opens
 * (request 22) and the provider is kept in pendingProviderInfo. The picker dialog closes in every
 * case.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WidgetPickerItemClickListener implements AdapterView.OnItemClickListener {
    final HomeRightFragment panel;

    WidgetPickerItemClickListener(HomeRightFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView parent, final View v, int position, long id) {
        AppWidgetProviderInfo info = (AppWidgetProviderInfo) parent.getItemAtPosition(position);
        // Stored on the panel so the id is still at hand when a later activity result for request
        // 22 or 23 arrives.
        int appWidgetId = this.panel.appWidgetHost.allocateAppWidgetId();
        this.panel.pendingWidgetId = appWidgetId;
        // bindAppWidgetIdIfAllowed returns false when this app may not yet bind the provider,
        // which sends the flow to the system bind request.
        if (this.panel.appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider)) {
            if (info.configure != null) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                intent.setComponent(info.configure);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                this.panel.getActivity().startActivityForResult(intent, 23);
            } else {
                this.panel.bindWidget(info, appWidgetId);
            }
        } else {
            this.panel.pendingProviderInfo = info;
            Intent intent2 = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
            this.panel.getActivity().startActivityForResult(intent2, 22);
        }
        this.panel.pickerDialog.dismiss();
    }
}
