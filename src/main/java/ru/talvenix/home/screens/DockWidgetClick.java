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
		// The blank page is matched by reference before any id check. finishOnStop is cleared before
		// the picker opens.
		if( view == screen.blankPage )
		{
			screen.finishOnStop = false;
			screen.pickWidget();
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
