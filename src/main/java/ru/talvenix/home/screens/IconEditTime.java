/*
 * Edits a link tile: the intent supplies a picture code, a title and a link, and these fill the
 * image view and two edit fields. IconEditTimeClickListener handles clicks on the icon area, the
 * background, Save and Cancel. showPicturePicker opens a grid dialog whose item clicks go to
 * IconEditTimeIconListener. onStop dismisses any open picker and finishes the activity.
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

public class IconEditTime extends Activity {
	
	String title;
	String link;
	int picture;
	
	ImageView pictureView;
	EditText titleEdit;
	EditText linkEdit;
		
	Dialog dialog;
	IconPictureAdapter pictureAdapter;
	GridView gridView;
	
	ArrayList items = new ArrayList();
	
	/**
	 * Each call replaces the dialog field with a new picker built on the all_programs_fragment
	 * grid.
	 */
	final void showPicturePicker () {
		dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose_picture));
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
		
		pictureAdapter = new IconPictureAdapter(getLayoutInflater());
		gridView = (GridView) layout.findViewById(R.id.gridAllPrograms);
		gridView.setAdapter(pictureAdapter);
		
		// The grid uses 4 columns in portrait and 5 otherwise.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			gridView.setNumColumns(4);
		else
			gridView.setNumColumns(5);
		
		gridView.setVerticalSpacing(4);
		gridView.setHorizontalSpacing(4);
		
		dialog.setContentView(layout);
		
		// The item listener gets this activity so that it can reach the screen when a picture is
		// chosen.
		IconEditTimeIconListener intentLauncher = new IconEditTimeIconListener(this);
		
		gridView.setOnItemClickListener(intentLauncher);
		
		dialog.show();		
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_edit_time);
		
		Intent intent = getIntent();
		
		// A missing picture extra defaults to 0, which IconTable still resolves to a drawable.
		picture = intent.getIntExtra("picture", 0);
		title = intent.getStringExtra("title");
		link = intent.getStringExtra("link");
		
		pictureView = (ImageView) findViewById(R.id.editTimeIconImage);
		titleEdit = (EditText) findViewById(R.id.editTimeTitle);
		linkEdit = (EditText) findViewById(R.id.editTimeLink);
		
		pictureView.setImageResource(IconTable.getIconRes(picture));
		titleEdit.setText(title);
		linkEdit.setText(link);
		
		IconEditTimeClickListener listener = new IconEditTimeClickListener(this);
		// The click listener is attached to the editTimeIcon container, not to the
		// editTimeIconImage view that shows the picture.
		findViewById(R.id.editTimeIcon).setOnClickListener(listener);
		findViewById(R.id.editTimeTransparent).setOnClickListener(listener);
		findViewById(R.id.editTimeButtonSave).setOnClickListener(listener);
		findViewById(R.id.editTimeButtonCancel).setOnClickListener(listener);		
	}

	@Override
	protected void onStop () {
		super.onStop();
		// The picker is dismissed before finish so that its window is not left behind.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		finish();
	}
	
}
