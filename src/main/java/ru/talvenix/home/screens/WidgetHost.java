/*
 * Hosts app widgets and makes every widget view it creates a WidgetHostView rather than a plain
 * AppWidgetHostView. That way, touches on each hosted widget go through the long-press detection
 * in that class.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public final class WidgetHost extends AppWidgetHost {
    public WidgetHost(Context context, int hostId) {
        super(context, hostId);
    }
    
    @Override
    protected final AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new WidgetHostView(context);
    }
}
