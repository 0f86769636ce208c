/*
 * Handles long presses on the four widget areas of HomeRightFragment. A press on a hosted widget
 * view opens that slot's widget menu. A press on a zone opens the picker for an empty slot, after
 * storing the slot in pendingSlot, or the menu for a filled one. Every long press is consumed.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class WidgetZoneLongClickListener implements View.OnLongClickListener {
    final HomeRightFragment panel;

    WidgetZoneLongClickListener(HomeRightFragment panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Widget views are compared by reference, so these checks run before the id switch below.
        if (v == this.panel.widget1View) {
            this.panel.openWidgetMenu(1);
        } else if (v == this.panel.widget2View) {
            this.panel.openWidgetMenu(2);
        } else if (v == this.panel.widget3View) {
            this.panel.openWidgetMenu(3);
        } else if (v == this.panel.widget4View) {
            this.panel.openWidgetMenu(4);
        } else {
            switch (v.getId()) {
                case R.id.home_widget_zone1:
                    // A widget id of -1 marks an empty slot; e.g. widget1Id == -1 sets pendingSlot
                    // to 1 and opens the picker instead of the menu.
                    if (this.panel.widget1Id == -1) {
                        this.panel.pendingSlot = 1;
                        this.panel.pickWidget();
                        break;
                    }
                    this.panel.openWidgetMenu(1);
                    break;
                case R.id.home_widget_zone2:
                    if (this.panel.widget2Id == -1) {
                        this.panel.pendingSlot = 2;
                        this.panel.pickWidget();
                        break;
                    }
                    this.panel.openWidgetMenu(2);
                    break;
                case R.id.home_widget_zone3:
                    if (this.panel.widget3Id == -1) {
                        this.panel.pendingSlot = 3;
                        this.panel.pickWidget();
                        break;
                    }
                    this.panel.openWidgetMenu(3);
                    break;
                case R.id.home_widget_zone4:
                    if (this.panel.widget4Id == -1) {
                        this.panel.pendingSlot = 4;
                        this.panel.pickWidget();
                        break;
                    }
                    this.panel.openWidgetMenu(4);
                    break;
            }
        }
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
