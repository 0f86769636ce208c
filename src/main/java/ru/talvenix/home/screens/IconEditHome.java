/*
 * Edits a home-screen shortcut's picture index and target activity, both passed in as Intent
 * extras; unlike the titled editors, it has no text field. onCreate draws the picture from
 * IconTable.getIconRes. When package and activity names are given, it resolves the app label and
 * activity icon through PackageManager. Picture and app pickers open in the shared dialog and grid
 * fields, and their clicks go to the IconEditHome item listeners. All other clicks go to
 * IconEditHomeClickListener, and onStop dismisses any open picker and finishes the activity.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class IconEditHome extends Activity {

	ImageView pictureIcon, appIcon;
	TextView appName;
	/**
	 * A single list instance that loadApps empties and refills; each showAppDialog wraps it in a
	 * new adapter.
	 */
	ArrayList<ProgramInfo> apps = new ArrayList<ProgramInfo>();
	AllProgramsAdapter appAdapter;
	IconPictureAdapter pictureAdapter;
	GridView grid;
	Dialog dialog;
	int picture;
	String name, packageName;


	/**
	 * Copies references from the AppCache list, not the ProgramInfo objects, after clearing. The
	 * list therefore mirrors the cache exactly, with no leftovers from an earlier open.
	 */
	private void loadApps() {
		ArrayList<ProgramInfo> listeApp = AppCache.getInstance(getBaseContext()).getApps();
		if (apps == null) {
			apps = new ArrayList<ProgramInfo>(listeApp.size());
		}
		apps.clear();
		for (int i = 0; i < listeApp.size(); i++) {
			ProgramInfo info = listeApp.get(i);
			apps.add(info);
		}
	}	
	
	/**
	 * Overwrites dialog and grid, so only the picker opened last can be dismissed in onStop.
	 */
	final void showPictureDialog (){
		dialog  = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose_picture));

		LinearLayout layout_main = (LinearLayout) this.getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
		pictureAdapter = new IconPictureAdapter(this.getLayoutInflater());
		grid = (GridView) layout_main.findViewById(R.id.gridAllPrograms);
		grid.setAdapter(pictureAdapter);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		    grid.setNumColumns(4);
		else 
	        grid.setNumColumns(5);
		grid.setVerticalSpacing(4);
		grid.setHorizontalSpacing(4);
		dialog.setContentView(layout_main);
		
		IconEditHomePictureItemClickListener	dpcc=new IconEditHomePictureItemClickListener(this);
		grid.setOnItemClickListener(dpcc);			
		
		dialog.show();		
	}
	
	/**
	 * loadApps runs before the adapter is built, so the adapter sees the freshly filled list.
	 */
	final void showAppDialog (){
		dialog  = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose));

		LinearLayout layout_main = (LinearLayout) this.getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
		loadApps();
		appAdapter = new AllProgramsAdapter(this.getLayoutInflater(), apps);
		grid = (GridView) layout_main.findViewById(R.id.gridAllPrograms);
		grid.setAdapter(appAdapter);			
		// 4 columns in portrait; every other orientation value gets 5.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		    grid.setNumColumns(4);
		else 
	        grid.setNumColumns(5);
		grid.setVerticalSpacing(4);
		grid.setHorizontalSpacing(4);
		dialog.setContentView(layout_main);
		
		IconEditHomeAppItemClickListener	dhaic=new IconEditHomeAppItemClickListener(this);
		grid.setOnItemClickListener(dhaic);		
		
		dialog.show();		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_edit_home);

		Intent intent = getIntent();

		// A missing picture extra reads as 0 and is still passed to IconTable.getIconRes.
		picture = intent.getIntExtra("picture", 0);
		name = intent.getStringExtra("name");
		packageName = intent.getStringExtra("package");
		pictureIcon = (ImageView) findViewById(R.id.imgEditPicture);		
		appIcon = (ImageView) findViewById(R.id.imgEditAppIcon);		
		appName = (TextView) findViewById(R.id.txtEditAppName);
		pictureIcon.setImageResource(IconTable.getIconRes(picture));

		// Both extras must be present, because getStringExtra gives null for a missing key and
		// isEmpty() would throw. If either is empty, the target lookups are skipped.
		if (!name.isEmpty() && !packageName.isEmpty()) {
			
			final PackageManager packageManager = getPackageManager();
			ApplicationInfo applicationInfo;
			
			try {
				// Label and icon are resolved separately. A missing package blanks the label; a
				// missing activity class falls back to the transparent icon.
				applicationInfo = packageManager.getApplicationInfo(packageName, 0);
				appName.setText(packageManager.getApplicationLabel(applicationInfo));
			} catch (final NameNotFoundException e) {
				appName.setText("");
			}
			
			try {
				appIcon.setImageDrawable(packageManager.getActivityIcon(new ComponentName(packageName, name)));
			} catch (final NameNotFoundException e) {
				appIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_transparent));
			}
			
			
		}
		
		// The five views share one listener instance.
		IconEditHomeClickListener ihecl = new IconEditHomeClickListener(this);
		findViewById(R.id.imgEditPicture).setOnClickListener(ihecl);		
		findViewById(R.id.editApplication).setOnClickListener(ihecl);	
		findViewById(R.id.iconEditTransparent).setOnClickListener(ihecl);	
		findViewById(R.id.editButtonSave).setOnClickListener(ihecl);	
		findViewById(R.id.editButtonCancel).setOnClickListener(ihecl);	
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        finish();
	}
}
