package ru.talvenix.home.screens;

import android.view.View;

final class DockWidgetClick implements View.OnClickListener
{
	final DockWidgetScreen screen;

	DockWidgetClick( DockWidgetScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final void onClick( View view )
	{
		// The done button is matched by reference before any id check. editing is cleared before
		// leaving edit mode.
		if( view == screen.doneButton )
		{
			screen.editing = false;
			screen.exitEditMode();
		}
		else
		{
			switch( view.getId() )
			{
				case R.id.dockWidgetTransparent:
				{
					screen.finish();
				}
				break;
			}
		}
	}
}
