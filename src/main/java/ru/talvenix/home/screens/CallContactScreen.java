/*
 * Shows a contact's name and phone from the launching intent and sends every click to one
 * CallContactClickListener. The helpers look up the device contact whose phone number exactly
 * equals the phone extra. loadEmails collects that contact's email addresses for showEmailDialog,
 * and openContact opens the contact in the contacts viewer. The activity finishes whenever it
 * stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CallContactScreen extends Activity {
	
	LinearLayout tile1;
	LinearLayout tile2;	
	LinearLayout tile3;
	
	/**
	 * Filled from intent extras in onCreate; phone is the key for both contact lookups.
	 */
	int number;
	String name;
	String phone;
	String contact;
	
	/**
	 * Raw list of EmailItem entries, built by loadEmails and read by showEmailDialog; the raw type
	 * is why loadEmails suppresses unchecked warnings.
	 */
	ArrayList contacts;
	
	Dialog dialog;
	ListView listView;	
	EmailAdapter adapter;
	
	@SuppressWarnings("unchecked")
	final void loadEmails() {
		contacts = new ArrayList();
		contacts.clear();
		// An empty phone skips the lookup and leaves contacts empty.
		if (!phone.isEmpty()) {
	        Uri phoneUri = ContactsContract.Contacts.CONTENT_URI;
	        Uri phoneContactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	        Uri emailUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
	        ContentResolver contentResolver = getContentResolver();
	        Cursor cursor = contentResolver.query(phoneUri, null, null, null, null);
	        if (cursor.getCount() > 0) {
	            while (cursor.moveToNext()) {  
	            	boolean found = false;
	                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
	                // HAS_PHONE_NUMBER is read as a string and parsed; contacts without numbers
	                // are never queried further.
	                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(
                		ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {                
	                	Cursor phoneCur = contentResolver.query(phoneContactsUri, null, 
                			ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {id}, null);	                    	
	                    while (phoneCur.moveToNext()) {   
	                    	String phoneNo = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));	                	    	
	                    	// Exact string equality, so the same number written with other spacing
	                    	// or prefixes does not match.
	                    	if (phoneNo.equals(phone)) {
	                    		found = true;
	                    		break;
	                    	}
	                    }
	                    phoneCur.close();
	                }
	                
	                if (found) {
	                	Cursor emailCur = contentResolver.query(emailUri, null, 
	                		ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
	                	while (emailCur.moveToNext()) { 
	                		String emailAddress = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
	                		int emailType = emailCur.getInt(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));                  
	                		if (emailAddress != null) {
	                			String mailType;
	                			// Home and work get their own labels; every other email type, such
	                			// as mobile or custom, gets the "other" label.
	                			switch (emailType) {
	                			case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
	                				mailType = getResources().getString(R.string.contact_type_home);
	                				break;
	                			case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
	                				mailType = getResources().getString(R.string.contact_type_work);
	                				break;
	                			default:
	                				mailType = getResources().getString(R.string.contact_type_other);
	                				break;
	                			}                		
	                			EmailItem item = new EmailItem(emailAddress, mailType);                			                			
	                			contacts.add(item);
	                		}
	                	}
	                	emailCur.close();
	                	// The scan stops at the first matching contact that yields at least one
	                	// address; a match without emails lets it go on to later contacts.
	                	if (!contacts.isEmpty()) 
	                		break;                	
	                }
	            }
	        }
	        cursor.close();
		}				
	}
	
	/**
	 * Reports RESULT_OK with "edit" set to false to the caller, then closes.
	 */
	final void finishWithoutEdit() {
		Intent intent = new Intent();
		intent.putExtra("edit", false);
		setResult(RESULT_OK, intent);		
		finish();	
	}	
	
	/**
	 * Uses the same exact-number scan as loadEmails and opens the first matching contact, then
	 * stops scanning.
	 */
	final void openContact() {
		if (!phone.isEmpty()) {
	        Uri phoneUri = ContactsContract.Contacts.CONTENT_URI;
	        Uri phoneContactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	        ContentResolver contentResolver = getContentResolver();
	        Cursor cursor = contentResolver.query(phoneUri, null, null, null, null);
	        if (cursor.getCount() > 0) {
	            while (cursor.moveToNext()) {  
	            	boolean found = false;
	                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
	                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(
                		ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {                
	                	Cursor phoneCur = contentResolver.query(phoneContactsUri, null, 
                			ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {id}, null);	                    	
	                    while (phoneCur.moveToNext()) {   
	                    	String phoneNo = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));	                	    	
	                    	if (phoneNo.equals(phone)) {
	                    		found = true;
	                    		break;
	                    	}
	                    }
	                    phoneCur.close();
	                }
	                
	                if (found) {
	                	Intent intent = new Intent(Intent.ACTION_VIEW);
	                	// The contact id is appended to the contacts content URI so ACTION_VIEW
	                	// opens that single contact.
	                	intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id)));
	                	startActivity(intent); 
	                	break;
	                }
	            }
	        }
	        cursor.close();
		}		
	}
	
	/**
	 * Needs loadEmails to have built contacts first; taps on an address go to
	 * EmailItemClickListener.
	 */
	final void showEmailDialog() {
		dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.contact_choose_email));
		LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.timezone_edit, null);
		adapter = new EmailAdapter(getLayoutInflater(), contacts); 		
		listView = (ListView) content.findViewById(R.id.timezoneList);
		listView.setAdapter(adapter);
		dialog.setContentView(content);
		EmailItemClickListener listener = new EmailItemClickListener(this);
		listView.setOnItemClickListener(listener);
		dialog.show();
	}
	
	/**
	 * Back dismisses it; the positive button goes to SmsButtonListener and the negative one to
	 * CancelButtonListener.
	 */
	final void showNoEmailDialog() {		
    	AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.contact_no_email));
		alert.setMessage(getResources().getString(R.string.contact_ask));
		alert.setCancelable(true);
		alert.setIcon(getResources().getDrawable(R.drawable.icon_mail_e));
		alert.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.contact_sms), new SmsButtonListener(this));
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new CancelButtonListener(this));		
		alert.show();     
    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Intent intent = getIntent();
		number = intent.getIntExtra("number", 0);
		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		contact = intent.getStringExtra("contact");
		// The layout must be set before the views below are looked up.
		setContentView(R.layout.call_contact);		
		((TextView) findViewById(R.id.callContactName)).setText(name);
		((TextView) findViewById(R.id.callContactPhone)).setText(phone);
		tile1 = (LinearLayout) findViewById(R.id.callContactTile1);
		tile2 = (LinearLayout) findViewById(R.id.callContactTile2);
		tile3 = (LinearLayout) findViewById(R.id.callContactTile3);
		// One listener serves the backdrop, the three tiles and the about view, so it must tell
		// them apart by view.
		CallContactClickListener listener = new CallContactClickListener(this);
		findViewById(R.id.callContactTransparent).setOnClickListener(listener);
		tile1.setOnClickListener(listener);		
		tile2.setOnClickListener(listener);
		tile3.setOnClickListener(listener);
		findViewById(R.id.callContactAbout).setOnClickListener(listener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing first keeps the dialog from outliving the activity, which then always
		// finishes when it leaves the screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		finish();
	}	

}
