/*
 * Lists nine quick-contact slots, stored in a ContactsDbHelper under ids 0 to 8, and lets a slot
 * be filled from the system phone picker. pendingSlot names the list position waiting for a picker
 * result, with 0xff meaning none. onActivityResult uses it to update both the in-memory item and
 * the stored record under the same id, then sets it back to idle. Request 25 comes from a contact
 * options screen and either reopens the picker or closes this screen.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class ContactsScreen extends Activity 
{
	ContactsDbHelper contactStore;
	ArrayList contactItems;
	/**
	 * List position waiting for a picker result, or 0xff (255) when idle; onStop finishes only
	 * when this is above 10.
	 */
	int pendingSlot;
    ContactsAdapter contactsAdapter;
    ListView contactList;
	
	public ContactsScreen()
	{
		super();
		// Starts idle, so a stop before any pick closes the screen.
		pendingSlot = 0xff;
		contactStore = new ContactsDbHelper(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    						    Intent data)
	{
	    if (resultCode == RESULT_OK) 
	    {
           	if (requestCode == 24) // Pick contact
        	{
           	    Cursor cursor = null;
           	    try 
	    	    {
	    		   Uri uri = data.getData();
	    		   cursor = getContentResolver().query(uri, 
	    				    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI}, 
	    				    null, null, null);
	    		   if (cursor != null && cursor.moveToFirst())
	    		   {
	                  // pendingSlot is zero-based here and is also the stored id, so the item at
	                  // position 3 is saved as id 3.
	                  ContactItem entry = (ContactItem)contactItems.get(pendingSlot);
	                  entry.contact = uri.toString();
	                  entry.name = cursor.getString(0);
	                  entry.number = cursor.getString(1);
	                  // A contact without a photo is stored with an empty string instead of null.
	                  String photoUri = cursor.getString(2);
	                  entry.uri = photoUri == null ? "" : photoUri;
	                  // Redraws the visible rows so the new name shows without rebuilding the
	                  // adapter.
	                  contactList.invalidateViews();
	    			  // Store this contact
	    	    	  ContactItem item = new ContactItem();
	    	    	  item.id = pendingSlot;
	    	    	  item.contact = entry.contact;
	    	    	  item.name = entry.name;
	    	    	  item.number = entry.number;
	    	    	  item.uri = entry.uri;
	    			  contactStore.saveContact(item);
	    		   }
		   	       // Back to idle; an exception skips this, and the slot stays pending.
		   	       pendingSlot = 0xff;
	    	    }
	    	    catch (Exception exc)
	    	    {
	 		       Toast.makeText(this, "Exception!", Toast.LENGTH_SHORT).show();
	    	    }
	    	    finally
	    	    {
	    	    	if (cursor != null)
	    	    		cursor.close();
	    	    }
           	}
           	else
           	if (requestCode == 25) // Contact options
           	{
           		// Here a missing "edit" extra means false, so the screen closes unless the options
           		// screen asked to change the contact.
           		boolean doModify = data.getBooleanExtra("edit", false);
           		if (doModify)
           		{
                    Intent askContact = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                    askContact.setType(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(askContact, 24);
           		}
           		else
           		{
           			setResult(RESULT_OK, null);
           			finish();
           		}
           	}
	    }
	}

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts);
        // Prepare contact list
        if (contactItems == null)
        	contactItems = new ArrayList(10);
		contactItems.clear();
        String value = getResources().getString(R.string.quick_click);
        // Ids 0 to 8 fill positions 0 to 8; the capacity of 10 is only an initial size.
        for(int i=0; i<9; i++)
        {
        	ContactItem entry = contactStore.loadContact(i);
        	// An empty contact string marks an unassigned slot, which gets a placeholder built
        	// with the quick_click text.
        	if (entry.contact.isEmpty())
        	{
                ContactItem item = new ContactItem(i, "", value, "", "");
                contactItems.add(item);
        	}
        	else
        	{
                ContactItem item = new ContactItem();
                item.contact = entry.contact;
                item.name = entry.name;
                item.number = entry.number;
                item.uri = entry.uri;
                contactItems.add(item);
        	}
        }
        // Create UI elements
        contactsAdapter = new ContactsAdapter(getLayoutInflater(), contactItems);
        contactList = (ListView)findViewById(R.id.contactsList);
        contactList.setAdapter(contactsAdapter);
        ContactsItemClickListener itemListener = new ContactsItemClickListener(this);
        contactList.setOnItemClickListener(itemListener);
        ContactItemLongClickListener itemLongListener = new ContactItemLongClickListener(this);
        contactList.setOnItemLongClickListener(itemLongListener);
        // Create listeners
        ContactsClickListener clickListener = new ContactsClickListener(this);
        findViewById(R.id.contactsTransparent).setOnClickListener(clickListener);
    }

    @Override
	protected void onStop() 
    {
    	super.onStop();
    	// A pending slot from 0 to 10 keeps the screen alive for the picker; the idle value 255
    	// closes it.
    	if (pendingSlot > 10)
    		finish();
	}
}
