/*
 * Orders AppWidgetProviderInfo entries by their label text with String.compareTo, so the order is
 * case-sensitive and uppercase letters sort before lowercase.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

final class RightWidgetLabelComparator implements Comparator {
    final HomeRightFragment panel;

    RightWidgetLabelComparator(HomeRightFragment panel) {
        this.panel = panel;
    }

    @Override
    public final int compare(Object f, Object s) {
        return ((AppWidgetProviderInfo) f).label.toString().compareTo(((AppWidgetProviderInfo) s).label.toString());
    }
}
