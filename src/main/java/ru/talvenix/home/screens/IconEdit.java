/*
 * Edits a shortcut's picture index, title and target activity, which arrive as Intent extras.
 * onCreate shows the picture through IconTable.getIconRes and puts the title in an editable field.
 * When a target is set, it also looks up the application label and activity icon through
 * PackageManager. showPictureDialog and showAppDialog each open a grid picker in the shared dialog
 * and grid fields; their item clicks go to IconEditPictureItemClickListener and
 * IconEditAppItemClickListener. All other clicks go to IconEditClickListener, and onStop dismisses
 * any open picker and finishes the activity.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class IconEdit extends Activity {

	ImageView pictureIcon, appIcon;
	TextView appName;
	EditText editName;
	/**
	 * Created up front and reused: loadApps refills this same list rather than replacing it.
	 */
	ArrayList<ProgramInfo> apps = new ArrayList<ProgramInfo>();
	AllProgramsAdapter appAdapter;
	IconPictureAdapter pictureAdapter;
	GridView grid;
	Dialog dialog;
	int picture;
	String name, packageName, title;


	/**
	 * Copies the AppCache list into apps entry by entry. The ProgramInfo objects are shared and
	 * only the list is separate. Clearing first stops repeated opens from piling up entries:
	 * opening the picker twice with 30 cached apps leaves 30 entries, not 60.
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
	 * Uses the same grid layout, column rule and spacing as the app picker, but with a picture
	 * adapter.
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
		
		IconEditPictureItemClickListener	dpcc=new IconEditPictureItemClickListener(this);
		grid.setOnItemClickListener(dpcc);				
		
		dialog.show();		
	}
	
	/**
	 * Reloads the app list on every open, so the grid reflects the cache at that moment.
	 */
	final void showAppDialog (){
		dialog  = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose));

		LinearLayout layout_main = (LinearLayout) this.getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
		loadApps();
		appAdapter = new AllProgramsAdapter(this.getLayoutInflater(), apps);
		grid = (GridView) layout_main.findViewById(R.id.gridAllPrograms);
		grid.setAdapter(appAdapter);		
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		    grid.setNumColumns(4);
		else 
	        grid.setNumColumns(5);
		grid.setVerticalSpacing(4);
		grid.setHorizontalSpacing(4);
		dialog.setContentView(layout_main);
		
		IconEditAppItemClickListener	daic=new IconEditAppItemClickListener(this);
		grid.setOnItemClickListener(daic);		
		
		dialog.show();		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_edit);

		Intent intent = getIntent();

		// A missing picture extra becomes 0 before being mapped to a drawable.
		picture = intent.getIntExtra("picture", 0);
		title = intent.getStringExtra("title");
		name = intent.getStringExtra("name");
		packageName = intent.getStringExtra("package");
		pictureIcon = (ImageView) findViewById(R.id.imgEditPicture);		
		editName = (EditText) findViewById(R.id.editEditName);		
		appIcon = (ImageView) findViewById(R.id.imgEditAppIcon);		
		appName = (TextView) findViewById(R.id.txtEditAppName);
		pictureIcon.setImageResource(IconTable.getIconRes(picture));
		editName.setText(title);

		// The Intent must carry both "name" and "package". A missing one reads as null, and
		// isEmpty() would then throw. An empty string means no target is set, so the label and
		// icon views keep their layout defaults.
		if (!name.isEmpty() && !packageName.isEmpty()) {
			
			final PackageManager packageManager = getPackageManager();
			ApplicationInfo applicationInfo;
			
			try {
				// The label comes from the application and the icon from the specific activity,
				// and each lookup can fail on its own. An unknown package gives an empty label; an
				// unknown activity class gives the transparent icon.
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
		
		// All five views share one listener instance.
		IconEditClickListener iecl = new IconEditClickListener(this);
		findViewById(R.id.imgEditPicture).setOnClickListener(iecl);		
		findViewById(R.id.editApplication).setOnClickListener(iecl);	
		findViewById(R.id.iconEditTransparent).setOnClickListener(iecl);	
		findViewById(R.id.editButtonSave).setOnClickListener(iecl);	
		findViewById(R.id.editButtonCancel).setOnClickListener(iecl);	
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        finish();
	}
}
