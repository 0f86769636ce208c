package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class DockWidgetColorItemClick implements AdapterView.OnItemClickListener
{
	final DockWidgetScreen screen;

	DockWidgetColorItemClick( DockWidgetScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// widgetColor is set first because the shadow colour lookup below reads it.
		screen.widgetColor = position;
		screen.savePrefs();
		screen.widgetZone.setBackgroundColor( ClockColors.getShadowColor( screen.widgetColor ) );
		screen.dialog.dismiss();
	}
}
