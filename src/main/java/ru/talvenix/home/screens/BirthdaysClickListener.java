/*
 * Handles taps on the birthdays screen's two column headers and its transparent backdrop. Tapping
 * a header makes that header's text white, reorders the screen's list through resetList or
 * sortByDate, then forces the list rows to redraw. Tapping the backdrop closes the screen.
 */
package ru.talvenix.home.screens;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

final class BirthdaysClickListener implements View.OnClickListener {
    final BirthdaysScreen screen;

    BirthdaysClickListener(BirthdaysScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthdaysName:
                // Header taps do nothing while the screen has no birthdays, so the colours and
                // order stay as they were.
                if (screen.hasBirthdays) {
                    ((TextView) screen.findViewById(R.id.birthdaysName)).setTextColor(Color.WHITE);
                    ((TextView) screen.findViewById(R.id.birthdaysDate)).setTextColor(-2130706433);
                    screen.resetList();
                    screen.birthdayList.invalidateViews();
                }
                break;
            case R.id.birthdaysDate:
                if (screen.hasBirthdays) {
                    ((TextView) screen.findViewById(R.id.birthdaysName)).setTextColor(-2130706433);
                    ((TextView) screen.findViewById(R.id.birthdaysDate)).setTextColor(Color.WHITE);
                    screen.sortByDate();
                    screen.birthdayList.invalidateViews();
                }
                break;
            case R.id.birthdaysTransparent:
                screen.finish();
                break;
        }
    }
}
