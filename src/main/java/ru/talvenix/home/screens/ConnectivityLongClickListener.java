/*
 * Routes long presses on the connectivity screen. Tiles 1 to 4 edit shortcuts 0 to 3, and the
 * first three call slots pick a contact for slots 0 to 2. The fourth call slot opens
 * ContactsScreen just as a tap does, and the two blue tiles edit call slots 0 and 1.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class ConnectivityLongClickListener implements View.OnLongClickListener {

	final ConnectivityScreen screen;

	ConnectivityLongClickListener(ConnectivityScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.connectivityTile1:
			screen.editShortcut(0);
			break;
		case R.id.connectivityTile2:
			screen.editShortcut(1);
			break;
		case R.id.connectivityTile3:
			screen.editShortcut(2);
			break;
		case R.id.connectivityTile4:
			screen.editShortcut(3);
			break;
		case R.id.connectivityCall1:
			screen.pickContact(0);
			break;
		case R.id.connectivityCall2:
			screen.pickContact(1);
			break;
		case R.id.connectivityCall3:
			screen.pickContact(2);
			break;
		case R.id.connectivityCall4:
			Intent intent = new Intent(screen.getBaseContext(), ContactsScreen.class);
			screen.startActivity(intent);
			break;
		case R.id.connectivityBlueTile1:
			screen.editCallSlot(0);
			break;
		case R.id.connectivityBlueTile2:
			screen.editCallSlot(1);
			break;
		default:
			break;
		}
		// Returns true for every view, including unlisted ids, so each long press is reported as
		// consumed.
		return true;
	}
}
