/*
 * Starts adding the widget tapped in the picker. It allocates an id from the host and records it
 * as pending, then binds directly when allowed or asks the system under request 22. A bound widget
 * with a configure activity goes to request 23; otherwise it is attached at once. The dialog
 * closes in every case.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WidgetPickItemClick implements AdapterView.OnItemClickListener
{
	final DockWidgetScreen screen;

	WidgetPickItemClick( DockWidgetScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		AppWidgetProviderInfo info = (AppWidgetProviderInfo) parent.getItemAtPosition( position );
		int allocated = screen.widgetHost.allocateAppWidgetId();
		// Stored before any request starts, so the id is on the screen when a result returns.
		screen.pendingWidgetId = allocated;

		if( screen.widgetManager.bindAppWidgetIdIfAllowed( allocated, info.provider ) )
		{
			if( info.configure != null )
			{
				Intent intent = new Intent( AppWidgetManager.ACTION_APPWIDGET_CONFIGURE );
				intent.setComponent( info.configure );
				intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, allocated );
				screen.startActivityForResult( intent, 23 );
			}
			else
			{
				screen.bindWidget( info, allocated );
			}
		}
		else
		{
			// The provider info is kept on the screen alongside the pending id while the bind
			// request runs.
			screen.pendingInfo = info;
			Intent intent = new Intent( AppWidgetManager.ACTION_APPWIDGET_BIND );
			intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, allocated );
			intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider );
			screen.startActivityForResult( intent, 22 );
		}

		screen.dialog.dismiss();
	}
}
