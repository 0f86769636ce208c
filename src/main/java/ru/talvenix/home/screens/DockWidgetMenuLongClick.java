package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class DockWidgetMenuLongClick implements View.OnLongClickListener
{
	final DockWidgetScreen screen;

	DockWidgetMenuLongClick( DockWidgetScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final boolean onLongClick( View view )
	{
		// The widget view is matched by reference, not by id. Other views are consumed with no action.
		if( view == screen.widgetView )
		{
			Intent intent = new Intent( screen.getBaseContext(), MenuScreen.class );
			intent.putExtra( "menu", 11 );
			screen.startActivityForResult( intent, 69 );
		}

		return true;
	}
}
