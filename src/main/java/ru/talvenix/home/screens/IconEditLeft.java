/*
 * Edits a left-panel entry that is either an application shortcut or a coloured widget, chosen by
 * the "color" extra. onCreate reads picture, color, title, name and package. When color is 0, it
 * shows the app's label and activity icon from PackageManager. Otherwise it shows a widget caption
 * and a colour swatch chosen by setWidgetColorIcon. Three pickers, for picture, app and colour,
 * share the dialog and grid fields, each wired to its own IconEditLeft item listener. The panel's
 * other clicks go to IconEditLeftClickListener, and onStop dismisses any open picker and finishes
 * the activity.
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

public class IconEditLeft extends Activity {

	ImageView pictureIcon, appIcon;
	TextView appName, typeText;
	EditText titleEdit;
	/**
	 * One list instance, emptied and refilled by loadApps each time the app picker opens.
	 */
	ArrayList<ProgramInfo> apps = new ArrayList<ProgramInfo>();
	AllProgramsAdapter appAdapter;
	IconPictureAdapter pictureAdapter;
	PictureAdapter colorAdapter;
	GridView grid;
	Dialog dialog;
	/**
	 * color is a small index, not an RGB value. 0 marks an application entry, and non-zero values
	 * pick a widget swatch in setWidgetColorIcon.
	 */
	int picture, color;
	String name, packageName, title;


	/**
	 * Clears and then copies references from the AppCache list. Repeated opens therefore never
	 * duplicate entries, and the ProgramInfo objects are shared with the cache.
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
	 * Every picker replaces dialog and grid, so onStop can dismiss only the picker opened last.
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
		
		IconEditLeftPictureItemClickListener	dpcc=new IconEditLeftPictureItemClickListener(this);
		grid.setOnItemClickListener(dpcc);		
		
		dialog.show();		
	}
	
	/**
	 * Reloads apps before creating the adapter, so the grid shows the cache's current contents.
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
		
		IconEditLeftAppItemClickListener	daic=new IconEditLeftAppItemClickListener(this);
		grid.setOnItemClickListener(daic);		
		
		dialog.show();		
	}
	

	/**
	 * Uses the same colour grid adapter as the other colour pickers, but clicks go to
	 * IconEditLeftTypeItemClickListener.
	 */
	final void showColorDialog (){
		dialog  = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose_color));

		LinearLayout layout_main = (LinearLayout) this.getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
		colorAdapter = new PictureAdapter(this.getLayoutInflater());
		grid = (GridView) layout_main.findViewById(R.id.gridAllPrograms);
		grid.setAdapter(colorAdapter);	

		// 4 columns in portrait; any other orientation value gets 5.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		    grid.setNumColumns(4);
		else 
	        grid.setNumColumns(5);
		grid.setVerticalSpacing(4);
		grid.setHorizontalSpacing(4);
		dialog.setContentView(layout_main);
		
		IconEditLeftTypeItemClickListener hrcc=new IconEditLeftTypeItemClickListener(this);
		grid.setOnItemClickListener(hrcc);

		dialog.show();		
	}
	
	
	/**
	 * Reads the color field and draws the matching swatch into appIcon. 2 is red, 3 yellow, 4
	 * green, 5 cyan, 6 blue, 7 purple and 8 brown. Any other value, including 0 or 1, is grey. For
	 * example, color 6 gives bin_blue.
	 */
	final void setWidgetColorIcon ()
	{
		switch (color)
		{
			case 4: {
				appIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_green));
				break;
			}
			case 5: {
				appIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_cyan));
				break;
			}
			case 6: {
				appIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_blue));
				break;
			}
			case 2: {
				appIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_red));
				break;				
			}
			case 3: {
				appIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_yellow));
				break;
			}
			case 7: {
				appIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_purple));
				break;
			}
			case 8: {
				appIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_brown));
				break;
			}
			default: {
				appIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_grey));
				break;
			}
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_edit_left);

		Intent intent = getIntent();

		picture = intent.getIntExtra("picture", 0);
		// A missing color extra reads as 0, so the entry is shown as an application.
		color =  intent.getIntExtra("color", 0);
		title = intent.getStringExtra("title");
		name = intent.getStringExtra("name");
		packageName = intent.getStringExtra("package");
		pictureIcon = (ImageView) findViewById(R.id.editLeftPictureIcon);		
		titleEdit = (EditText) findViewById(R.id.editLeftTitle);		
		appIcon = (ImageView) findViewById(R.id.editLeftAppIcon);		
		appName = (TextView) findViewById(R.id.editLeftAppName);
		typeText = (TextView) findViewById(R.id.editLeftType);
		
		// "name" and "package" are only read on the application branch. Only when color is 0 must
		// both extras be present, since a null would make isEmpty() throw.
		if (color == 0)
		{
			typeText.setText(R.string.dockbar_app);
			if (!name.isEmpty() && !packageName.isEmpty()) {
				
				final PackageManager packageManager = getPackageManager();
				ApplicationInfo applicationInfo;
				
				try {
					// An unknown package blanks the label. An unknown activity class separately
					// falls back to the transparent icon.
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
		} else {
			// For a widget, the app row is reused to show the colour caption and swatch instead of
			// an application.
			typeText.setText(R.string.widget_title);
			appName.setText(R.string.edit_widget_color);
			setWidgetColorIcon();
		}		
		
		// The picture and title are filled on both branches.
		pictureIcon.setImageResource(IconTable.getIconRes(picture));
		titleEdit.setText(title);
		
		// Six views share one listener instance, including the type-setting row that the app
		// editors lack.
		IconEditLeftClickListener ieclcl = new IconEditLeftClickListener(this);
		findViewById(R.id.editLeftPicture).setOnClickListener(ieclcl);		
		findViewById(R.id.editLeftApplication).setOnClickListener(ieclcl);	
		findViewById(R.id.editLeftTransparent).setOnClickListener(ieclcl);	
		findViewById(R.id.editLeftButtonSave).setOnClickListener(ieclcl);	
		findViewById(R.id.editLeftButtonCancel).setOnClickListener(ieclcl);	
		findViewById(R.id.editLeftTypeSetting).setOnClickListener(ieclcl);	
	}
	
	/**
	 * Any open picker is dismissed before finish(), and the activity does not outlive being
	 * stopped.
	 */
	@Override
    protected void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        finish();
	}
}
