/*
 * Shows the home widget menu. The scale label reflects the boolean extra "scale", and one
 * MenuWidgetClickListener handles the background and the four tiles. The activity finishes
 * whenever it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class MenuWidget extends Activity {
	
	@Override
	public void onCreate (Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_widget);

		Intent intent = getIntent();
		// A true value shows the 100% scale label; false, or a missing extra, shows the 75% label.
		boolean scale = intent.getBooleanExtra("scale", false);
		String text = scale?getResources().getString(R.string.scale_100):getResources().getString(R.string.scale_75);
		((TextView) findViewById(R.id.homeWidgetScale)).setText(text);
		
		MenuWidgetClickListener listener = new MenuWidgetClickListener(this);
		
		findViewById(R.id.homeWidgetTransparent).setOnClickListener(listener);
		findViewById(R.id.homeWidgetTile1).setOnClickListener(listener);
		findViewById(R.id.homeWidgetTile2).setOnClickListener(listener);
		findViewById(R.id.homeWidgetTile3).setOnClickListener(listener);
		findViewById(R.id.homeWidgetTile4).setOnClickListener(listener);
	}
		
	@Override
	protected void onStop () {
		super.onStop();
		finish();
	}
		
}
