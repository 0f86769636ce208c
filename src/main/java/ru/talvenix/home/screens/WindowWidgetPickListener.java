/*
 * Adds the widget picked from the provider list. It allocates a host id, records it as
 * pendingWidgetId and tries to bind it. If binding is allowed, it starts the configuration
 * activity under request 23, or adds the widget directly when there is none. If binding is
 * refused, it requests bind permission under request 22. The dialog is dismissed on every path.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WindowWidgetPickListener implements AdapterView.OnItemClickListener
{
	final WindowScreen screen;

	WindowWidgetPickListener(WindowScreen ws)
	{
		screen = ws;
	}

	public final void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		AppWidgetProviderInfo info = (AppWidgetProviderInfo) parent.getItemAtPosition(pos);

		int appWidgetId = screen.widgetHost.allocateAppWidgetId();
		// Kept on the screen so the id survives while a bind or configure activity runs.
		screen.pendingWidgetId = appWidgetId;

		// The call returns false when binding this provider needs user consent.
		if (screen.widgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider))
		{
			if (info.configure != null)
			{
				Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
				intent.setComponent(info.configure);
				// The configuration activity learns which widget it sets up from this extra.
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				screen.startActivityForResult(intent, 23);
			}
			else screen.addWidget(info, appWidgetId);
		}
		else
		{
			// Remember the widget until the user grants the bind permission
			screen.pendingProvider = info;
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
			screen.startActivityForResult(intent, 22);
		}

		screen.dialog.dismiss();
	}
}
