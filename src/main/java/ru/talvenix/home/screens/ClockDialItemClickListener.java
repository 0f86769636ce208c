/*
 * Handles a pick from the clock-style list in the screensaver. It looks up the dial background and
 * the hour and minute hand views, swaps their drawables for the chosen style, stores the position
 * through saveStyle and closes clockDialog. The three clock views must be in the screensaver's
 * layout and clockDialog must be set before a click arrives, or the calls below throw
 * NullPointerException.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class ClockDialItemClickListener implements AdapterView.OnItemClickListener {
     
    final Screensaver screen;
    
    ClockDialItemClickListener(Screensaver screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int pos, long id) { 
    
    	ImageView hour = (ImageView)screen.findViewById(R.id.todayClockHour);
        ImageView minute = (ImageView)screen.findViewById(R.id.todayClockMinute); 
        RelativeLayout dial = (RelativeLayout)screen.findViewById(R.id.todayClockDial);   
    			
    	// Positions 0 to 4 each select a style. Positions 3 and 4 share the round hands and differ
    	// only in the dial background. Any other position changes no image but is still saved, and
    	// the dialog still closes.
    	switch (pos) {
        	case 0: dial.setBackgroundResource(R.drawable.clock_dial);
        		hour.setImageDrawable(screen.getResources().getDrawable(R.drawable.clock_hour));
        		minute.setImageDrawable(screen.getResources().getDrawable(R.drawable.clock_minute));        		   		
                        break;
        	case 1: dial.setBackgroundResource(R.drawable.roman_dial);
	                hour.setImageDrawable(screen.getResources().getDrawable(R.drawable.roman_hour));
		        minute.setImageDrawable(screen.getResources().getDrawable(R.drawable.roman_minute));	           		   		
                        break;
        	case 2: dial.setBackgroundResource(R.drawable.quadro_dial);
	                hour.setImageDrawable(screen.getResources().getDrawable(R.drawable.quadro_hour));
       	                minute.setImageDrawable(screen.getResources().getDrawable(R.drawable.quadro_minute));
	                break;
        	case 3: dial.setBackgroundResource(R.drawable.round_dial);
	                hour.setImageDrawable(screen.getResources().getDrawable(R.drawable.round_hour));
	                minute.setImageDrawable(screen.getResources().getDrawable(R.drawable.round_minute));
       	                break;
        	case 4: dial.setBackgroundResource(R.drawable.simple_dial);
	                hour.setImageDrawable(screen.getResources().getDrawable(R.drawable.round_hour));
	                minute.setImageDrawable(screen.getResources().getDrawable(R.drawable.round_minute));
	                break;	              
        }
        
        // The raw list position is what gets stored, so the case numbers here and any saved value
        // stay tied to the order of items in the list.
        screen.saveStyle(pos);
        
        screen.clockDialog.dismiss();         	      
   }    
    
}
