/*
 * Handles taps on the window screen. The blank page clears finishOnStop and starts widget picking,
 * and the transparent backdrop finishes the screen.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class WindowClickListener implements View.OnClickListener
{
	final WindowScreen screen;

	WindowClickListener(WindowScreen ws)
	{
		screen = ws;
	}

	public final void onClick(View view)
	{
		if (view == screen.blankPage)
		{
			screen.finishOnStop = false;
			screen.pickWidget();
		}
		else switch(view.getId())
		{
			case R.id.windowTransparent:
				screen.finish();
				break;
			default:
				break;
		}
	}
}
