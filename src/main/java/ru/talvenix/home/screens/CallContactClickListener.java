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
				screen.showAbout();
				break;
			case R.id.callContactTile1:
				String tel;
				// A trailing '#' has to be encoded or the dialer drops it
				if (screen.phoneNumber.endsWith("#"))
				{
					String hash = Uri.encode("#");
					// Only the last '#' is encoded, so "*100#" becomes "tel:*100%23".
					tel = "tel:" + screen.phoneNumber.substring(0, screen.phoneNumber.length() - 1) + hash;
				}
				else tel = "tel:" + screen.phoneNumber;
				// ACTION_CALL places the call without the dialer asking first, and it needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
				screen.startActivity(intent);
				screen.onActionDone();
				break;
			case R.id.callContactTile2:
				// An empty number skips the SMS, but onActionDone still runs.
				if ( !screen.phoneNumber.contentEquals("") )
				{
					Uri sender = Uri.parse("smsto:" + screen.phoneNumber);
					Intent sms = new Intent(Intent.ACTION_SENDTO, sender);
					screen.startActivity(sms);
				}
				screen.onActionDone();
				break;
			case R.id.callContactTile3:
				// Emails are reloaded on each press. None shows a notice, one opens mailto
				// directly, and more than one opens a chooser.
				screen.loadEmails();
				if (screen.emails.isEmpty()) screen.showNoEmail();
				else if (screen.emails.size() == 1)
				{
					String email = "mailto:" + (String) screen.emails.get(0);
					Intent e = new Intent(Intent.ACTION_SENDTO, Uri.parse(email));
					screen.startActivity(e);
				}
				else screen.showEmailChooser();
				// This tile does not call onActionDone.
				break;
			default:
				break;
		}
	}
}
