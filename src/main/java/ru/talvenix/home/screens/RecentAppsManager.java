/*
 * Process-wide list of up to four recently launched apps, shared through the lazily created
 * singleton returned by getInstance. addRecentApp appends an entry, drops one older entry with the
 * same class name, trims the oldest entry and sets changed. getItems hands out the live list
 * itself. Nothing is recorded below API level 21.
 */
package ru.talvenix.home.screens;

import android.os.Build;

import java.util.ArrayList;

public final class RecentAppsManager {
    
    private static RecentAppsManager instance = null;
    
    public ArrayList recentItems = new ArrayList();
    
    boolean changed = false;
  
    protected RecentAppsManager() {
                
    }
  
    public static synchronized RecentAppsManager getInstance() {
        if (instance == null) {
            instance = new RecentAppsManager();
        }
        return instance;
    }
    
    final void addRecentApp(String label, String packageName, String className) {
        if (Build.VERSION.SDK_INT >= 21) {	
    	// add recently started item
            if (recentItems == null) {              
                recentItems = new ArrayList(4);
                recentItems.clear();
            }   
            
            // The ClockRecord arguments are id, picture, title, name and packageName, so the class
            // name lands in name and serves as the duplicate key below.
            ClockRecord entry = new ClockRecord(0,0,label,className,packageName);                               		    
               
            recentItems.add(entry);
    	   
            changed = true;
            
    	// remove an older entry of the same class
    	   
            for (int i = 0; i < this.recentItems.size()-1;i++) {
                 ClockRecord item = (ClockRecord)this.recentItems.get(i);
    	           	           
                 if (item.name.equals(className)) {
        	     recentItems.remove(i);
        	     break;
                 }
            }   	   

            // Only one entry is trimmed. That keeps the size at four, because each call adds
            // exactly one entry.
            if (recentItems.size() > 4) {
                recentItems.remove(0);
            }
        }
    }
    
    final ArrayList getItems() {
      return recentItems;
    }
    
}
