/*
 * Closes the owning MonthEventsScreen when its transparent backdrop is clicked and ignores clicks
 * on every other view id.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class MonthEventsScreenClickListener implements View.OnClickListener {
    MonthEventsScreenClickListener(MonthEventsScreen monthEventsScreen) {
        this.screen = monthEventsScreen;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.monthAllTransparent:
                this.screen.finish();
                break;
        }
    }
    
    final MonthEventsScreen screen;
}
