/*
 * Opens the screensaver's timezone dialog on a long press and returns true, so the event is
 * consumed.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class ScreensaverLongClickListener implements View.OnLongClickListener {

    final Screensaver screen;
    
    ScreensaverLongClickListener(Screensaver screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onLongClick(final View view) {
    	   
    	screen.showTimezoneDialog();
    	   
    	return true;
    
    }
}
