/*
 * Lets the user view and change two colour choices and two mode choices handed in as Intent
 * extras. onCreate reads color1, color2, mode1 and mode2, shows a drawable and label for each, and
 * routes clicks on seven views to one HomeRightSettingsClickListener. showColorDialog opens a grid
 * picker whose item clicks go to HomeRightColorItemClickListener. The dialog field is shared with
 * onStop, which dismisses any open picker and then finishes the activity.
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
import android.widget.TextView;

public class HomeRightSettings extends Activity {

	/**
	 * These fields have package access, so other classes in this package can reach them through
	 * the activity instance passed to the listeners.
	 */
	ImageView color1Icon, color2Icon, mode1Icon, mode2Icon;
	TextView mode1Text, mode2Text;
	GridView grid;
	PictureAdapter colorAdapter;
	Dialog dialog;
	Context context;
	int selectedIndex = 0;
	/**
	 * Colours are RGB ints matched in setColorIcon. A mode is read only as zero or non-zero.
	 */
	int color1, color2, mode1, mode2;
	
	
	/**
	 * Builds a new Dialog on every call and overwrites the dialog field, so onStop can only
	 * dismiss the most recent one. It reuses the all_programs_fragment layout just for its grid.
	 */
	final void showColorDialog (){
		dialog  = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose_color));

		LinearLayout layout_main = (LinearLayout) this.getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
		colorAdapter = new PictureAdapter(this.getLayoutInflater());
		grid = (GridView) layout_main.findViewById(R.id.gridAllPrograms);
		grid.setAdapter(colorAdapter);	

		// Any orientation other than portrait, including undefined or square, gets 5 columns.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		    grid.setNumColumns(4);
		else 
	        grid.setNumColumns(5);
		grid.setVerticalSpacing(4);
		grid.setHorizontalSpacing(4);
		dialog.setContentView(layout_main);
		
		// The listener is given the activity, so a picked grid item can act on this screen's
		// fields and views.
		HomeRightColorItemClickListener	hrcc=new HomeRightColorItemClickListener(this);
		grid.setOnItemClickListener(hrcc);

		dialog.show();		
	}

	
	
	// colors are stored as plain RGB values without alpha
	final void setColorIcon (int color, ImageView im)
	{
		// Only these seven RGB values have their own drawable; anything else shows bin_grey. For
		// example, 0x800000 gives bin_red. The value 0, which onCreate uses when an extra is
		// missing, gives grey. So does 0xFF800000, because the alpha byte stops it matching
		// 0x800000.
		switch (color)
		{
			case 0x008000: {
				im.setImageDrawable(getResources().getDrawable(R.drawable.bin_green));
				break;
			}
			case 0x008080: {
				im.setImageDrawable(getResources().getDrawable(R.drawable.bin_cyan));
				break;
			}
			case 0x002080: {
				im.setImageDrawable(getResources().getDrawable(R.drawable.bin_blue));
				break;
			}
			case 0x800000: {
				im.setImageDrawable(getResources().getDrawable(R.drawable.bin_red));
				break;				
			}
			case 0x808000: {
				im.setImageDrawable(getResources().getDrawable(R.drawable.bin_yellow));
				break;
			}
			case 0x800080: {
				im.setImageDrawable(getResources().getDrawable(R.drawable.bin_purple));
				break;
			}
			case 0x804000: {
				im.setImageDrawable(getResources().getDrawable(R.drawable.bin_brown));
				break;
			}
			default: {
				im.setImageDrawable(getResources().getDrawable(R.drawable.bin_grey));
				break;
			}
		}
		
	}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_right_settings);
		context = this;
		Intent intent = getIntent();
		// A missing extra reads as 0, which shows the grey colour icon or the first mode.
		color1 = intent.getIntExtra("color1", 0);
		color2 = intent.getIntExtra("color2", 0);
		mode1 = intent.getIntExtra("mode1", 0);
		mode2 = intent.getIntExtra("mode2", 0);
		color1Icon = (ImageView) findViewById(R.id.homeSettingsColor1Icon);		
		color2Icon = (ImageView) findViewById(R.id.homeSettingsColor2Icon);
		mode1Icon = (ImageView) findViewById(R.id.homeSettingsMode1Icon);
		mode2Icon = (ImageView) findViewById(R.id.homeSettingsMode2Icon);
		mode1Text = (TextView) findViewById(R.id.homeSettingsMode1Text);		
		mode2Text = (TextView) findViewById(R.id.homeSettingsMode2Text);		
		// Only 0 selects widget_1 and mode_1. Any other value, such as 1 or 2, selects widget_2
		// and mode_2.
		if (mode1 == 0)
			{
			mode1Text.setText(R.string.widget_1);
			mode1Icon.setImageDrawable(getResources().getDrawable(R.drawable.mode_1));
			}
		else 
		{
			mode1Text.setText(R.string.widget_2);
			mode1Icon.setImageDrawable(getResources().getDrawable(R.drawable.mode_2));
		}
		if (mode2 == 0)
		{
		mode2Text.setText(R.string.widget_1);
		mode2Icon.setImageDrawable(getResources().getDrawable(R.drawable.mode_1));
		}
		else
		{
			mode2Text.setText(R.string.widget_2);
			mode2Icon.setImageDrawable(getResources().getDrawable(R.drawable.mode_2));			
		}
		setColorIcon(color1, color1Icon);
		setColorIcon(color2, color2Icon);	
		
		// A single listener instance is shared by all seven clickable views, including the Save
		// and Cancel buttons.
		HomeRightSettingsClickListener hrsc=new HomeRightSettingsClickListener(this);
		findViewById(R.id.homeSettingsTransparent).setOnClickListener(hrsc);
		findViewById(R.id.homeSettingsColor1).setOnClickListener(hrsc);
		findViewById(R.id.homeSettingsMode1).setOnClickListener(hrsc);
		findViewById(R.id.homeSettingsColor2).setOnClickListener(hrsc);
		findViewById(R.id.homeSettingsMode2).setOnClickListener(hrsc);
		findViewById(R.id.homeSettingsButtonSave).setOnClickListener(hrsc);
		findViewById(R.id.homeSettingsButtonCancel).setOnClickListener(hrsc);
			
	}
	
	/**
	 * The picker is dismissed before finish(). Because finish() runs in onStop, this screen never
	 * survives going into the background; returning to it needs a fresh launch with new extras.
	 */
	@Override
    protected void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        finish();
	}	
}
