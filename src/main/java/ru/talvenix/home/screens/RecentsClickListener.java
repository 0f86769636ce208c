/*
 * Routes clicks on the recents screen. A tap on the transparent area closes the screen. Each of
 * four tiles launches the ProgramInfo at the matching index of screen.recentItems, records the
 * launch in RecentAppsManager and closes the screen. A tile whose entry has an empty class name
 * does nothing and leaves the screen open. screen.recentItems must hold an entry at the pressed
 * tile's index, or get throws.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.Toast;

final class RecentsClickListener implements View.OnClickListener {
  
    final RecentsScreen screen;
    
    RecentsClickListener(RecentsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
    
        switch(view.getId()) {
    	   case R.id.recentsTransparent: screen.finish();
	              break;        	        	 
    	   // Tile 1 reads index 0, tile 2 index 1, and so on. The four cases differ only in that
    	   // index.
    	   case R.id.recentsTile1: 
    	       ProgramInfo app1 = (ProgramInfo)screen.recentItems.get(0);

    	       // An empty className marks an unused tile. With the constant on the left, a null
    	       // className reaches the launch attempt instead of throwing here.
    	       if (!"".equals(app1.className)) {
        	       try {	    	
        	           // A launch that does not throw is recorded in RecentAppsManager. If
        	           // startActivity throws, nothing is recorded and an error toast is shown.
        	           screen.startActivity(app1.intent);
			   
			   // Arguments go in the order label, packageName, className, matching the parameters
			   // of addRecentApp; label is turned into a String first.
			   RecentAppsManager.getInstance().addRecentApp(app1.label.toString(),app1.packageName,app1.className);
			   		   
        	       } catch(Exception e) {
        		   Toast.makeText(screen.getBaseContext(), screen.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
        	       }
        	   
        	       // The screen closes after both a successful launch and a failed one, after the
        	       // error toast is shown.
        	       screen.finish();
    	       }
    	       break;
    	   case R.id.recentsTile2: 
    		   ProgramInfo app2 = (ProgramInfo)screen.recentItems.get(1);

    	       if (!"".equals(app2.className)) {
    	           try {	    	    
    	               screen.startActivity(app2.intent);
		       
		       RecentAppsManager.getInstance().addRecentApp(app2.label.toString(),app2.packageName,app2.className);
		   		   
    	           } catch(Exception e) {
        	       Toast.makeText(screen.getBaseContext(), screen.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
    	           }
    	   
    	           screen.finish();
    	       }
    	       break;
    	   case R.id.recentsTile3:
    		   ProgramInfo app3 = (ProgramInfo)screen.recentItems.get(2);

    	       if (!"".equals(app3.className)) {
        	   try {	    	    
        	       screen.startActivity(app3.intent);
		   
		   RecentAppsManager.getInstance().addRecentApp(app3.label.toString(),app3.packageName,app3.className);
		   		   
        	   } catch(Exception e) {
        	       Toast.makeText(screen.getBaseContext(), screen.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
        	   }
    	   
        	   screen.finish();
    	       }
    	       break;
    	   case R.id.recentsTile4: 
    		   ProgramInfo app4 = (ProgramInfo)screen.recentItems.get(3);

    	       if (!"".equals(app4.className)) {
        	   try {	    	    
        	       screen.startActivity(app4.intent);
		   
		   RecentAppsManager.getInstance().addRecentApp(app4.label.toString(),app4.packageName,app4.className);
		   		   
        	   } catch(Exception e) {
        	       Toast.makeText(screen.getBaseContext(), screen.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
        	   }
    	   
        	   screen.finish();
    	       }
    	       break;		   		   		   		   		    	    
    	}
    }
    
}
