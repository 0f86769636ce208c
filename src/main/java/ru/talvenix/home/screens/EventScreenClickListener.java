/*
 * Handles taps on the event screen. The transparent area closes it, the edit button opens the
 * event in the calendar editor with its begin and end times, and the calendar button shows the
 * calendar at the start time. The eventId, begin and end fields of the screen must be filled
 * before clicks arrive.
 */
package ru.talvenix.home.screens;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

final class EventScreenClickListener implements View.OnClickListener {

	  final EventScreen screen;

	  EventScreenClickListener(EventScreen screen) {
	    this.screen = screen;
	  }

	  @Override
	  public void onClick(View v) {
	    switch(v.getId()) {
	    	case R.id.eventTransparent:
	    		screen.finish();
	    		break;
	    	case R.id.eventEdit:
				// Zero stands for "no event", so no editor is opened.
				if (screen.eventId != 0) {
					Intent intent = null;
					String eventUriString = "content://com.android.calendar/events/" + screen.eventId;
	
					intent = new Intent(android.content.Intent.ACTION_EDIT);
					intent.setData(Uri.parse(eventUriString));
					intent.putExtra("beginTime", screen.begin);
					intent.putExtra("endTime", screen.end);
					try {
						screen.startActivity(intent);
					} catch(Exception ex) {
						Toast.makeText(screen.context, screen.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();		
					}
				}
				// Runs whether or not the editor started, so the screen closes even after the
				// error toast.
				screen.finish();		
	    		break;
	    	case R.id.eventCalendar:
		  	    long startMillis = screen.begin;      
		  	    
		  	    // Builds the calendar provider's time path with begin appended; a begin of 5000
		  	    // gives .../time/5000.
		  	    Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();  
		  	    builder.appendPath("time");  
		  	    ContentUris.appendId(builder, startMillis);   
		  	    Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());   
		  	    try {
		  	    	// The screen closes only when the launch succeeds; otherwise it stays open
		  	    	// behind the toast.
		  	    	screen.startActivity(intent);
		  	    	screen.finish();
		  	    } catch(Exception ex){
					Toast.makeText(screen.context, screen.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();		  	    	
		  	    }	    		
	    		break;
	    }
	  }
}
