/*
 * Routes taps on the today page. The blank tile starts widget picking, the title opens the colour
 * picker, tile 1 opens TodayEventsScreen for today's date, tiles 2 to 4 launch stored entries 0 to
 * 2, and the backdrop closes the page.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

final class TodayClickListener implements View.OnClickListener {
    final PageToday today;

    TodayClickListener(PageToday today) {
        this.today = today;
    }

    @Override
    public final void onClick(View view) {
        // The blank tile (no widget) is matched by reference before the id switch; a tap picks one.
        if (view == today.blankTileView) {
            today.finishOnStop = false;
            today.pickWidget();
            return;
        }

        switch (view.getId()) {
            case R.id.todayPageTitle:
                today.showColorPicker();
                break;
            case R.id.todayPageTile1:
                Calendar calendar = Calendar.getInstance();
                Intent i = new Intent(today.getBaseContext(), TodayEventsScreen.class);
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is
                // zero-based, so March 5 sends month 2 and day 5.
                i.putExtra("year", calendar.get(1));
                i.putExtra("month", calendar.get(2));
                i.putExtra("day", calendar.get(5));
                i.putExtra("color", today.colorIndex);
                // This activity is started without a request code, unlike the editors opened from
                // the page screens.
                today.startActivity(i);
                break;
            case R.id.todayPageTile2:
                today.launchTile(0);
                break;
            case R.id.todayPageTile3:
                today.launchTile(1);
                break;
            case R.id.todayPageTile4:
                today.launchTile(2);
                break;
            case R.id.todayPageTransparent:
                today.finish();
                break;
        }
    }
}
