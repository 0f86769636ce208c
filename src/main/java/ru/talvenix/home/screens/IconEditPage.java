/*
 * Edits a page tile: the launching intent supplies a picture code, a title and a color code, and
 * the screen shows the picture, an editable name and a bin icon tinted by the color.
 * IconEditPageClickListener receives the clicks on the screen's five views. The two picker methods
 * each open a grid dialog whose item clicks go to a listener that is handed this activity. The
 * dialog field holds the most recently opened picker, and onStop dismisses it before finishing, so
 * the screen does not survive leaving the foreground.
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
import android.widget.TextView;

import java.util.ArrayList;

public class IconEditPage extends Activity {

	String title;
	int picture;
	int color;

	ImageView pictureView;
	EditText nameEdit;
	ImageView appIconView;
	TextView appNameView;

	Dialog dialog;
	IconPictureAdapter pictureAdapter;
	GridView gridView;
	PictureAdapter colorAdapter;

	ArrayList items = new ArrayList();

	/**
	 * Builds a new Dialog on each call and stores it in the dialog field, replacing any earlier
	 * one; the grid reuses the all_programs_fragment layout and looks up its gridAllPrograms view.
	 */
	final void showPicturePicker() {
		dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose_picture));
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.all_programs_fragment, null);

		pictureAdapter = new IconPictureAdapter(getLayoutInflater());
		gridView = (GridView) layout.findViewById(R.id.gridAllPrograms);
		gridView.setAdapter(pictureAdapter);

		// Portrait gets 4 columns; landscape and any other orientation value get 5.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			gridView.setNumColumns(4);
		else
			gridView.setNumColumns(5);

		gridView.setVerticalSpacing(4);
		gridView.setHorizontalSpacing(4);

		dialog.setContentView(layout);

		// The listener is constructed with this activity, so the item click handler can reach the
		// activity.
		IconEditPageIconListener intentLauncher = new IconEditPageIconListener(
				this);

		gridView.setOnItemClickListener(intentLauncher);

		dialog.show();
	}

	/**
	 * Same grid setup as the picture picker, but it uses PictureAdapter and the mode listener
	 * instead.
	 */
	final void showColorPicker() {
		// Like the picture picker, this overwrites the dialog field, so onStop only dismisses the
		// picker opened last.
		dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose_color));
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.all_programs_fragment, null);

		colorAdapter = new PictureAdapter(getLayoutInflater());
		gridView = (GridView) layout.findViewById(R.id.gridAllPrograms);
		gridView.setAdapter(colorAdapter);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			gridView.setNumColumns(4);
		else
			gridView.setNumColumns(5);

		gridView.setVerticalSpacing(4);
		gridView.setHorizontalSpacing(4);

		dialog.setContentView(layout);

		IconEditPageModeListener intentLauncher = new IconEditPageModeListener(
				this);

		gridView.setOnItemClickListener(intentLauncher);

		dialog.show();
	}

	/**
	 * Maps color codes 1 to 7 to the tinted bin drawables; for example, color 3 selects bin_green.
	 * Code 0, which is also what a missing extra gives, and any other value fall to the grey bin.
	 * It writes to appIconView, so it must run only after that view is looked up.
	 */
	final void updateBinIcon() {
		switch (color) {
		case (1):
			appIconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bin_red));
			break;
		case (2):
			appIconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bin_yellow));
			break;
		case (3):
			appIconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bin_green));
			break;
		case (4):
			appIconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bin_cyan));
			break;
		case (5):
			appIconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bin_blue));
			break;
		case (6):
			appIconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bin_purple));
			break;
		case (7):
			appIconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bin_brown));
			break;
		default:
			appIconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bin_grey));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_edit);

		Intent intent = getIntent();

		// A missing picture or color extra yields 0, which shows the picture for code 0 and the
		// grey bin.
		picture = intent.getIntExtra("picture", 0);
		title = intent.getStringExtra("title");
		color = intent.getIntExtra("color", 0);

		pictureView = (ImageView) findViewById(R.id.imgEditPicture);
		nameEdit = (EditText) findViewById(R.id.editEditName);
		appIconView = (ImageView) findViewById(R.id.imgEditAppIcon);
		appNameView = (TextView) findViewById(R.id.txtEditAppName);

		pictureView.setImageResource(IconTable.getIconRes(picture));
		nameEdit.setText(title);
		// The label under the bin icon is a fixed string, not the title, because this screen
		// previews a page color.
		appNameView.setText(getResources().getString(R.string.page_color));
		// Runs after the findViewById calls above because updateBinIcon writes into appIconView.
		updateBinIcon();

		// A single listener instance is attached to all five views.
		IconEditPageClickListener listener = new IconEditPageClickListener(this);
		findViewById(R.id.imgEditPicture).setOnClickListener(listener);
		findViewById(R.id.editApplication).setOnClickListener(listener);
		findViewById(R.id.iconEditTransparent).setOnClickListener(listener);
		findViewById(R.id.editButtonSave).setOnClickListener(listener);
		findViewById(R.id.editButtonCancel).setOnClickListener(listener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The open picker is dismissed before finish so that its window is not left attached to a
		// finishing activity.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		finish();
	}

}
