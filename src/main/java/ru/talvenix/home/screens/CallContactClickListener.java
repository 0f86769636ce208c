/*
 * Routes taps on the contact screen: the backdrop finishes, the about tile opens the contact, and
 * three tiles start a call, an SMS or an email. The email tile reads screen.contacts after
 * loadEmails. An empty list shows a notice, a single address goes straight to a mailto intent, and
 * several open a chooser dialog.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallContactClickListener implements View.OnClickListener
{
	final CallContactScreen screen;

	CallContactClickListener(CallContactScreen ccs)
	{
		screen = ccs;
	}

	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.callContactTransparent:
				screen.finish();
				break;
			case R.id.callContactAbout:
				screen.openContact();
				break;
			case R.id.callContactTile1:
				String tel;
				// A trailing '#' has to be encoded or the dialer drops it
				if (screen.phone.endsWith("#"))
				{
					String hash = Uri.encode("#");
					// Only the final '#' is swapped for its encoded form "%23"; for example
					// "*100#" becomes "tel:*100%23".
					tel = "tel:" + screen.phone.substring(0, screen.phone.length() - 1) + hash;
				}
				else tel = "tel:" + screen.phone;
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
				screen.startActivity(intent);
				screen.finishWithoutEdit();
				break;
			case R.id.callContactTile2:
				// An empty number skips the SMS intent, but the screen still finishes.
				if ( !screen.phone.contentEquals("") )
				{
					Uri sender = Uri.parse("smsto:" + screen.phone);
					Intent sms = new Intent(Intent.ACTION_SENDTO, sender);
					screen.startActivity(sms);
				}
				screen.finishWithoutEdit();
				break;
			case R.id.callContactTile3:
				screen.loadEmails();
				if (screen.contacts.isEmpty()) screen.showNoEmailDialog();
				else if (screen.contacts.size() == 1)
				{
					// With exactly one entry it is cast to EmailItem and its address is used
					// directly.
					String email = "mailto:" + ((EmailItem) screen.contacts.get(0)).address;
					Intent e = new Intent(Intent.ACTION_SENDTO, Uri.parse(email));
					screen.startActivity(e);
				}
				else screen.showEmailDialog();
				break;
			default:
				break;
		}
	}
}
