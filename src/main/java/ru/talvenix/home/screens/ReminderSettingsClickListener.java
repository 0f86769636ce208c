/*
 * Drives the reminder settings screen, changing the font, flag and time fields held on the
 * ReminderSettings activity. Save ends it with RESULT_OK and an Intent carrying text, font, flag
 * as 1 or 0, and time. Cancel and a tap on the transparent area end it with RESULT_CANCELED and no
 * data. The time button opens the dialog whose apply button, in TimePickerClickListener, writes
 * settings.time.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

final class ReminderSettingsClickListener implements View.OnClickListener {
  
    final ReminderSettings settings;
    
    ReminderSettingsClickListener(ReminderSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
    
        switch(view.getId()) {
    	
    	   case R.id.reminderSettingsTransparent:
    	   
    	       settings.setResult(Activity.RESULT_CANCELED, null);
    	       settings.finish();
        	       break;
    	   case R.id.reminderSettingsFont: 
    	       // cycles small (0) -> medium (1) -> large (2)
    	       if (settings.font == 0) { 
    		   settings.font = 1;
    		   ((TextView)settings.findViewById(R.id.reminderSettingsFontText)).setText(R.string.font_medium);    		    
                   break;    		
    	       }    		   
    	       // Each branch breaks, so a font just set to 1 is not advanced again in the same
    	       // click. Any value other than 0 or 1 resets to 0 (small).
    	       if (settings.font == 1) { 
    		   settings.font = 2;
    		   ((TextView)settings.findViewById(R.id.reminderSettingsFontText)).setText(R.string.font_large);    		    
                   break;    		
    	       } 
    	       else { 
    		   settings.font = 0;
    		   ((TextView)settings.findViewById(R.id.reminderSettingsFontText)).setText(R.string.font_small);
    		   
                   break;    		
    	       }    		     		   
    	   case R.id.reminderSettingsFlag: 
    	       // Toggling before the shared check means the check below sees the new state,
    	       // exactly as a direct tap on the checkbox would.
    	       settings.flagCheck.toggle();
    	       // fall through: handled like a click on the checkbox
    	   case R.id.reminderSettingsFlagCheck: 
    	       if (settings.flagCheck.isChecked()) {
    		  Calendar curTime = Calendar.getInstance();
    		   
    		  // Switching the flag on while the stored time is already past moves the time to now
    		  // and refreshes its text. Switching it off leaves time untouched.
    		  if (settings.time < curTime.getTimeInMillis()) {
    		      settings.time = curTime.getTimeInMillis(); 
    		      settings.updateTimeText();        		    
    		  }    		 
    	       }    		   
    	       break;
    	   case R.id.reminderSettingsTime: 
    	       ReminderSettings.showTimeDialog(settings);   		    		          		    
    	       break;    		
    	   case R.id.reminderSettingsButtonSave:    		
    	        Intent intent = new Intent();
                intent.putExtra("text",settings.textEdit.getText().toString());	    
                intent.putExtra("font",settings.font);
	    
                // The flag is sent as an int, 1 or 0, rather than a boolean, matching the int flag
                // carried in the extras of the Intent that opened this screen.
                if (settings.flagCheck.isChecked())
                    intent.putExtra("flag", 1);
                else intent.putExtra("flag", 0);
            
                intent.putExtra("time",settings.time);
	    
                settings.setResult(Activity.RESULT_OK, intent);    		
                settings.finish();    		    		    
    	        break;        	
    	   case R.id.reminderSettingsButtonCancel: 
    	        settings.setResult(Activity.RESULT_CANCELED, null);
                settings.finish();
    		break;
	   default:
		   break;
    	 } 	
    }
}
