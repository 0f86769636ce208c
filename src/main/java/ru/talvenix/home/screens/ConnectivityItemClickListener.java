/*
 * Handles taps on the call-log list. It looks up the PhoneEntry at the tapped position in
 * screen.callLogEntries and opens a screen chosen from that entry's fields.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class ConnectivityItemClickListener implements AdapterView.OnItemClickListener {

	final ConnectivityScreen screen;

	ConnectivityItemClickListener(ConnectivityScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int position, long id) {
		PhoneEntry entry = (PhoneEntry) screen.callLogEntries.get(position);

		// Branch order decides the target: an empty number goes to the dialer, a number with no
		// name goes to CallNumberScreen, and anything else goes to CallContactScreen.
		if (entry.number.isEmpty()) {
			String uri = "tel:" + entry.number;
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
			screen.startActivity(intent);
		} else if (entry.name.isEmpty()) {
			Intent intent = new Intent(screen.getBaseContext(), CallNumberScreen.class);
			intent.putExtra("phone", entry.number);
			// Both call screens are started with request code 25, so their results arrive under
			// the same code.
			screen.startActivityForResult(intent, 25);
		} else {
			Intent intent = new Intent(screen.getBaseContext(), CallContactScreen.class);
			intent.putExtra("number", 0);
			intent.putExtra("name", entry.name);
			intent.putExtra("phone", entry.number);
			intent.putExtra("contact", "0");
			screen.startActivityForResult(intent, 25);
		}
	}
}
