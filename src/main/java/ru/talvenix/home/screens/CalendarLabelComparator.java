/*
 * Sorts AppWidgetProviderInfo entries by label with String.compareTo, so the order is
 * case-sensitive and goes by UTF-16 code units.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

final class CalendarLabelComparator implements Comparator
{
	final CalendarWidgetScreen screen;

	CalendarLabelComparator(CalendarWidgetScreen cws)
	{
		screen = cws;
	}

	public final int compare(Object lhs, Object rhs)
	{
		AppWidgetProviderInfo first = (AppWidgetProviderInfo) lhs;
		AppWidgetProviderInfo second = (AppWidgetProviderInfo) rhs;

		// Both labels are turned into plain strings before comparing.
		return first.label.toString().compareTo(second.label.toString());
	}
}
