/*
 * Edits four color settings and three mode settings, all received as ints in the launching intent.
 * onCreate reads them, sets each row's icon and text from the values, and attaches one
 * HomeLeftSettingsClickListener to every row, to the save and cancel buttons and to the
 * background. The mode and color pickers are dialogs built by showModeDialog and showColorDialog.
 * Each of these records the row id in selected and passes item clicks to its own listener, which
 * is given this activity. onStop dismisses any open dialog and then finishes.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class HomeLeftSettings extends Activity {

	/**
	 * Holds only the most recently built dialog: each show call replaces it, and onStop dismisses
	 * only the one stored here.
	 */
	Dialog dialog;
	int color1, color2, color3, color4;
	int mode1, mode2, mode3;
	TextView mode1Text, mode2Text, mode4Text;
	ImageView color1Icon, color2Icon, color3Icon, color4Icon;
	ImageView mode1Icon, mode2Icon, mode4Icon;
	GridView gridView;
	PictureAdapter pictureAdapter;
	/**
	 * Each show call sets this to the row id before building the dialog; nothing in this class
	 * reads it back.
	 */
	int selected = 0;

	/**
	 * Reuses the timezone_edit layout and its list for the mode choices. Row id 4 gets adapter
	 * mode 1 and any other id gets mode 0, so that row lists different entries.
	 */
	final void showModeDialog(final int id) {
		selected = id;
		dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.widget_choose));
		final LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.timezone_edit, null);
		int mode = 0;
		if (id == 4) {
			mode = 1;
		}
		final HomeLeftModeAdapter adapter = new HomeLeftModeAdapter(getLayoutInflater(), mode);
		final ListView listView = (ListView) view.findViewById(R.id.timezoneList);
		listView.setAdapter(adapter);
		dialog.setContentView(view);
		final HomeLeftModeItemClickListener clickListener = new HomeLeftModeItemClickListener(this);
		listView.setOnItemClickListener(clickListener);
		dialog.show();
	}

	/**
	 * Codes 1-7 select a colored bin icon. Any other value shows grey, including 0, the default
	 * when the intent lacks the extra.
	 */
	final void setColorIcon(final int color, final ImageView iv) {
		switch (color) {
		case 1:
			iv.setImageDrawable(this.getResources().getDrawable(R.drawable.bin_red));
			return;
		case 2:
			iv.setImageDrawable(this.getResources().getDrawable(R.drawable.bin_yellow));
			return;
		case 3:
			iv.setImageDrawable(this.getResources().getDrawable(R.drawable.bin_green));
			return;
		case 4:
			iv.setImageDrawable(this.getResources().getDrawable(R.drawable.bin_cyan));
			return;
		case 5:
			iv.setImageDrawable(this.getResources().getDrawable(R.drawable.bin_blue));
			return;
		case 6:
			iv.setImageDrawable(this.getResources().getDrawable(R.drawable.bin_purple));
			return;
		case 7:
			iv.setImageDrawable(this.getResources().getDrawable(R.drawable.bin_brown));
			return;
		default:
			iv.setImageDrawable(this.getResources().getDrawable(R.drawable.bin_grey));
		}
	}

	/**
	 * Reuses the all_programs_fragment grid for the palette and builds a fresh PictureAdapter on
	 * each call. Portrait gets 4 columns; any other orientation gets 5.
	 */
	final void showColorDialog(final int id) {
		selected = id;
		dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose_color));
		final LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
		pictureAdapter = new PictureAdapter(getLayoutInflater());
		gridView = (GridView) view.findViewById(R.id.gridAllPrograms);
		gridView.setAdapter(pictureAdapter);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			gridView.setNumColumns(4);
		} else {
			gridView.setNumColumns(5);
		}
		gridView.setVerticalSpacing(4);
		gridView.setHorizontalSpacing(4);
		dialog.setContentView(view);
		final HomeLeftColorItemClickListener clickListener = new HomeLeftColorItemClickListener(this);
		gridView.setOnItemClickListener(clickListener);
		dialog.show();
	}

	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_left_settings);
		context = this;
		//Getting settings from Intent
		final Intent intent = getIntent();
		// Absent extras default to 0, which setColorIcon shows as grey and the mode switches show
		// as their default entry.
		color1 = intent.getIntExtra("color1", 0);
		color2 = intent.getIntExtra("color2", 0);
		color3 = intent.getIntExtra("color3", 0);
		color4 = intent.getIntExtra("color4", 0);
		mode1 = intent.getIntExtra("mode1", 0);
		mode2 = intent.getIntExtra("mode2", 0);
		mode3 = intent.getIntExtra("mode3", 0);
		//Finding the views that show color and mode settings
		color1Icon = (ImageView) findViewById(R.id.homeSettingsColor1Icon);
		color2Icon = (ImageView) findViewById(R.id.homeSettingsColor2Icon);
		color3Icon = (ImageView) findViewById(R.id.homeSettingsColor3Icon);
		color4Icon = (ImageView) findViewById(R.id.homeSettingsColor4Icon);
		mode1Text = (TextView) findViewById(R.id.homeSettingsMode1Text);
		mode2Text = (TextView) findViewById(R.id.homeSettingsMode2Text);
		mode4Text = (TextView) findViewById(R.id.homeSettingsMode4Text);
		mode1Icon = (ImageView) findViewById(R.id.homeSettingsMode1Icon);
		mode2Icon = (ImageView) findViewById(R.id.homeSettingsMode2Icon);
		mode4Icon = (ImageView) findViewById(R.id.homeSettingsMode4Icon);
		//Set mode
		switch (mode1) {
		case 2:
			mode1Text.setText(this.getResources().getString(R.string.left_3));
			mode1Icon.setImageResource(R.drawable.left_clock);
			break;
		case 4:
			mode1Text.setText(this.getResources().getString(R.string.left_4));
			mode1Icon.setImageResource(R.drawable.left_calendar);
			break;
		default:
			mode1Text.setText(this.getResources().getString(R.string.left_2));
			mode1Icon.setImageResource(R.drawable.mode_4);
			break;
		}
		switch (mode2) {
		case 2:
			mode2Text.setText(this.getResources().getString(R.string.left_3));
			mode2Icon.setImageResource(R.drawable.left_clock);
			break;
		case 4:
			mode2Text.setText(this.getResources().getString(R.string.left_4));
			mode2Icon.setImageResource(R.drawable.left_calendar);
			break;
		default:
			mode2Text.setText(this.getResources().getString(R.string.left_2));
			mode2Icon.setImageResource(R.drawable.mode_4);
			break;
		}
		// The value of mode3 drives the Mode4 text and icon: 7 shows the list entry, and anything
		// else shows the mode_4 entry.
		switch (mode3) {
		case 7:
			mode4Text.setText(this.getResources().getString(R.string.left_1));
			mode4Icon.setImageResource(R.drawable.left_list);
			break;
		default:
			mode4Text.setText(this.getResources().getString(R.string.left_2));
			mode4Icon.setImageResource(R.drawable.mode_4);
			break;
		}
		//Set color
		setColorIcon(color1, color1Icon);
		setColorIcon(color2, color2Icon);
		setColorIcon(color3, color3Icon);
		setColorIcon(color4, color4Icon);
		// A single listener instance, given this activity, handles the background, all four color
		// rows, all four mode rows and both buttons.
		HomeLeftSettingsClickListener clickListener = new HomeLeftSettingsClickListener(this);
		findViewById(R.id.homeSettingsTransparent).setOnClickListener(clickListener);
		findViewById(R.id.homeSettingsColor1).setOnClickListener(clickListener);
		findViewById(R.id.homeSettingsColor2).setOnClickListener(clickListener);
		findViewById(R.id.homeSettingsColor3).setOnClickListener(clickListener);
		findViewById(R.id.homeSettingsColor4).setOnClickListener(clickListener);
		findViewById(R.id.homeSettingsMode1).setOnClickListener(clickListener);
		findViewById(R.id.homeSettingsMode2).setOnClickListener(clickListener);
		findViewById(R.id.homeSettingsMode3).setOnClickListener(clickListener);
		findViewById(R.id.homeSettingsMode4).setOnClickListener(clickListener);
		findViewById(R.id.homeSettingsButtonSave).setOnClickListener(clickListener);
		findViewById(R.id.homeSettingsButtonCancel).setOnClickListener(clickListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The dialog is dismissed before finish so its window does not stay attached to a
		// finishing activity. The null check covers the case where no picker was ever opened.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		finish();
	}

}
