package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Call slot tiles: tile 1 calls the number, tile 2 writes an SMS to it. The backdrop closes the
 * screen with no result.
 */
final class InfoClickListener implements View.OnClickListener {

	final CallInfoScreen screen;

	InfoClickListener(CallInfoScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.callContactTransparent:
			screen.finish();
			break;
		case R.id.callContactTile1:
			// Service codes such as "*100#" end in '#', which the dialer drops unless encoded
			String tel = screen.phone;
			if (tel.endsWith("#"))
				tel = tel.substring(0, tel.length() - 1) + Uri.encode("#");
			screen.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
			screen.finishWithoutEdit();
			break;
		case R.id.callContactTile2:
			screen.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + screen.phone)));
			screen.finishWithoutEdit();
			break;
		default:
			break;
		}
	}
}
