/*
 * Runs a launcher page with app tiles, phone-call tiles, three quick-contact slots and the ten
 * latest calls, and hands each tap to a picker, editor or detail screen whose answer comes back
 * through onActivityResult. Tile shortcuts are kept in a ConnectivityDbHelper by index, and quick
 * contacts are read from a ContactsDbHelper under ids 12 to 14. Before a child screen starts, the
 * calling method records the tile or slot it serves in pendingTile or pendingContactSlot.
 * onActivityResult reads that field to choose the record and views to update, then puts it back to
 * its idle value. onStop closes the screen unless a contact slot is still waiting.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ConnectivityScreen extends Activity 
{
	/**
	 * Tile records by index: 0 to 3 for the main tiles, and 4 and 5 for the optional blue tiles,
	 * which the call slots also read as index + 4.
	 */
	ConnectivityDbHelper shortcutStore;
	/**
	 * Quick-contact slot contents in slot order; list position i comes from store id i + 12.
	 */
	ArrayList contactItems;
	ContactsDbHelper contactStore;
	/**
	 * One-based slot waiting for a contact result, or 0 when none; onStop treats 0 as nothing
	 * pending.
	 */
	int pendingContactSlot;
	/**
	 * Tile index waiting for an editor result, or 255 when idle; request 34 is applied only while
	 * this is below 6.
	 */
	int pendingTile;
	/**
	 * Holds up to ten recent calls, or a single placeholder row when none were read.
	 */
	ArrayList callLogEntries;
	RecentCallsAdapter callLogAdapter;

	public ConnectivityScreen()
	{
		pendingContactSlot = 0;
		pendingTile = 255;
		shortcutStore = new ConnectivityDbHelper(this);
		contactStore = new ContactsDbHelper(this);
	}

	private void loadQuickContacts()
	{
		// The list is reused, and clearing it keeps a second load from adding more than three
		// slots.
		if (contactItems == null)
			contactItems = new ArrayList(3);
   	    contactItems.clear();
   	    String value = getResources().getString(R.string.quick_click);
        // Store ids 12, 13 and 14 fill list positions 0, 1 and 2.
        for(int i=12; i<15; i++)
        {
        	ContactItem entry = contactStore.loadContact(i);
        	// An empty contact string marks a slot that was never assigned; it gets a placeholder
        	// item built with the quick_click text.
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
	}

	final void onContactSlotClick(int index)
	{
	   	// index is a list position from 0 to 2, and it is stored one-based so that 0 can mean
	   	// idle.
	   	ContactItem entry = (ContactItem)contactItems.get(index);
       	// For an empty slot, open the system phone picker; its answer arrives as request 24.
       	if (entry.contact.contentEquals(""))
    	{
            pendingContactSlot = index + 1;
            Intent askContact = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
            askContact.setType(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(askContact, 24);
    	}
    	else
    	{
    		Intent contactInfo = new Intent(getBaseContext(), CallContactScreen.class);
    		// For a filled slot, show its details, and record the slot as well, because that
    		// screen can ask for a replacement through request 25, which reopens the picker.
    		pendingContactSlot = index + 1;
    		contactInfo.putExtra("number", index + 1);
    		contactInfo.putExtra("name", entry.name);
    		contactInfo.putExtra("phone", entry.number);
    		contactInfo.putExtra("contact", entry.contact);
    	    startActivityForResult(contactInfo, 25);
    	}
	}

	final void pickContact(int index)
	{
        // Opens the same picker as an empty slot does, so a slot is reassigned whatever it holds.
        pendingContactSlot = index + 1;
        Intent askContact = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        askContact.setType(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(askContact, 24);
	}

	/**
	 * An unassigned tile opens the editor instead of launching. The launch is recorded in
	 * RecentAppsManager, and the screen closes, only after startActivity returns. If it throws, a
	 * toast is shown and the screen stays open.
	 */
	final void launchShortcut(int index)
	{
		ClockRecord entry = shortcutStore.loadItem(index);
		if (entry.name.equals(""))
		{
			editShortcut(index);
			return;
		}
		Intent app = new Intent(Intent.ACTION_MAIN);
		app.addCategory(Intent.CATEGORY_LAUNCHER);
        // The stored package and class name select one exact activity, and the flags start it in
        // its own task, resetting an existing task if needed.
        app.setComponent(new ComponentName(entry.packageName, entry.name));
        app.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try 
        { 
              startActivity(app); 
              RecentAppsManager.getInstance().addRecentApp(entry.title, entry.packageName, entry.name);
              setResult(RESULT_OK, null);
              finish();
        }
        catch (Exception e)
        {
 		   Toast.makeText(this, getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();        	
        }
	}

	final void editShortcut(int index)
	{
        // Recorded first so that the request 34 result is saved under this tile.
        pendingTile = index;
        ClockRecord entry = shortcutStore.loadItem(index);
        Intent chooseShortcut = new Intent(this, IconEdit.class);
        // A tile that was never assigned gets a default icon and title by position; for example,
        // tile 1 starts with picture 1 and the sms title, and positions past 3 get picture 39 and
        // no title.
        if (entry.name.isEmpty())
        {
    		switch(index)
    		{
    		case 0:
    	    	chooseShortcut.putExtra("picture", 0);
    	    	chooseShortcut.putExtra("title", getResources().getString(R.string.phone));
    	    	break;
    		case 1:
    	    	chooseShortcut.putExtra("picture", 1);
    	    	chooseShortcut.putExtra("title", getResources().getString(R.string.sms));
    	    	break;
    		case 2:
    	    	chooseShortcut.putExtra("picture", 2);
    	    	chooseShortcut.putExtra("title", getResources().getString(R.string.email));
    	    	break;
    		case 3:
    	    	chooseShortcut.putExtra("picture", 3);
    	    	chooseShortcut.putExtra("title", getResources().getString(R.string.contacts));
    	    	break;
    		default:
    	    	chooseShortcut.putExtra("picture", 39);
    	    	chooseShortcut.putExtra("title", "");
    	    	break;
    		}
    	}
    	else
    	{
    	    chooseShortcut.putExtra("picture", entry.picture);
    	    chooseShortcut.putExtra("title", entry.title);
    	}
    	// Name and package are passed on as stored, so an unassigned tile sends an empty name.
    	chooseShortcut.putExtra("name", entry.name);
    	chooseShortcut.putExtra("package", entry.packageName);
    	startActivityForResult(chooseShortcut, 34);
	}

	final void onCallSlotClick(int index)
	{
		// Call slot n uses tile record n + 4, so slot 0 reads record 4 and slot 1 reads record 5;
		// an empty record opens the editor instead.
		ClockRecord entry = shortcutStore.loadItem(index + 4);
		if (entry.name.equals(""))
		{
			editCallSlot(index);
			return;
		}
		// For call slots the record fields carry call data: picture is sent as "number", title as
		// "name" and name as "phone".
		Intent contactInfo = new Intent(getBaseContext(), CallInfoScreen.class);
		contactInfo.putExtra("number", entry.picture);
		contactInfo.putExtra("name", entry.title);
		contactInfo.putExtra("phone", entry.name);
	    startActivityForResult(contactInfo, 25);
	}

	final void editCallSlot(int index)
	{
        // The offset of 4 makes the result land in records 4 and 5, which onActivityResult draws
        // into the blue tile views.
        pendingTile = index + 4;
        ClockRecord entry = shortcutStore.loadItem(pendingTile);
        Intent chooseShortcut = new Intent(this, IconEditPhone.class);
        // The defaults differ from the app tiles: slot 0 starts with picture 21 and the balance
        // title, slot 1 with picture 35 and the operator title, and any other slot gets picture
        // 39.
        if (entry.name.isEmpty())
        {
    		switch(index)
    		{
    		case 0:
    	    	chooseShortcut.putExtra("picture", 21);
    	    	chooseShortcut.putExtra("title", getResources().getString(R.string.balance));
    	    	break;
    		case 1:
    	    	chooseShortcut.putExtra("picture", 35);
    	    	chooseShortcut.putExtra("title", getResources().getString(R.string.operator));
    	    	break;
    		default:
    	    	chooseShortcut.putExtra("picture", 39);
    	    	chooseShortcut.putExtra("title", "");
    	    	break;
    		}
    	}
    	else
    	{
    	    chooseShortcut.putExtra("picture", entry.picture);
    	    chooseShortcut.putExtra("title", entry.title);
    	}
    	chooseShortcut.putExtra("name", entry.name);
    	chooseShortcut.putExtra("package", entry.packageName);
    	startActivityForResult(chooseShortcut, 34);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    						    Intent data)
	{
	    // A cancelled child changes nothing, and the pending field keeps its value.
	    if (resultCode != RESULT_OK)
	    	return;
	    if (requestCode == 24) // Pick contact
    	{
	    	Cursor cursor = null;
	    	try 
	    	{
	    		// Queries the picked phone row for name and number; the photo column is fetched,
	    		// but the slot keeps an empty photo string.
	    		Uri uri = data.getData();
	    		cursor = getContentResolver().query(uri, 
	    				    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI}, 
	    				    null, null, null);
	    		String name = "";
	    		// If no row comes back, name stays empty, so the slot label below is cleared while
	    		// the store is left as it was.
	    		if (cursor != null && cursor.moveToFirst())
	    		{
	    			name = cursor.getString(0);
	                // pendingContactSlot is one-based, so slot 2 updates list position 1.
	                ContactItem entry = (ContactItem)contactItems.get(pendingContactSlot - 1);
	    			entry.contact = uri.toString();
	    			entry.name = cursor.getString(0);
	    			entry.number = cursor.getString(1);
	    			entry.uri = "";
	    			// Store this contact
	    			ContactItem item = new ContactItem();
	    			// Maps the slot back to the id that loadQuickContacts reads, e.g. slot 1 is
	    			// saved as id 12.
	    			item.id = pendingContactSlot + 11;
	    			item.contact = entry.contact;
	    			item.name = entry.name;
	    			item.number = entry.number;
	    			item.uri = entry.uri;
	    			contactStore.saveContact(item);
	    		}
		   	    // Only values 1 to 4 have a label view; any other value leaves the labels
		   	    // unchanged.
		   	    switch(pendingContactSlot)
	    	    {
	    	    case 1:
	   	    		((TextView)findViewById(R.id.connectivityName1)).setText(name);
	    	    	break;
	    	    case 2:
	   	    		((TextView)findViewById(R.id.connectivityName2)).setText(name);
	   	    		break;
	    	    case 3:
	   	    		((TextView)findViewById(R.id.connectivityName3)).setText(name);
	    	    	break;
	    	    case 4:
	   	    		((TextView)findViewById(R.id.connectivityName4)).setText(name);
	    	    	break;
	    	    }
		   	    // The reset happens only on this path; an exception skips it, so onStop still sees
		   	    // a pending slot.
		   	    pendingContactSlot = 0;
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
	        // A missing "edit" extra counts as true and reopens the picker; only an explicit false
	        // closes the screen.
	        boolean isModify = data.getBooleanExtra("edit", true);
	        if (isModify)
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
	    else
	    if (requestCode == 34 && pendingTile < 6)
	    {
	    	// Shortcut selection
	    	ClockRecord entry = new ClockRecord();
	    	entry.id = pendingTile;
	    	// A missing picture extra falls back to 0, and the saved record replaces whatever this
	    	// tile held.
	    	entry.picture = data.getIntExtra("picture", 0);
	    	entry.title = data.getStringExtra("title");
	    	entry.name = data.getStringExtra("name");
	    	entry.packageName = data.getStringExtra("package");
	    	shortcutStore.saveItem(entry);
	    	// Update icons and tiles
	    	ImageView tileIcon = null;
	    	// Tiles 4 and 5 draw into the blue views; any other value falls back to the fourth
	    	// main tile's views.
	    	switch(pendingTile)
	    	{
	    	case 0:
	    		((TextView)findViewById(R.id.connectivityText1)).setText(entry.title);
	    		tileIcon = (ImageView)findViewById(R.id.connectivityIcon1);
	    		break;
	    	case 1:
	    		((TextView)findViewById(R.id.connectivityText2)).setText(entry.title);
	    		tileIcon = (ImageView)findViewById(R.id.connectivityIcon2);
	    		break;
	    	case 2:
	    		((TextView)findViewById(R.id.connectivityText3)).setText(entry.title);
	    		tileIcon = (ImageView)findViewById(R.id.connectivityIcon3);
	    		break;
	    	case 3:
	    		((TextView)findViewById(R.id.connectivityText4)).setText(entry.title);
	    		tileIcon = (ImageView)findViewById(R.id.connectivityIcon4);
	    		break;
	    	case 4:
	    		((TextView)findViewById(R.id.connectivityBlueText1)).setText(entry.title);
	    		tileIcon = (ImageView)findViewById(R.id.connectivityBlueIcon1);
	    		break;
	    	case 5:
	    		((TextView)findViewById(R.id.connectivityBlueText2)).setText(entry.title);
	    		tileIcon = (ImageView)findViewById(R.id.connectivityBlueIcon2);
	    		break;
	    	default:
	    		((TextView)findViewById(R.id.connectivityText4)).setText(entry.title);
	    		tileIcon = (ImageView)findViewById(R.id.connectivityIcon4);
	    		break;
	    	}
	    	// IconTable turns the stored picture number into a drawable resource.
	    	tileIcon.setImageDrawable(getResources().getDrawable(IconTable.getIconRes(entry.picture)));
	    	// Back to idle, so a later result for request 34 is ignored until another edit starts.
	    	pendingTile = 255;
	    }
	}

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connectivity);
        // Create listeners
        ConnectivityClickListener clickListener = new ConnectivityClickListener(this);
        // One listener instance receives every tapped tile view.
        findViewById(R.id.connectivityTile1).setOnClickListener(clickListener);
        findViewById(R.id.connectivityTile2).setOnClickListener(clickListener);
        findViewById(R.id.connectivityTile3).setOnClickListener(clickListener);
        findViewById(R.id.connectivityTile4).setOnClickListener(clickListener);
        findViewById(R.id.connectivityTransparent).setOnClickListener(clickListener);
        findViewById(R.id.connectivityCall1).setOnClickListener(clickListener);
        findViewById(R.id.connectivityCall2).setOnClickListener(clickListener);
        findViewById(R.id.connectivityCall3).setOnClickListener(clickListener);
        findViewById(R.id.connectivityCall4).setOnClickListener(clickListener);
        // The blue tiles exist only in some layouts, so they are wired only when the first one is
        // found.
        if (findViewById(R.id.connectivityBlueTile1) != null)
        {
            findViewById(R.id.connectivityBlueTile1).setOnClickListener(clickListener);
            findViewById(R.id.connectivityBlueTile2).setOnClickListener(clickListener);        	
        }
        ConnectivityLongClickListener longClickListener = new ConnectivityLongClickListener(this);
        findViewById(R.id.connectivityTile1).setOnLongClickListener(longClickListener);
        findViewById(R.id.connectivityTile2).setOnLongClickListener(longClickListener);
        findViewById(R.id.connectivityTile3).setOnLongClickListener(longClickListener);
        findViewById(R.id.connectivityTile4).setOnLongClickListener(longClickListener);
        findViewById(R.id.connectivityCall1).setOnLongClickListener(longClickListener);
        findViewById(R.id.connectivityCall2).setOnLongClickListener(longClickListener);
        findViewById(R.id.connectivityCall3).setOnLongClickListener(longClickListener);
        findViewById(R.id.connectivityCall4).setOnLongClickListener(longClickListener);
        if (findViewById(R.id.connectivityBlueTile1) != null)
        {
            findViewById(R.id.connectivityBlueTile1).setOnLongClickListener(longClickListener);
            findViewById(R.id.connectivityBlueTile2).setOnLongClickListener(longClickListener); 
        }
        // Load tiles
        int maxItems = 4;
        // Loads six records when the blue tiles exist and four otherwise; an unassigned record
        // leaves that tile's layout text and icon as they are.
        if (findViewById(R.id.connectivityBlueTile1) != null)
        	maxItems = 6;
        for(int i=0; i<maxItems; i++)
        {
        	ClockRecord entry = shortcutStore.loadItem(i);
        	if (!entry.name.isEmpty())
        	{
            	ImageView tileIcon = null;
            	switch(i)
            	{
            	case 0:
            		((TextView)findViewById(R.id.connectivityText1)).setText(entry.title);
            		tileIcon = (ImageView)findViewById(R.id.connectivityIcon1);
            		break;
            	case 1:
            		((TextView)findViewById(R.id.connectivityText2)).setText(entry.title);
            		tileIcon = (ImageView)findViewById(R.id.connectivityIcon2);
            		break;
            	case 2:
            		((TextView)findViewById(R.id.connectivityText3)).setText(entry.title);
            		tileIcon = (ImageView)findViewById(R.id.connectivityIcon3);
            		break;
            	case 3:
            		((TextView)findViewById(R.id.connectivityText4)).setText(entry.title);
            		tileIcon = (ImageView)findViewById(R.id.connectivityIcon4);
            		break;
            	case 4:
            		((TextView)findViewById(R.id.connectivityBlueText1)).setText(entry.title);
            		tileIcon = (ImageView)findViewById(R.id.connectivityBlueIcon1);
            		break;
            	case 5:
            		((TextView)findViewById(R.id.connectivityBlueText2)).setText(entry.title);
            		tileIcon = (ImageView)findViewById(R.id.connectivityBlueIcon2);
            		break;
            	default:
            		((TextView)findViewById(R.id.connectivityText4)).setText(entry.title);
            		tileIcon = (ImageView)findViewById(R.id.connectivityIcon4);
            		break;
            	}
            	tileIcon.setImageDrawable(getResources().getDrawable(IconTable.getIconRes(entry.picture)));
        	}
        }
        if (findViewById(R.id.connectivityBlueTile1) != null)
        {
    		
        }
        // Load phone calls
        Cursor calls = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
        if (callLogEntries == null)
        	callLogEntries = new ArrayList(10);
        callLogEntries.clear();
        int count = 0;
        // The query sorts by date, newest first; a null cursor leaves the list empty and leads to
        // the placeholder below.
        if (calls != null)
        {
            while (calls.moveToNext()) 
            {
             	String name = calls.getString( calls.getColumnIndex(CallLog.Calls.CACHED_NAME) );
             	String number = calls.getString( calls.getColumnIndex(CallLog.Calls.NUMBER) );
             	long timeTicks = calls.getLong( calls.getColumnIndex(CallLog.Calls.DATE) );
             	int type = calls.getInt( calls.getColumnIndex(CallLog.Calls.TYPE) );
            	// Date and time use the user's formats and are joined with two spaces, and the
            	// same string is passed in both date positions.
            	java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
            	java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
            	String date = dateFormat.format(timeTicks) + "  " + timeFormat.format(timeTicks);
                PhoneEntry contact = new PhoneEntry(type, name == null ? "" : name, number, date, date);
                callLogEntries.add(contact);
                count++;
                // count goes up after each add, so the loop stops once the tenth entry is in.
                if (count > 9)
                	break;
            }
            calls.close();
        }
		// Type 255 marks the placeholder row that carries the no_calls text.
		if (count == 0)
		{
        	PhoneEntry noccall = new PhoneEntry(255, 
            		getResources().getString(R.string.no_calls), 
            		"", 
            		"", 
            		"");
            callLogEntries.add(noccall);
		}
    	callLogAdapter = new RecentCallsAdapter(getLayoutInflater(), callLogEntries);
    	ListView list = (ListView)findViewById(R.id.listRecentCalls);
    	list.setAdapter(callLogAdapter);
    	list.setOnItemClickListener(new ConnectivityItemClickListener(this));
    	// Load quick contacts
        loadQuickContacts();
    	// loadQuickContacts always adds three items, so positions 0 to 2 exist here.
    	ContactItem item = (ContactItem)contactItems.get(0);
    	((TextView)findViewById(R.id.connectivityName1)).setText(item.name);
    	item = (ContactItem)contactItems.get(1);
    	((TextView)findViewById(R.id.connectivityName2)).setText(item.name);
    	item = (ContactItem)contactItems.get(2);
    	((TextView)findViewById(R.id.connectivityName3)).setText(item.name);
    }
    
    @Override
	protected void onStop() 
    {
    	super.onStop();
    	// Leaving the screen closes it with RESULT_OK, except while a contact slot waits for the
    	// picker, whose result needs this activity alive.
    	if (pendingContactSlot == 0)
    	{
    		setResult(RESULT_OK, null);
    		finish();
    	}
	}
}
