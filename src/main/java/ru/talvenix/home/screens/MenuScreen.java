/*
 * Shows one of several tile menus, chosen by the integer extra "menu". It attaches a single
 * MenuScreenClickListener to the background and to whichever tiles the chosen layout contains, and
 * it finishes whenever it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MenuScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int menuLayout;

		Intent intent = getIntent();

		// A missing extra gives 0, which leads to the default branch and menu_home.
		menuLayout = intent.getIntExtra("menu", 0);

		// Codes 1 to 15 each select one layout; for example, 7 selects menu_page. The value 0,
		// negative values and values above 15 show menu_home.
		switch (menuLayout) {
		case (1): {
			setContentView(R.layout.shortcut_quick_new);
			break;
		}
		case (2): {
			setContentView(R.layout.shortcut_quick_edit);
			break;
		}
		case (3): {
			setContentView(R.layout.shortcut_quick_rename);
			break;
		}
		case (4): {
			setContentView(R.layout.shortcut_new);
			break;
		}
		case (5): {
			setContentView(R.layout.shortcut_edit);
			break;
		}
		case (6): {
			setContentView(R.layout.menu_left);
			break;
		}
		case (7): {
			setContentView(R.layout.menu_page);
			break;
		}
		case (8): {
			setContentView(R.layout.shortcut_folder);
			break;
		}
		case (9): {
			setContentView(R.layout.menu_folder);
			break;
		}
		case (10): {
			setContentView(R.layout.shortcut_page);
			break;
		}
		case (11): {
			setContentView(R.layout.menu_today);
			break;
		}
		case (12): {
			setContentView(R.layout.shortcut_today);
			break;
		}
		case (13): {
			setContentView(R.layout.menu_window);
			break;
		}
		case (14): {
			setContentView(R.layout.menu_note_1);
			break;
		}
		case (15): {
			setContentView(R.layout.menu_note);
			break;
		}
		default: {
			setContentView(R.layout.menu_home);
		}
		}

		MenuScreenClickListener listener = new MenuScreenClickListener(this);

		// menuTransparent and menuTile1 are used without a null check, so every layout chosen
		// above must contain both.
		findViewById(R.id.menuTransparent).setOnClickListener(listener);
		findViewById(R.id.menuTile1).setOnClickListener(listener);
		// not every menu layout has tiles 2-4
		if (findViewById(R.id.menuTile2) != null)
			findViewById(R.id.menuTile2).setOnClickListener(listener);
		if (findViewById(R.id.menuTile3) != null)
			findViewById(R.id.menuTile3).setOnClickListener(listener);
		if (findViewById(R.id.menuTile4) != null)
			findViewById(R.id.menuTile4).setOnClickListener(listener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means the menu never comes back when the user returns to the task.
		finish();
	}

}
