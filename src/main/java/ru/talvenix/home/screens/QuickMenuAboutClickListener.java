/*
 * Handles the two buttons of the QuickMenu about dialog.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class QuickMenuAboutClickListener implements View.OnClickListener {

	final QuickMenu menu;

	QuickMenuAboutClickListener(QuickMenu menu) {
		this.menu = menu;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.aboutMailto:
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
				// There is no break here, so after the mail app starts, control falls into the
				// close case and the dialog is dismissed on both buttons.
				menu.startActivity(emailIntent);
			case R.id.aboutClose:
				menu.aboutDialog.dismiss();
				break;
		}
	}
}
