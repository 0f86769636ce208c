/*
 * Closes the screensaver when its transparent background view is clicked and ignores clicks from
 * any other view.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class ScreensaverClickListener implements View.OnClickListener {
    
    final Screensaver screen;
    
    ScreensaverClickListener(Screensaver screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onClick(final View view) {
    
        switch(view.getId()) {
    	   case R.id.screensaverTransparent: screen.finish();
                   break;    	   
    	}
    }
}
