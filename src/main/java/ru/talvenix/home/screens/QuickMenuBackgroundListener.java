/*
 * Closes the quick menu when its background is tapped; clicks on any other view are ignored.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class QuickMenuBackgroundListener implements View.OnClickListener {

	final QuickMenu menu;

	QuickMenuBackgroundListener(QuickMenu menu) {
		this.menu = menu;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.backgroundQuickMenu:
				menu.finish();
				break;

		}
	}
}
