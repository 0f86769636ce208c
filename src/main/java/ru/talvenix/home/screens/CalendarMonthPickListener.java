/*
 * Applies a colour picked from the list. It stores the list position as the screen's colour,
 * writes that value into the item loaded with id 4 and saves it through the helper, then closes
 * the dialog and repaints.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class CalendarMonthPickListener implements AdapterView.OnItemClickListener
{
	final CalendarWidgetScreen screen;

	CalendarMonthPickListener(CalendarWidgetScreen cws)
	{
		screen = cws;
	}

	public final void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		screen.color = pos;
		HomeLeftItem hs = screen.helper.loadItem(4);
		hs.color = screen.color;
		screen.helper.saveItem(hs);
		screen.dialog.dismiss();
		screen.applyColor();
	}
}
