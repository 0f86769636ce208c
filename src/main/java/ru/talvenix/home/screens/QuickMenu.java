/*
 * Runs a quick-access screen of nine shortcut slots stored through QuickDbHelper, where each slot
 * holds a folder, an app shortcut or an empty placeholder. A tap on a slot goes through openItem,
 * which opens MenuScreen with request code 64. onActivityResult then branches on the returned
 * result to show an app picker, a folder picker or a title editor, and the pickers' listeners work
 * on allItems. selectedIndex is shared state: openItem sets it, and the later result, picker and
 * title steps all act on that slot. The activity finishes when it stops unless closeOnStop is
 * non-zero, and it checks its own signing certificate each time a slot is opened.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class QuickMenu extends Activity {
	
	/**
	 * quickItems holds the nine slot entries shown in quickGrid; allItems is reused as the backing
	 * list of both the app picker and the folder picker.
	 */
	ArrayList quickItems = new ArrayList(), allItems = new ArrayList();
	GridView quickGrid, allGrid;
	QuickMenuAdapter quickAdapter;
	QuickDbHelper slots;
	/**
	 * selectedIndex is the slot last opened by openItem, and the value 8 makes loadAllItems list
	 * home activities. When closeOnStop is 0, onStop ends the activity.
	 */
	int orientationMode, selectedIndex, closeOnStop;
	AllProgramsAdapter allAdapter;
	Dialog allDialog, aboutDialog;
	Context context;
	
    public QuickMenu() {
    	
    	// The helper is created in the constructor, so slots can already be used at the start of
    	// onCreate.
    	slots = new QuickDbHelper(this);
    }
    
    /**
     * Formats bytes as upper-case hex pairs joined by colons. Example: {0x0A, (byte) 0xFF} becomes
     * "0A:FF".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder buff = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // A negative byte is sign-extended to an int, so (byte) 0xAB gives "ffffffab"; the
            // length check below keeps only the last two digits.
            String hexStr = Integer.toHexString(bytes[i]);

            int len = hexStr.length();

            // A single digit is padded, so 10 gives "a", which becomes "0a".
            if (len == 1)
                hexStr = "0" + hexStr;

            if (len > 2)
                hexStr = hexStr.substring(len - 2, len);

            buff.append(hexStr.toUpperCase());

            if (i < (bytes.length - 1)) {
                buff.append(':');
            }
        }

        return buff.toString();
    }
    
    /**
     * With selectedIndex 8, lists every HOME-category activity except this package's own; any
     * other slot gets the cached launcher app list.
     */
    private void loadAllItems() {
    	
    	if(selectedIndex == 8) {
    	
	        PackageManager pm = getPackageManager();
	        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	        mainIntent.addCategory(Intent.CATEGORY_HOME);
	
	        // Get all home activities
	        List list = pm.queryIntentActivities(mainIntent, 0);
	        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
	
	        if (list == null) return;
	
	        int count = list.size();
	
	        if (allItems == null)
	        	allItems = new ArrayList(count);
	
	        allItems.clear();
	
	        for (int i=0; i<count; i++) {
	        	ProgramInfo pi = new ProgramInfo();
	            ResolveInfo info = (ResolveInfo) list.get(i);
	
	            pi.label = info.loadLabel(pm);
	            pi.setLauncherIntent(new ComponentName(info.activityInfo.applicationInfo.packageName,
	                info.activityInfo.name), Intent.FLAG_ACTIVITY_NEW_TASK |
	            	Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	            
	            pi.icon = info.activityInfo.loadIcon(pm);
	            pi.packageName = info.activityInfo.applicationInfo.packageName;
	            pi.className = info.activityInfo.name;
	            // Entries with flags 0 are treated as apps, unlike folder entries, which carry
	            // their folder number.
	            pi.flags = 0;
	            
	            // Leave this launcher itself out of the list
	            if((selectedIndex == 8) && (pi.packageName.equals(this.getPackageName())))
	            	;
	            else
	            	allItems.add(pi);
	        }
    	} else {
    		
    		// Other slots are offered the apps from the shared AppCache.
    		AppCache apps_cache = AppCache.getInstance(getBaseContext());
    		ArrayList temp_apps = apps_cache.getApps();
            
            if(allItems == null)
            	allItems = new ArrayList(temp_apps.size());
            
            allItems.clear();
            
            for(int i=0; i<temp_apps.size(); i++) {
            	ProgramInfo pi = (ProgramInfo) temp_apps.get(i);
            	allItems.add(pi);
            }
    	}
    }
    
    /**
     * Builds exactly four folder entries for the folder picker, one per stored title.
     */
    private void loadFolderItems() {
    	
    	if(allItems == null)
        	allItems = new ArrayList(4);
    	
    	allItems.clear();
    	TitlesDbHelper fth = new TitlesDbHelper(this);
    	
    	for(int i=0; i<4; i++) {
    		
    		FolderData D = fth.loadTitle(i);
    		String folderTitle;
    		
    		// An empty stored title gets a default such as "Folder 1" and is saved back, so later
    		// loads read the same name.
    		if(D.title.isEmpty()) {
    			folderTitle = getResources().getString(R.string.folder) + " " + (i+1);
    			D.title = folderTitle;
    			fth.saveTitle(D);
    		} else
    			folderTitle = D.title;
    		
	        ProgramInfo pi = new ProgramInfo();
	        pi.label = folderTitle;
	        // flags holds the folder number from 1 to 4; an empty className and a null packageName
	        // mark the entry as not being an app.
	        pi.flags = i+1;
	        pi.className = "";
	        pi.packageName = null;
	        Drawable iconArray = getResources().getDrawable(R.drawable.folder_icon);
	        pi.icon = iconArray;
	        
	        allItems.add(pi);
    	}
    }
    
    /**
     * Fills quickItems with slots 0 to 8 from the database; slot 9 is only read in onCreate, to
     * decide whether to redirect.
     */
    private void loadQuickItems() {
    	
    	if(quickItems == null)
        	quickItems = new ArrayList(10);
    	
    	quickItems.clear();
    	
    	PackageManager pm = getPackageManager();
    	
    	for(int i=0; i<9; i++) {
    		
    		ClockRecord c = slots.loadShortcut(i);
    		
    		// A picture value from 1 to 4 is a folder number. Unlike loadFolderItems, the default
    		// title is not saved back here.
    		if((c.picture > 0) && (c.picture < 5)) { // Folder
        		int folderNumber = c.picture;
        		
    	        ProgramInfo pi = new ProgramInfo();
    	        TitlesDbHelper fth = new TitlesDbHelper(this);
    	        FolderData D = fth.loadTitle(folderNumber-1);
    	        String folderTitle;
    	        
    	        if(D.title.isEmpty())
        			folderTitle = getResources().getString(R.string.folder) + " " + folderNumber;
        		else
        			folderTitle = D.title;
    	        
    	        pi.label = folderTitle;
    	        pi.className = "";
    	        pi.packageName = null;
    	        pi.flags = folderNumber;
    	        Drawable iconArray = getResources().getDrawable(R.drawable.folder_icon);
    	        pi.icon = iconArray;
    	        
    	        quickItems.add(pi);
        	} else if(c.title.isEmpty()) { // Empty shortcut
        		ProgramInfo pi = new ProgramInfo();
        		pi.label = getResources().getString(R.string.quick_click);
                pi.className = "";
    	        pi.packageName = null;
    	        pi.flags = 0;
    	        Drawable iconArray = getResources().getDrawable(R.drawable.attention_add);
    	        pi.icon = iconArray;
        		
        		quickItems.add(pi);
        	} else { // App
        		ProgramInfo pi = new ProgramInfo();
        		pi.label = c.title;
    	        pi.flags = 0;
    	        pi.className = c.name;
    	        pi.packageName = c.packageName;
    	        
        		// The intent and icon are set only when both names are present. If the activity is
        		// no longer installed, a grey attention icon is shown instead.
        		if((c.name != null) && (c.packageName != null)) {
        			ComponentName cn = new ComponentName(c.packageName, c.name);
	        		pi.setLauncherIntent(cn, Intent.FLAG_ACTIVITY_NEW_TASK |
		            	Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        		
	        		try {
	        			Drawable quickDrawable = pm.getActivityIcon(cn);
	        			pi.icon = quickDrawable;
	        		} catch(PackageManager.NameNotFoundException e) {
	        			pi.icon = getResources().getDrawable(R.drawable.attention_grey);
	        		}
        		}
        		
        		quickItems.add(pi);
        	}
    	}
    }
    
    /**
     * Opens the app picker: 4 columns in portrait and 5 in landscape, with fixed 4 px spacing.
     */
    final void showAllAppsDialog() {
    	
    	allDialog = new Dialog(this);
    	allDialog.setTitle(getResources().getString(R.string.choose));
    	
    	LinearLayout allLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
        loadAllItems();
        allAdapter = new AllProgramsAdapter(getLayoutInflater(), allItems);
        allGrid = (GridView) allLayout.findViewById(R.id.gridAllPrograms);
        allGrid.setAdapter(allAdapter);
        
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        	allGrid.setNumColumns(4);
        else
        	allGrid.setNumColumns(5);

        allGrid.setVerticalSpacing(4);
        allGrid.setHorizontalSpacing(4);
    	allDialog.setContentView(allLayout);
    	
    	QuickMenuPickListener pListener = new QuickMenuPickListener(QuickMenu.this);
        allGrid.setOnItemClickListener(pListener);
        
        allDialog.show();
    }
    
  /**
   * Reads the first signature of this package, parses it as an X.509 certificate and returns the
   * SHA-1 digest of its encoding in toHex format. Exceptions are printed and not rethrown.
   */
  @SuppressWarnings("deprecation")
private String computeCertSha1() {
	  
      String certSha1 = null;
      PackageManager pm;
      pm = context.getPackageManager();
      String packageName = context.getPackageName();
      int flags = PackageManager.GET_SIGNATURES;
      PackageInfo packageInfo = null;

      try {
          packageInfo = pm.getPackageInfo(packageName, flags);
      } catch (PackageManager.NameNotFoundException e1) {
          e1.printStackTrace();
      }

      Signature[] signatures = packageInfo.signatures;
      byte[] cert = signatures[0].toByteArray();

      InputStream input = new ByteArrayInputStream(cert);

      CertificateFactory cf = null;

      try {
          cf = CertificateFactory.getInstance("X509");
      } catch (CertificateException e) {
          e.printStackTrace();
      }
      X509Certificate c = null;

      try {
          c = (X509Certificate) cf.generateCertificate(input);
      } catch (CertificateException e) {
          e.printStackTrace();
      }

      try {
          certSha1 = toHex(MessageDigest.getInstance("SHA1").digest(c.getEncoded()));
      } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
      } catch (CertificateEncodingException e) {
          e.printStackTrace();
      }
	  
	  return certSha1;
  }
    
    /**
     * Records the slot, asks MenuScreen for an action, and then closes the activity unless its own
     * certificate fingerprint passes the checks below.
     */
    final void openItem(int index) {
    	
    	Intent i;
    	
    	selectedIndex = index;
    	
    	// An empty className marks a folder or a placeholder, which gets menu 1; an app shortcut
    	// gets menu 2. The result arrives under request code 64.
    	if(((ProgramInfo) quickItems.get(index)).className.isEmpty()) // Folder or empty shortcut
    	{
    		i = new Intent(getBaseContext(), MenuScreen.class);
    		i.putExtra("menu", 1);
    	} else {
    		i = new Intent(getBaseContext(), MenuScreen.class);
    		i.putExtra("menu", 2);
    	}
    	
    	startActivityForResult(i, 64);
    	
        // Close unless the signing certificate fingerprint matches
        String cert = computeCertSha1();
     		
     		// A SHA-1 digest has 20 bytes, written as 40 hex digits plus 19 colons, which makes 59
     		// characters; any other length ends the activity. Byte k takes positions 3k and 3k+1,
     		// so each tested index picks one digit of a given byte.
     		if(cert.length() == 59) {
     			
     			boolean check = true;
     			
     			if(cert.charAt(0) != '4') check = false;
     			else if(cert.charAt(1) != '0') check = false;
     			else if(cert.charAt(9) != 'E') check = false;
     			else if(cert.charAt(10) != '7') check = false;
     			else if(cert.charAt(28) != '8') check = false;
     			else if(cert.charAt(22) != cert.charAt(1)) check = false;
     			
     			if(!check) this.finish();
     		} else this.finish();
    }
    
    /**
     * A result that is not OK only resets closeOnStop. Request 33 refreshes the slots after a
     * folder edit, 64 handles the MenuScreen choice and 70 applies a new title; any other code
     * finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	if(resultCode != RESULT_OK) {
    		closeOnStop = 0;
    		return;
    	}
    	
    	if((requestCode == 33) && (resultCode == RESULT_OK)) {
    		loadQuickItems();
    		quickGrid.invalidateViews();
    		
    		Intent bi = new Intent();
	        // Announces the folder change through a broadcast so that other components listening
	        // for this action can refresh.
	        bi.setAction("ru.talvenix.home.hd.FOLDER");
	        sendBroadcast(bi);
    		
    	} else if(requestCode == 64) {
    	
	    	// A missing extra gives -1, and any value other than 1, 2 or 3 does nothing.
	    	int result = data.getIntExtra("result", -1);
	    	
	    	switch(result) {
	    	
	    	case 1: { /* Show Apps Dialog */
	    		showAllAppsDialog();
	    		break;
	    	}
	    	
	    	case 2: { /* Show Folder Dialog */
	    		
	    		// The folder picker always uses 4 columns, one for each of the four folder
	    		// entries.
	    		allDialog = new Dialog(this);
	        	allDialog.setTitle(getResources().getString(R.string.choose_folder));
	        	
	        	LinearLayout allLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
	            loadFolderItems();
	            allAdapter = new AllProgramsAdapter(getLayoutInflater(), allItems);
	            allGrid = (GridView) allLayout.findViewById(R.id.gridAllPrograms);
	            allGrid.setAdapter(allAdapter);
	            allGrid.setNumColumns(4);
	    		
	            allGrid.setVerticalSpacing(4);
	            allGrid.setHorizontalSpacing(4);
	        	allDialog.setContentView(allLayout);
	        	
	        	QuickMenuSlotListener sListener = new QuickMenuSlotListener(QuickMenu.this);
	            allGrid.setOnItemClickListener(sListener);
	            
	            allDialog.show();
	    		break;
	    	}
	    	
	    	case 3: { /* Edit Folder or Shortcut Title */
	    		
	    		// Acts on the slot that openItem stored in selectedIndex.
	    		ClockRecord c = slots.loadShortcut(selectedIndex);
	    		
	    		if((c.picture > 0) && (c.picture < 5)) {
	    			TitlesDbHelper fth = new TitlesDbHelper(this);
	    			FolderData D = fth.loadTitle(c.picture-1);
	    			
	    			Intent folderIntent = new Intent(this, FolderScreen.class);
		    		// Folders are zero-based in TitlesDbHelper, so picture 3 opens folder 2.
		    		folderIntent.putExtra("folder", c.picture-1);
		    		folderIntent.putExtra("title", D.title);
		    		folderIntent.putExtra("edit", true);
		    		
		    		startActivityForResult(folderIntent, 33);
	    		} else {
	    		
		    		Intent textIntent = new Intent(this, TextEditScreen.class);
		    		textIntent.putExtra("text", c.title);
		    		startActivityForResult(textIntent, 70);
	    		}
	    		
	    		break;
	    	}
	    	
	    	}
    	} else if(requestCode == 70) {
    		
    		String result = data.getStringExtra("text");
    		
    		// An empty title leaves the slot as it is; otherwise both the shown label and the
    		// stored record are updated.
    		if(!result.isEmpty()) {
    		
	    		ProgramInfo pi = (ProgramInfo) quickItems.get(selectedIndex);
	    		pi.label = result;
	    		quickGrid.invalidateViews();
	    		
	    		ClockRecord c = slots.loadShortcut(selectedIndex);
	    		c.title = result;
	    		slots.updateShortcut(c);
    		}
    	} else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.quick_menu);
        closeOnStop = 0;
        context = this;
        
        // A missing start extra reads as 0, the default mode that may redirect to HomeMain.
        int start_mode = getIntent().getIntExtra("start", 0);
        
        if(start_mode == 0) {
        	ClockRecord c = slots.loadShortcut(9);
        	
        	// A non-zero picture in slot 9 sends the user to HomeMain. finish only marks this
        	// activity as finishing, so the setup below still runs.
        	if(c.picture != 0) {
	        	Intent i = new Intent(getBaseContext(), HomeMain.class);
	    		startActivity(i);
	    		finish();
        	}
        }
        
        loadQuickItems();
    
        // orientationMode is passed to the adapter: 0 for portrait and 1 for landscape.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        	orientationMode = 0;
        else
        	orientationMode = 1;

        quickAdapter = new QuickMenuAdapter(this, quickItems, orientationMode);
        quickGrid = (GridView) findViewById(R.id.gridQuickMenu);
        quickGrid.setAdapter(quickAdapter);
        
        // Portrait shows the nine slots in 3 columns, and landscape uses 5.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        	quickGrid.setNumColumns(3);
        else
        	quickGrid.setNumColumns(5);
        
        DisplayMetrics metrics = new DisplayMetrics();
   	    getWindowManager().getDefaultDisplay().getMetrics(metrics);

   	    // Uses the same density-to-spacing table as the program grid; for example, 480 dpi gives
   	    // 15 px.
   	    switch(metrics.densityDpi) {
   	     default:
   	    	 quickGrid.setVerticalSpacing(5);
   	    	 quickGrid.setHorizontalSpacing(5);
   	      break;
   	     case 240:
   	    	 quickGrid.setVerticalSpacing(7);
   	    	 quickGrid.setHorizontalSpacing(7);
   	      break;
   	     case 320:
   	    	 quickGrid.setVerticalSpacing(10);
   	    	 quickGrid.setHorizontalSpacing(10);
   	    	break;
   	     case 480:
   	    	 quickGrid.setVerticalSpacing(15);
   	    	 quickGrid.setHorizontalSpacing(15);
   	    	break;
   	     case 640:
   	    	 quickGrid.setVerticalSpacing(20);
   	    	 quickGrid.setHorizontalSpacing(20);
   	    	break;
   	    }
   	    	 
        // A tap on the background outside the grid goes to its own listener.
        QuickMenuBackgroundListener bListener = new QuickMenuBackgroundListener(QuickMenu.this);
        View back = findViewById(R.id.backgroundQuickMenu);
        back.setOnClickListener(bListener);
        
        QuickMenuItemClickListener qListener = new QuickMenuItemClickListener(QuickMenu.this);
        quickGrid.setOnItemClickListener(qListener);
        
        QuickMenuItemLongClickListener qlListener = new QuickMenuItemLongClickListener(QuickMenu.this);
        quickGrid.setOnItemLongClickListener(qlListener);
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	boolean consumed = false;
    	
    	switch(keyCode) {
    	
    	// The menu key opens the About dialog, and one listener handles both of its buttons.
    	case KeyEvent.KEYCODE_MENU: { /* About */ 
    		
    		aboutDialog = new Dialog(this);
    		aboutDialog.setTitle(getResources().getString(R.string.app_name));
    		
    		LinearLayout aboutLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.about, null);
    		aboutDialog.setContentView(aboutLayout);
    		
    		QuickMenuAboutClickListener aboutListener = new QuickMenuAboutClickListener(QuickMenu.this);
    		aboutLayout.findViewById(R.id.aboutMailto).setOnClickListener(aboutListener);
    		aboutLayout.findViewById(R.id.aboutClose).setOnClickListener(aboutListener);
    		
    		aboutDialog.show();
    		consumed = true;
    		break; }
    	
    	default:
    		// All other keys keep their default handling.
    		consumed = super.onKeyDown(keyCode, event);
    		break;
    	}
    	
    	return consumed;
    }
    
    /**
     * Any new intent delivered to this running instance opens HomeMain and closes the quick menu.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);

    	Intent i = new Intent(this, HomeMain.class);
    	startActivity(i);
    	finish();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	// Once the calendar year passes a fixed value, each start shows a dialog that offers an
    	// update or closes.
    	if(Calendar.getInstance().get(Calendar.YEAR) > 2015) {
    		AlertDialog d = new AlertDialog.Builder(this).create();
    		
    		d.setTitle(R.string.app_name);
    		d.setMessage(getResources().getString(R.string.exp));
    		d.setCancelable(true);
    		d.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
    		d.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.update), new UpdateClickListener(QuickMenu.this));
    		d.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.close), new QuickMenuCancelListener(QuickMenu.this));
    		d.setCancelable(true);
    		d.show();
    	}
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	
    	// Dialogs are dismissed before finishing, so none stay open after the activity is gone.
    	if(closeOnStop == 0) {
    		if (allDialog != null && allDialog.isShowing()) allDialog.dismiss();
    		if (aboutDialog != null && aboutDialog.isShowing()) aboutDialog.dismiss();
    		finish();
    	}
    }
}
