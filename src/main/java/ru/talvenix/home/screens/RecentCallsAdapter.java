/*
 * Feeds a list view with recent calls. Each row is inflated from recent_call_item when no view is
 * offered for reuse, then filled from the PhoneEntry at that position with a direction icon, a
 * name or number, and a date. Counts and items come straight from the list reference passed to the
 * constructor.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class RecentCallsAdapter extends BaseAdapter {
  
    LayoutInflater inflater;
    ArrayList items;
    
    RecentCallsAdapter(LayoutInflater inflater, ArrayList items) {
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return pos;
    }

    @Override
    public final View getView(int pos, View conv, ViewGroup parent) {
    
        // Because views are reused, every field below has to be set on each call, or a recycled
        // row would show values from another call.
        if (conv == null) {
            conv = this.inflater.inflate(R.layout.recent_call_item, parent, false);
        }
    	   
        PhoneEntry entry = (PhoneEntry)getItem(pos);    	    	   
        
        ImageView imgRecent = (ImageView)conv.findViewById(R.id.imgRecentCall);
    	    
        // Type 2 shows the outgoing icon, 1 incoming, 3 missed, and any other value the rejected
        // icon. Type 255 leaves whatever image the view already had, which on a recycled row is
        // the previous entry's icon.
        switch (entry.type) {
    	   case 2: imgRecent.setImageResource(R.drawable.call_out); 
    		       break;
    	   case 1: imgRecent.setImageResource(R.drawable.call_in); 
    		       break;
    	   case 3: imgRecent.setImageResource(R.drawable.call_missed); 
    		       break;
    	   case 255: // keeps the current icon
    		       break;
    	   default: imgRecent.setImageResource(R.drawable.call_rejected);
        }
    	 
    	    // An empty name falls back to the number. A null name throws here.
    	    if (entry.name.isEmpty())
    		((TextView)conv.findViewById(R.id.nameRecentCall)).setText(entry.number);
    	    else ((TextView)conv.findViewById(R.id.nameRecentCall)).setText(entry.name);    	    
    	    
    	    ((TextView)conv.findViewById(R.id.dateRecentCall)).setText(entry.date);
            
        return conv;
    }
    
}
