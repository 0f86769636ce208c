/*
 * Closes the owning BirthdayScreen when the transparent backdrop view is clicked. Clicks on any
 * other view id fall through the switch and do nothing.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class BirthdayScreenClickListener implements View.OnClickListener {
    BirthdayScreenClickListener(BirthdayScreen birthdayScreen) {
        this.screen = birthdayScreen;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.birthdaysTransparent:
                this.screen.finish();
                break;
        }
    }
    
    final BirthdayScreen screen;
}
