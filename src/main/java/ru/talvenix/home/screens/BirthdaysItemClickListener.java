/*
 * Opens the contact behind a tapped birthday row in the system contact viewer, using the contact
 * id stored on the row.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

final class BirthdaysItemClickListener implements AdapterView.OnItemClickListener {
  
    final BirthdaysScreen screen;
    
    BirthdaysItemClickListener(BirthdaysScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int pos, long id) {         
    
        // pos indexes screen.allBirthdays directly, so the list view must show that list in the
        // same order.
        ItemInfo info = (ItemInfo)screen.allBirthdays.get(pos);
        // Items of kind 0 do nothing. For other items, packageName is appended to
        // Contacts.CONTENT_URI as the contact's id segment.
        if (info.kind != 0) {
    	   // ACTION_VIEW on a single contact URI leaves the choice of viewer to the system.
    	   Intent contactsIntent = new Intent(Intent.ACTION_VIEW); 
    	   contactsIntent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(info.packageName)));        		    
    	   screen.startActivity(contactsIntent);
        }
    }
}
