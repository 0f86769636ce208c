/*
 * Starts hosting the widget picked from the list: allocates an id, keeps it in pendingWidgetId and
 * tries to bind it directly. After a successful bind it opens the provider's configure activity
 * with request 103, or places the widget at once if there is none. If binding is refused, the
 * provider info goes into pendingWidgetInfo and the system bind screen starts with request 102.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WidgetSelectClickListener implements AdapterView.OnItemClickListener {
    final LeftHomeFragment owner;

    WidgetSelectClickListener(LeftHomeFragment f) {
        owner = f;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        AppWidgetProviderInfo ai = (AppWidgetProviderInfo) parent.getItemAtPosition(position);
        int widgetId = owner.widgetHost.allocateAppWidgetId();
        owner.pendingWidgetId = widgetId;
        if (owner.widgetManager.bindAppWidgetIdIfAllowed(widgetId, ai.provider)) {
            if (ai.configure != null) {
                Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                configure.setComponent(ai.configure);
                configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                owner.getActivity().startActivityForResult(configure, 103);
            } else {
                owner.placeWidget(ai, widgetId);
            }
        } else {
            owner.pendingWidgetInfo = ai;
            Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, ai.provider);
            owner.getActivity().startActivityForResult(bind, 102);
        }
        // The picker closes in every branch, including while a bind or configure activity is still
        // pending.
        owner.dialog.dismiss();
    }
}
