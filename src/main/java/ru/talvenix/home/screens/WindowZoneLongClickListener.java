/*
 * Long-pressing the window zone starts widget picking when widgetId is -1 and no widget is set.
 * Otherwise it opens MenuScreen with menu 13 under request code 69.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class WindowZoneLongClickListener implements View.OnLongClickListener
{
	final WindowScreen screen;

	WindowZoneLongClickListener(WindowScreen ws)
	{
		screen = ws;
	}

	public final boolean onLongClick(View view)
	{
		switch(view.getId())
		{
			case R.id.windowZone:
				if (screen.widgetId==-1)
				{
					// Cleared before pickWidget runs, as the blank-page tap does too.
					screen.finishOnStop = false;
					screen.pickWidget();
				}
				else
				{
					Intent homescreen1 = new Intent(screen.getBaseContext(), MenuScreen.class);
					homescreen1.putExtra("menu", 13);
					screen.startActivityForResult(homescreen1, 69);
				}
				break;
			default:
				break;
		}
		// The press is always consumed.
		return true;
	}
}
