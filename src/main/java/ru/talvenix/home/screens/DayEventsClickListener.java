/*
 * Closes the day events screen when its transparent backdrop is tapped and ignores every other
 * view id.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class DayEventsClickListener implements View.OnClickListener {

	final TodayEventsScreen screen;

	DayEventsClickListener(TodayEventsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.dayTransparent:
			screen.finish();
			break;
		default:
			break;
		}
	}
}
