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
		// colorIndex is set first because the shadow colour lookup below reads it.
		screen.colorIndex = position;
		screen.refreshDock();
		screen.backgroundView.setBackgroundColor( ClockColors.getShadowColor( screen.colorIndex ) );
		screen.pickPopup.dismiss();
	}
}
