/*
 * Shows a grid of launcher apps limited to those allowed in multi-window use, with four tab icons
 * that switch what the grid lists. onCreate fills apps from the shared AppCache and builds the
 * grid adapter over it. loadApps rebuilds apps by querying launcher activities and keeping those
 * that are on a fixed package list or that declare multi-window support in their meta-data.
 * filterApps keeps a one-time snapshot in filteredApps and rebuilds apps from it by a flags value,
 * so the snapshot has to be taken while apps still holds the full set. The click, long-click and
 * tab listeners receive this activity and work on its fields.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.a.a.b.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProgramsMw extends Activity {

	LinearLayout stripe;
	/**
	 * apps is the list handed to the grid adapter; filteredApps is the unfiltered snapshot that
	 * filterApps draws from, created on first use by loadApps or filterApps.
	 */
	ArrayList apps, filteredApps;
	GridView gridPrograms;
	ImageView allIcon, systemIcon, downloadedIcon, multiwindowIcon;
	ProgramItemAdapter adapter;
	a helper;
	Context context;
	boolean initialized = false;
	
	/**
	 * Rebuilds apps from the package manager, keeping each launcher activity whose package is
	 * either on the fixed list below or declares multi-window support in its application
	 * meta-data.
	 */
	final void loadApps() {
	    	
    	// On the first call, the current apps are copied into the snapshot before apps is rebuilt
    	// below, so apps must already be non-null here (onCreate sets it).
    	if(filteredApps == null) {
    		filteredApps = new ArrayList();
    		filteredApps.clear();
    		
    		for(int i=0; i<apps.size(); i++) {
    			ProgramInfo pi = (ProgramInfo) apps.get(i);
    			filteredApps.add(pi);
    		}
    	}
    	
        PackageManager pm = getPackageManager();
        // A MAIN action with the LAUNCHER category matches every activity that shows in the app
        // drawer.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Get all launcher activities
        List list = pm.queryIntentActivities(mainIntent, 0);
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));

        if (list == null) return;

        int count = list.size();

        // apps is cleared in place rather than replaced, so the field keeps the same list object.
        if (apps == null)
        	apps = new ArrayList(count);

        apps.clear();
        
        for (int i=0; i<count; i++) {
        	ProgramInfo pi = new ProgramInfo();
            ResolveInfo info = (ResolveInfo) list.get(i);

            // Known multiwindow apps are always shown; others need the multiwindow meta-data
            boolean skip = false;
            // Despite its name, skip set to true means the app is kept; packages on this list are
            // kept without looking up their meta-data.
            String str = info.activityInfo.applicationInfo.packageName;
            
            if(str.equals("com.samsung.everglades.video")) skip = true;
            else if(str.equals("com.sec.android.gallery3d")) skip = true;
            else if(str.equals("com.android.browser")) skip = true;
            else if(str.equals("com.google.android.apps.maps")) skip = true;
            else if(str.equals("com.sec.android.app.music")) skip = true;
            else if(str.equals("com.android.mms")) skip = true;
            else if(str.equals("com.android.chrome")) skip = true;
            else if(str.equals("com.android.email")) skip = true;
            else if(str.equals("com.google.android.gm")) skip = true;
            else if(str.equals("com.google.android.talk")) skip = true; 
            else if(str.equals("com.google.android.apps.books")) skip = true;
            else if(str.equals("com.google.android.music")) skip = true;
            else if(str.equals("com.google.android.videos")) skip = true;
            else if(str.equals("com.android.vending")) skip = true;
            else if(str.equals("com.google.android.youtube")) skip = true;
            else if(str.equals("com.sec.android.app.snotebook")) skip = true;
            else if(str.equals("com.sec.chaton")) skip = true;
            
            // Other packages are kept only if either multi-window boolean is true in their
            // meta-data. A package with no meta-data yields a null Bundle, and that
            // NullPointerException, like a missing package, drops the entry through continue.
            if(!skip) {
		           	try{
		           		ApplicationInfo ai = getPackageManager().getApplicationInfo(info.activityInfo.applicationInfo.packageName, PackageManager.GET_META_DATA);
		            
		           		Bundle b = ai.metaData;
		            
		           		skip = b.getBoolean("com.sec.android.support.multiwindow") || b.getBoolean("com.samsung.android.sdk.multiwindow.enable"); 
		           } catch (PackageManager.NameNotFoundException e) {
		        	   continue;
		           } catch (NullPointerException e) {
		        	   continue;
		           }
            }
            
            // flags is not set here, so entries built by loadApps keep whatever default
            // ProgramInfo gives flags.
            if(skip) {
	            pi.label = info.loadLabel(pm);
	            pi.setLauncherIntent(new ComponentName(info.activityInfo.applicationInfo.packageName,
	                info.activityInfo.name), Intent.FLAG_ACTIVITY_NEW_TASK |
	            	Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	            
	            pi.icon = info.activityInfo.loadIcon(pm);
	            pi.packageName = info.activityInfo.applicationInfo.packageName;
	            pi.className = info.activityInfo.name;
	            apps.add(pi);
            }
        }
    }
    
    /**
     * Rebuilds apps from the snapshot: flag 1 drops entries whose flags is 0, flag 2 drops those
     * whose flags is 1, and any other value brings back the whole snapshot. Example: with snapshot
     * flags 0, 1, 0, flag 1 leaves only the middle entry; a later call with flag 0 restores all
     * three, because each call starts from the snapshot, not from the current apps.
     */
    final void filterApps(int flag) {
    	
    	if(filteredApps == null) {
    		filteredApps = new ArrayList();
    		filteredApps.clear();
    		
    		for(int i=0; i<apps.size(); i++) {
    			ProgramInfo pi = (ProgramInfo) apps.get(i);
    			filteredApps.add(pi);
    		}
    	}
    	
    	apps.clear();
    	
    	for(int i=0; i<filteredApps.size(); i++) {
    		
    		ProgramInfo pi = (ProgramInfo) filteredApps.get(i);

    		if(flag == 1) {
    			if(pi.flags == 0) continue;
    		} else if(flag == 2) {
    			if(pi.flags == 1) continue;
    		}
    		
    		apps.add(pi);
    	}
    }
    
    /**
     * Returns true only if the named utility package is installed; a NameNotFoundException means
     * it is absent.
     */
    final boolean hasMultiwindowUtility() {
    	
    	PackageManager pm = getPackageManager();
    	
    	try {
    		
    		PackageInfo pi = pm.getPackageInfo("ru.talvenix.utility.multiwindow", PackageManager.GET_META_DATA);
    		return true;
    		
    	} catch (PackageManager.NameNotFoundException e) { }
    	
    	return false;
    }
    
    /**
     * Offers to install the multi-window utility; the two button listeners get this activity so
     * they can act on it.
     */
    final void showInstallDialog() {
    	AlertDialog d = new AlertDialog.Builder(this).create();
        String ad = getResources().getString(R.string.mw_utility);
        
        d.setTitle(getResources().getString(R.string.programs_multiwindow));
        d.setMessage(ad);
        d.setCancelable(true);
        d.setIcon(getResources().getDrawable(R.drawable.programs_multiwindow));
        d.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.install), new InstallClickListener(this));
        d.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new ProgramsCancelListener(this));
        d.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.programs_mw);
        
        stripe = (LinearLayout) findViewById(R.id.programsMwStripe);
        stripe.setBackgroundColor(0xFFA00000);
        helper = new a(this);
        context = this;
        
        // Starts from the cached app list, so the grid first shows the cached set, not the result
        // of loadApps.
        AppCache apps_cache = AppCache.getInstance(getBaseContext());
        ArrayList temp_apps = apps_cache.getApps();
        
        if(apps == null)
        	apps = new ArrayList(temp_apps.size());
        else
        	apps.clear();
        
        for(int i=0; i<temp_apps.size(); i++) {
        	ProgramInfo pi = (ProgramInfo) temp_apps.get(i);
        	apps.add(pi);
        }
        
        adapter = new ProgramItemAdapter(getLayoutInflater(), apps);
        gridPrograms = (GridView) findViewById(R.id.gridPrograms);
        gridPrograms.setAdapter(adapter);
        
        // Portrait uses 4 columns and landscape uses 7.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        	gridPrograms.setNumColumns(4);
        else
        	gridPrograms.setNumColumns(7);
        
        DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    // Spacing grows with screen density: 320 dpi gives 10 px between cells, while any density
	    // not listed, such as 160, falls back to 5.
	    switch(metrics.densityDpi) {
	     default:
	      gridPrograms.setVerticalSpacing(5);
	      gridPrograms.setHorizontalSpacing(5);
	      break;
	     case 240:
	      gridPrograms.setVerticalSpacing(7);
	      gridPrograms.setHorizontalSpacing(7);
	      break;
	     case 320:
	      gridPrograms.setVerticalSpacing(10);
	      gridPrograms.setHorizontalSpacing(10);
	    	break;
	     case 480:
	      gridPrograms.setVerticalSpacing(15);
	      gridPrograms.setHorizontalSpacing(15);
	    	break;
	     case 640:
	      gridPrograms.setVerticalSpacing(20);
	      gridPrograms.setHorizontalSpacing(20);
	    	break;
	    }
        
        ProgramClickListener prog_listener = new ProgramClickListener(ProgramsMw.this);
        gridPrograms.setOnItemClickListener(prog_listener);
        
        ProgramLongClickListener prog_long_listener = new ProgramLongClickListener(ProgramsMw.this);
        gridPrograms.setOnItemLongClickListener(prog_long_listener);
        
        allIcon = (ImageView) findViewById(R.id.programsMwAllIcon);
        systemIcon = (ImageView) findViewById(R.id.programsMwSystemIcon);
        downloadedIcon = (ImageView) findViewById(R.id.programsMwDownloadedIcon);
        multiwindowIcon = (ImageView) findViewById(R.id.programsMwMultiwindowIcon);
        
        // One listener serves all four tab icons, so it has to tell them apart by the clicked
        // view.
        ProgramsTabClickListener listener = new ProgramsTabClickListener(ProgramsMw.this);
        
        findViewById(R.id.programsMwAllIcon).setOnClickListener(listener);
        findViewById(R.id.programsMwSystemIcon).setOnClickListener(listener);
        findViewById(R.id.programsMwDownloadedIcon).setOnClickListener(listener);
        findViewById(R.id.programsMwMultiwindowIcon).setOnClickListener(listener);
    }
    
    @Override
    protected void onStop() {
    	// Finishing whenever the activity stops means that every return to this screen runs
    	// onCreate again and reloads the list from AppCache.
    	super.onStop();
    	
    	this.finish();
    }
}
