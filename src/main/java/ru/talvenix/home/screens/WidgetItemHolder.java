/*
 * Caches the icon, label and preview views of one widget-list row, so WidgetListAdapter looks them
 * up only when the row is inflated.
 */
package ru.talvenix.home.screens;

import android.widget.ImageView;
import android.widget.TextView;

public final class WidgetItemHolder
{
    public ImageView icon;
    public TextView label;
    public ImageView preview;

    protected WidgetItemHolder() {}
}
