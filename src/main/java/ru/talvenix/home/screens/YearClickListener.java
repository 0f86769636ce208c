/*
 * Steps the year calendar back or forward by one year. Each step recomputes the month layouts,
 * shows the new year number and invalidates the month grids.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.TextView;

final class YearClickListener implements View.OnClickListener
{
	final YearCalendarScreen screen;

	YearClickListener(YearCalendarScreen ycs)
	{
		screen = ycs;
	}

	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.yearPrev:
				screen.year--;
				// Layouts are rebuilt before the grids are invalidated, so any redraw asked for
				// there sees the new year.
				screen.computeMonthLayouts();
				((TextView) screen.findViewById(R.id.yearYear)).setText("" + screen.year);
				// A static helper that takes the screen and invalidates its month grids.
				YearCalendarScreen.invalidateGrids(screen);
				break;
			case R.id.yearNext:
				screen.year++;
				screen.computeMonthLayouts();
				((TextView) screen.findViewById(R.id.yearYear)).setText("" + screen.year);
				YearCalendarScreen.invalidateGrids(screen);
				break;
			default:
				break;
		}
	}
}
