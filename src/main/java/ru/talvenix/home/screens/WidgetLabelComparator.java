/*
 * Orders widget providers by label using plain String comparison, so letter case affects the
 * order. compare never reads the screen reference.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

final class WidgetLabelComparator implements Comparator<AppWidgetProviderInfo>
{
	final DockWidgetScreen screen;

	WidgetLabelComparator( DockWidgetScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final int compare( AppWidgetProviderInfo info1, AppWidgetProviderInfo info2 )
	{
		return info1.label.toString().compareTo( info2.label.toString() );
	}
}
