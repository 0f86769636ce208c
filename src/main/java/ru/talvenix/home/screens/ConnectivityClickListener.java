/*
 * Routes taps on the connectivity screen by view id. The transparent backdrop closes the screen,
 * the four tiles launch shortcuts 0 to 3, and the first three call slots go to onContactSlotClick.
 * The fourth call slot opens ContactsScreen, and the two blue tiles go to onCallSlotClick.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class ConnectivityClickListener implements View.OnClickListener {

	final ConnectivityScreen screen;

	ConnectivityClickListener(ConnectivityScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.connectivityTransparent:
			screen.finish();
			break;
		case R.id.connectivityTile1:
			screen.launchShortcut(0);
			break;
		case R.id.connectivityTile2:
			screen.launchShortcut(1);
			break;
		case R.id.connectivityTile3:
			screen.launchShortcut(2);
			break;
		case R.id.connectivityTile4:
			screen.launchShortcut(3);
			break;
		case R.id.connectivityCall1:
			screen.onContactSlotClick(0);
			break;
		case R.id.connectivityCall2:
			screen.onContactSlotClick(1);
			break;
		case R.id.connectivityCall3:
			screen.onContactSlotClick(2);
			break;
		case R.id.connectivityCall4:
			Intent intent = new Intent(screen.getBaseContext(), ContactsScreen.class);
			screen.startActivity(intent);
			break;
		case R.id.connectivityBlueTile1:
			screen.onCallSlotClick(0);
			break;
		case R.id.connectivityBlueTile2:
			screen.onCallSlotClick(1);
			break;
		// Ids not listed here are ignored.
		default:
			break;
		}
	}
}
