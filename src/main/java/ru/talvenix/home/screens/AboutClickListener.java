/*
 * Handles clicks in the about dialog of HomeMain: the mail button opens a mail app through a
 * SENDTO intent and then, like the close button, dismisses the dialog, while views with any other
 * id are ignored.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final HomeMain main;

    AboutClickListener(HomeMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.aboutMailto:
                this.main.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example")));
                // falls through: the dialog is closed after opening the mail app
            case R.id.aboutClose:
                this.main.aboutDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
