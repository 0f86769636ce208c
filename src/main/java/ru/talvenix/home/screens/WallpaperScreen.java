/*
 * Lets the user pick wallpaper in one of three ways: a dialog listing the activities that answer
 * ACTION_SET_WALLPAPER, the system live wallpaper chooser, or the settings screen of the live
 * wallpaper now in use. These are reached from the options menu or from a MenuWallpaper activity
 * started for request code 48. The dialog also opens right away when the launching intent carries
 * a true "menu" extra. The pendingChooser flag links each launch of another screen to onStop: set
 * to 1 before the launch, it lets the next stop pass once, while a stop with the flag at 0 closes
 * the dialog and finishes this activity.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperScreen extends Activity {

	/**
	 * Set to 1 just before another activity starts; onStop uses it to tell a stop caused by that
	 * launch (skipped once, reset to 0) from the user leaving the screen (finish).
	 */
	int pendingChooser = 0;
	boolean openMenuOnStart = false;
	/**
	 * Raw list of ProgramInfo entries; since it starts non-null, loadWallpapers clears and refills
	 * this same list object each time the dialog opens.
	 */
	ArrayList wallpapers = new ArrayList();
	/**
	 * Kept so onStop can dismiss the dialog before finishing; each call to showWallpaperDialog
	 * replaces it with a new dialog.
	 */
	Dialog wallpaperDialog;
	
	//Показать список выбора обоев
	void showWallpaperDialog() {
		wallpaperDialog = new Dialog(this);
		wallpaperDialog.setTitle(getResources().getString(R.string.select_wallpaper));
		// The timezone_edit layout is reused only for its timezoneList ListView.
		LinearLayout wallpaperLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.timezone_edit, null);
		// The list must be filled before the adapter is built around it.
		loadWallpapers();
		AppsListAdapter wallpaperAdapter = new AppsListAdapter(this.getLayoutInflater(), wallpapers);
		ListView wallpaperList = (ListView)wallpaperLayout.findViewById(R.id.timezoneList);
		wallpaperList.setAdapter(wallpaperAdapter);
		wallpaperDialog.setContentView(wallpaperLayout);
		// The click listener is given this activity.
		wallpaperList.setOnItemClickListener(new WallpaperItemClickListener(WallpaperScreen.this));
		wallpaperDialog.show();
	}

	//Загрузить список обоев
	private void loadWallpapers() {
		//Получить список приложений для настройи обоев
		Intent wallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER, null);
    	PackageManager packageManager = getPackageManager();
    	// Flags 0 means no extra match filtering; the result is then sorted by each activity's
    	// label.
    	List wallpaperList = packageManager.queryIntentActivities(wallpaperIntent, 0);
    	Collections.sort(wallpaperList, new ResolveInfo.DisplayNameComparator(packageManager));
    	if (wallpaperList != null) {
    		final int sz = wallpaperList.size();
    		// The field is initialised non-null, so the usual path clears and refills the existing
    		// list.
    		if (wallpapers == null) {
    			wallpapers = new ArrayList(sz);
    		} else {
    			wallpapers.clear();
    		}
    		for (int n = 0; n < sz; n++) {
    			ProgramInfo app = new ProgramInfo();
    			ResolveInfo ri = (ResolveInfo)wallpaperList.get(n);
    			app.label = ri.loadLabel(packageManager);
    			// Each entry's launch intent starts the wallpaper app in its own task, kept out of
    			// the recents list.
    			int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
   			 	// The component is the app package plus the activity class, the same pair stored
   			 	// in packageName and className.
   			 	app.setLauncherIntent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name), flags);
   			 	app.icon = ri.activityInfo.loadIcon(packageManager);
   			 	app.packageName = ri.activityInfo.applicationInfo.packageName;
   			 	app.className = ri.activityInfo.name;
   			 	wallpapers.add(app);
    		}
    	}
	}

	//Открыть меню выбора обоев
	public final void openWallpaperMenu() {
		// Set before the launch so the stop caused by MenuWallpaper opening does not finish this
		// screen.
		pendingChooser = 1;
		final Intent i = new Intent(getBaseContext(), MenuWallpaper.class);
		// Request code 48 is the only one onActivityResult acts on.
		startActivityForResult(i, 48);
	}

	//Обработать результаты выбора по меню
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		if (result == RESULT_OK && request == 48) {
			// The chosen option arrives in the "result" extra; a missing extra gives -1, which
			// matches no case and does nothing.
			int r = data.getIntExtra("result", -1);
			switch (r) {
				case 1:
					//Показать выбор статических обоев
					showWallpaperDialog();
					break;
				case 2:
					//Показать выбор живых обоев
					pendingChooser = 1;
					Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					startActivity(intent);
					break;
				case 3:
					//Показать параметры текущих обоев
					WallpaperManager manager = WallpaperManager.getInstance(getBaseContext());
					WallpaperInfo current = manager.getWallpaperInfo();
					if (current != null) {
						// The change-live-wallpaper intent is only sent above API level 15; at 15
						// or below this case ends with no screen and no message.
						if (Build.VERSION.SDK_INT > 15) {
							pendingChooser = 1;
							intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
							intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, current.getComponent());
							startActivity(intent);
						}
					} else {
						// A null WallpaperInfo means a static image wallpaper, which has no
						// settings screen to open.
						Toast.makeText(this, getResources().getString(R.string.wallpaper_no_settings), Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper);
        Intent intent = getIntent();
        openMenuOnStart = intent.getBooleanExtra("menu", false);
        if (openMenuOnStart) {
        	showWallpaperDialog();
        }
        WallpaperLongClickListener listener = new WallpaperLongClickListener(this);
        // One listener serves both long and short clicks on the transparent background view.
        findViewById(R.id.wallpaperTransparent).setOnLongClickListener(listener);
        findViewById(R.id.wallpaperTransparent).setOnClickListener(listener);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wallpaper_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        	case R.id.menu_wp_1:
        		//Показать выбор стандартных обоев
        		showWallpaperDialog();
        		break;
        	case R.id.menu_wp_2:
        		//Показать выбор живых обоев
        		pendingChooser = 1;
        		Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        		startActivity(intent);
        		break;
        	case R.id.menu_wp_3:
        		//Показать параметры текущих обоев
        		pendingChooser = 0;
        		WallpaperManager manager = WallpaperManager.getInstance(getBaseContext());
        		WallpaperInfo current = manager.getWallpaperInfo();
        		if (current != null) {
        			if (Build.VERSION.SDK_INT > 15) {
        				pendingChooser = 1;
        				intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, current.getComponent());
        				startActivity(intent);
        			}
        		} else {
        			Toast.makeText(this, getResources().getString(R.string.wallpaper_no_settings), Toast.LENGTH_SHORT).show();
        		}
        		break;
        }
        // Handled items still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

	@Override
    protected void onStop() {
    	super.onStop();
    	// A pending launch uses up the flag, so only the first stop after it is skipped; the next
    	// stop finishes.
    	if (pendingChooser != 0) {
    		pendingChooser = 0;
    	} else {
    		// Dismissed before finishing so the dialog window does not outlive the activity.
    		if (wallpaperDialog != null && wallpaperDialog.isShowing()) {
    			wallpaperDialog.dismiss();
    		}
    		finish();
    	}
    }
}
