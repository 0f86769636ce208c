/*
 * Handles taps on the calendar widget screen. Tapping the placeholder page clears closeOnStop and
 * starts widget picking, and tapping the transparent backdrop finishes the screen.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class CalendarClickListener implements View.OnClickListener
{
	final CalendarWidgetScreen screen;

	CalendarClickListener(CalendarWidgetScreen cws)
	{
		screen = cws;
	}

	public final void onClick(View view)
	{
		if (view == screen.pagePlaceholder)
		{
			screen.closeOnStop = false;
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
