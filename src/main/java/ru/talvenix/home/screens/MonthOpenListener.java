/*
 * Opens MonthScreen when any row of the attached list is tapped. Position and id are ignored, so
 * every row leads to the same screen.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MonthOpenListener implements AdapterView.OnItemClickListener {

	final TodayScreen screen;

	MonthOpenListener(TodayScreen screen) {
		this.screen = screen;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
		Intent calendar = new Intent(parent.getContext(), MonthScreen.class);
		screen.startActivity(calendar);
	}
}
