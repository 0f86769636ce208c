/*
 * Handles clicks on the reminder screen. A tap on the transparent area closes it, and a tap on the
 * text opens ReminderSettings with the current reminder's text, font, flag and time as extras.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class ReminderClickListener implements View.OnClickListener {
  
    final ReminderScreen screen;
    
    ReminderClickListener(ReminderScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
    
        switch(view.getId()) {
    	   case R.id.reminderTransparent:
    	        screen.finish();
                break;
    	   case R.id.reminderText: 
    	        Intent intent = new Intent(screen.getBaseContext(), ReminderSettings.class);
                intent.putExtra("text", screen.reminder.text);
                intent.putExtra("font", screen.reminder.font);
                intent.putExtra("flag", screen.reminder.flag);
                intent.putExtra("time", screen.reminder.time);  
                // The settings result comes back to the screen's onActivityResult under request
                // code 50.
                screen.startActivityForResult(intent, 50); 		   	        
    		break;
    	}
    }
    
}
