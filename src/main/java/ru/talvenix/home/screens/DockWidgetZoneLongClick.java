package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class DockWidgetZoneLongClick implements View.OnLongClickListener
{
	final DockWidgetScreen screen;

	DockWidgetZoneLongClick( DockWidgetScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final boolean onLongClick( View view )
	{
		switch( view.getId() )
		{
			case R.id.dockWidgetZone:
			{
				// With a widget bound (id not -1), the long press opens menu 11 under request 69.
				// With none, it opens the picker.
				if( screen.widgetId != -1 )
				{
					Intent intent = new Intent( screen.getBaseContext(), MenuScreen.class );
					intent.putExtra( "menu", 11 );
					screen.startActivityForResult( intent, 69 );
				}
				else
				{
					screen.finishOnStop = false;
					screen.pickWidget();
				}
			}
			break;
		}

		return true;
	}
}
