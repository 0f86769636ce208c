/*
 * Changes the system screen rotation by writing accelerometer_rotation and user_rotation in
 * Settings.System, starting from the values the screen holds in accelerometerRotation and
 * userRotation. The auto button toggles auto-rotate, swaps its image and keeps the screen open.
 * The three turn buttons switch auto-rotate off, set a fixed rotation relative to the current one,
 * and close the screen.
 */
package ru.talvenix.home.screens;

import android.provider.Settings;
import android.view.View;

final class RotationClickListener implements View.OnClickListener {
 
    final RotationScreen screen;
    
    RotationClickListener(RotationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
    
        switch(view.getId()) {
    	   // This break leads to finish below, so a tap on the transparent area also closes the
    	   // screen.
    	   case R.id.rotationTransparent:
    	       break;
    	   case R.id.rotateAuto:
    	   
    	        // Returning skips finish, so the screen stays open showing the new image. The
    	        // local accelerometerRotation is updated too, so the next tap toggles back.
    	        if (screen.accelerometerRotation == 0) {
                    screen.autoImage.setImageResource(R.drawable.rotation_on);
        	       
                    Settings.System.putInt(screen.getContentResolver(), "accelerometer_rotation", 1);
        		   
        	    screen.accelerometerRotation = 1;
        	    return;        		
                }
        	   
        	screen.autoImage.setImageResource(R.drawable.rotation_off);
        	       
                Settings.System.putInt(screen.getContentResolver(), "accelerometer_rotation", 0);
        		   
        	screen.accelerometerRotation = 0;
        	return;               
    	   case R.id.rotateLeft: 
    		   // Auto-rotate is switched off first, because the system applies user_rotation only
    		   // while accelerometer rotation is off.
    		   if (screen.accelerometerRotation == 1) {    		
                    Settings.System.putInt(screen.getContentResolver(), "accelerometer_rotation", 0);     		   
    		   }
    		   
    		   int rotationLeft;
    		   
            	   // user_rotation holds quarter turns from 0 to 3. Left adds one and wraps, so 1
            	   // becomes 2 and 3 becomes 0.
            	   if (screen.userRotation != 3)
            	       rotationLeft = screen.userRotation + 1;
            	   else rotationLeft = 0;
            	   
                   Settings.System.putInt(screen.getContentResolver(), "user_rotation", rotationLeft);
                   
	           break;
    	   case R.id.rotateUpside: 
    		   if (screen.accelerometerRotation == 1) {    		
                       Settings.System.putInt(screen.getContentResolver(), "accelerometer_rotation", 0);     		   
    		   }
    		   
    		   int rotationUpside;
        		   
    		   // Upside-down adds two quarter turns, mapping 0 to 2, 1 to 3 and 2 to 0. Any other
    		   // value is treated as 3 and gives 1.
    		   if (screen.userRotation == 0)
    		       rotationUpside = 2;
    		   else 
    		   if (screen.userRotation == 1)
                       rotationUpside = 3;
    		   else 
    		   if (screen.userRotation == 2)
                       rotationUpside = 0;
    		   else rotationUpside = 1;		   
            	        	   
                   Settings.System.putInt(screen.getContentResolver(), "user_rotation", rotationUpside);
                	            	   
        	   break;
    	   case R.id.rotateRight: 
    		  if (screen.accelerometerRotation == 1) {    		
                      Settings.System.putInt(screen.getContentResolver(), "accelerometer_rotation", 0);     		   
    		  }
            	   
            	  int rotationRight;
            	   
            	  // Right subtracts one and wraps, so 2 becomes 1 and 0 becomes 3.
            	  if (screen.userRotation != 0)
            	      rotationRight = screen.userRotation - 1;
            	  else rotationRight = 3;
            	   
                  Settings.System.putInt(screen.getContentResolver(), "user_rotation", rotationRight);
                       	   
    	          break;
    	   // Clicks on unknown views return without closing the screen.
    	   default: return;
    	}
        
        screen.finish();        
              
    }
    
}
