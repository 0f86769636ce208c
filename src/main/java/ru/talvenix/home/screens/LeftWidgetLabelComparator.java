/*
 * Orders AppWidgetProviderInfo entries by label using String.compareTo, which is case-sensitive,
 * so every uppercase label sorts before any lowercase one.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

final class LeftWidgetLabelComparator implements Comparator {
    final LeftHomeFragment owner;

    LeftWidgetLabelComparator(LeftHomeFragment f) {
        owner = f;
    }

    public final int compare(Object a, Object b) {
        AppWidgetProviderInfo o1 = (AppWidgetProviderInfo) a;
        AppWidgetProviderInfo o2 = (AppWidgetProviderInfo) b;
        return o1.label.toString().compareTo(o2.label.toString());
    }
}
