/*
 * Orders AppWidgetProviderInfo entries by label with String.compareTo. That comparison is
 * case-sensitive, so "Zoom" sorts before "alarm", and a null label throws NullPointerException.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

final class TodayWidgetLabelComparator implements Comparator {
    final PageToday today;

    TodayWidgetLabelComparator(PageToday today) {
        this.today = today;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        AppWidgetProviderInfo w1 = (AppWidgetProviderInfo) o1;
        AppWidgetProviderInfo w2 = (AppWidgetProviderInfo) o2;
        return w1.label.toString().compareTo(w2.label.toString());
    }
}
