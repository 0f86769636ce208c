/*
 * Edits a phone shortcut: the intent supplies a picture code, a title, a name and a package. The
 * picture, the title and the name are shown in the image view, the title field and the number
 * field. IconEditPhoneClickListener handles the screen's clicks. showPicturePicker opens a grid
 * dialog whose item clicks go to IconEditPhoneIconListener. onStop dismisses any open picker and
 * finishes the activity.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class IconEditPhone extends Activity {
	
	String title;
	String name;
	String packageName;
	int picture;
	
	ImageView pictureView;
	EditText titleEdit;
	EditText numberEdit;
		
	Dialog dialog;
	IconPictureAdapter pictureAdapter;
	GridView gridView;
	
	ArrayList items = new ArrayList();
	
	/**
	 * Creates a fresh dialog on each call and keeps it in the dialog field, so onStop only has to
	 * close the latest picker.
	 */
	final void showPicturePicker () {
		dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose_picture));
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
		
		pictureAdapter = new IconPictureAdapter(getLayoutInflater());
		gridView = (GridView) layout.findViewById(R.id.gridAllPrograms);
		gridView.setAdapter(pictureAdapter);

		// The grid uses 4 columns in portrait and 5 in any other orientation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			gridView.setNumColumns(4);
		else
			gridView.setNumColumns(5);
		
		gridView.setVerticalSpacing(4);
		gridView.setHorizontalSpacing(4);
		
		dialog.setContentView(layout);
		
		// The item listener is given this activity so that a selection can be passed back to the
		// screen.
		IconEditPhoneIconListener intentLauncher = new IconEditPhoneIconListener(this);
		
		gridView.setOnItemClickListener(intentLauncher);
		
		dialog.show();		
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_edit_phone);
		
		Intent intent = getIntent();
		
		// A missing picture extra gives 0, and IconTable turns that code into the drawable
		// shown.
		picture = intent.getIntExtra("picture", 0);
		title = intent.getStringExtra("title");
		// The name extra is what fills numberEdit. The package extra is only stored in a field and
		// is not shown.
		name = intent.getStringExtra("name");
		packageName = intent.getStringExtra("package");
		
		pictureView = (ImageView) findViewById(R.id.imgEditPhonePicture);
		titleEdit = (EditText) findViewById(R.id.editPhoneEditName);
		numberEdit = (EditText) findViewById(R.id.editPhoneNumber);
					
		pictureView.setImageResource(IconTable.getIconRes(picture));
		titleEdit.setText(title);
		numberEdit.setText(name);
				
		// A single listener instance serves the picture, the transparent background, Save and
		// Cancel.
		IconEditPhoneClickListener listener = new IconEditPhoneClickListener(this);
		findViewById(R.id.imgEditPhonePicture).setOnClickListener(listener);
		findViewById(R.id.iconEditPhoneTransparent).setOnClickListener(listener);
		findViewById(R.id.editPhoneButtonSave).setOnClickListener(listener);
		findViewById(R.id.editPhoneButtonCancel).setOnClickListener(listener);
	}
	
	@Override
	protected void onStop () {
		super.onStop();
		// The picker is closed before finish so that no dialog window outlives the activity.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		finish();
	}
	
}
