/*
 * Handles taps on an event screen. The transparent area closes it, the edit button opens the
 * stored event in the calendar editor, and the calendar button opens the calendar at the event's
 * start time. It reads eventId, begin and end from the activity, so these must be set before any
 * click arrives.
 */
package ru.talvenix.home.screens;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

final class EventHomeClickListener implements View.OnClickListener {

	  final EventHome home;

	  EventHomeClickListener(EventHome home) {
	    this.home = home;
	  }

	  @Override
	  public void onClick(View v) {
	    switch(v.getId()) {
	    	case R.id.eventHomeTransparent:
	    		home.finish();
	    		break;
	    	case R.id.eventHomeEdit:
				// An id of zero means no event is known, so the editor is skipped and the screen
				// just closes.
				if (home.eventId != 0) {
					Intent intent = null;
					String eventUriString = "content://com.android.calendar/events/" + home.eventId;
	
					intent = new Intent(android.content.Intent.ACTION_EDIT);
					intent.setData(Uri.parse(eventUriString));
					intent.putExtra("beginTime", home.begin);
					intent.putExtra("endTime", home.end);
					try {
						home.startActivity(intent);
					} catch(Exception ex) {
						Toast.makeText(home.context, home.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
					}
				}
				home.finish();		
	    		break;
	    	case R.id.eventHomeCalendar:
		  	    long startMillis = home.begin;      
		  	    
		  	    // Produces CalendarContract.CONTENT_URI followed by time/<begin>; for example, a
		  	    // begin of 1000 gives a path ending in time/1000.
		  	    Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();  
		  	    builder.appendPath("time");  
		  	    ContentUris.appendId(builder, startMillis);   
		  	    Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());   
		  	    try {
		  	    	// finish comes after startActivity, so if the launch throws, the screen stays
		  	    	// open and shows the toast.
		  	    	home.startActivity(intent);
		  	    	home.finish();
		  	    } catch(Exception ex){
					Toast.makeText(home.context, home.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();	
		  	    }	    		
	    		break;
	    }
	  }
}
