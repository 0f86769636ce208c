/*
 * Finishes TodayEventsScreen when the view with id dayTransparent is clicked. Clicks from any
 * other view it is attached to are ignored.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class TodayEventsCloseListener implements View.OnClickListener {

	final TodayEventsScreen screen;

	TodayEventsCloseListener(TodayEventsScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dayTransparent:
			screen.finish();
			break;
		default:
			break;
		}
	}
}
