/*
 * A long press on the second time area opens IconEditTime for a result under request code 48. The
 * editor is prefilled with the current icon, title and link.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class StopwatchLongClickListener implements View.OnLongClickListener {
	final StopwatchScreen screen;
	
	StopwatchLongClickListener(final StopwatchScreen newScreen) {
		screen = newScreen;
	}
	
	@Override
	public final boolean onLongClick(final View view) {
		switch (view.getId()) {
		case R.id.stopwatchTime2:
			//Open edit widget intent.
			Intent intenttile = new Intent(screen.getBaseContext(), IconEditTime.class);
			intenttile.putExtra("picture", screen.iconId);
			intenttile.putExtra("title", screen.title);
			intenttile.putExtra("link", screen.link);
			screen.startActivityForResult(intenttile, 48);
			break;
		}
		// Returning true for every view consumes the long press, so the view's ordinary click does
		// not also fire.
		return true;
	}
}
