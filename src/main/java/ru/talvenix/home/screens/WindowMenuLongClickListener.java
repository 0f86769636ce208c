/*
 * Opens MenuScreen with menu 13 under request code 69 when the hosted widget is long-pressed.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class WindowMenuLongClickListener implements View.OnLongClickListener
{
	final WindowScreen screen;

	WindowMenuLongClickListener(WindowScreen ws)
	{
		screen = ws;
	}

	public final boolean onLongClick(View view)
	{
		if (view == screen.widget)
		{
			Intent homescreen1 = new Intent(screen.getBaseContext(), MenuScreen.class);
			homescreen1.putExtra("menu", 13);
			screen.startActivityForResult(homescreen1, 69);
		}
		// Returning true consumes the long press for any view.
		return true;
	}
}
