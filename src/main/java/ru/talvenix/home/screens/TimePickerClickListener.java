/*
 * Handles the two buttons of the reminder time dialog. Apply builds a time from the date and time
 * pickers, stores it in settings.time, closes the dialog and refreshes the time text. Cancel only
 * closes the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;

import java.util.Calendar;

final class TimePickerClickListener implements View.OnClickListener {
  
    final ReminderSettings settings;
    
    TimePickerClickListener(ReminderSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
    	case R.id.timeApply: 
    		Calendar calendar = Calendar.getInstance();
	        
    		// Clearing first zeroes every field, so seconds and milliseconds come out as 0 and the
    		// time is taken in the calendar's default time zone.
    		calendar.clear();
    		calendar.set(Calendar.YEAR, settings.datePicker.getYear());
	        // DatePicker.getMonth is zero-based like Calendar.MONTH, so it is passed through
	        // unchanged.
	        calendar.set(Calendar.MONTH, settings.datePicker.getMonth());
	        calendar.set(Calendar.DAY_OF_MONTH, settings.datePicker.getDayOfMonth());
	        calendar.set(Calendar.HOUR_OF_DAY, settings.timePicker.getCurrentHour());
	        calendar.set(Calendar.MINUTE, settings.timePicker.getCurrentMinute());
	        settings.time = calendar.getTimeInMillis();
		        
	        settings.timeDialog.dismiss();
        
	        settings.updateTimeText();
		    
	   	    break;        		
    	case R.id.timeCancel: 
    		settings.timeDialog.dismiss();		    
	   	    break;
        }	
    } 

}
