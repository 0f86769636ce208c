/*
 * Click handler for the dock programs screen. Only the transparent backdrop reacts, by closing the
 * screen; other ids are ignored.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class DockProgramsClick implements View.OnClickListener
{
	final DockProgramsScreen screen;

	DockProgramsClick( DockProgramsScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final void onClick( View view )
	{
		switch( view.getId() )
		{
			case R.id.dockAppsTransparent:
			{
				screen.finish();
			}
			break;
		}
	}
}
