/*
 * Shows a caller's name, phone and an icon chosen by IconTable.getIconRes for the "number" extra,
 * routes clicks on the backdrop and both tiles to one InfoClickListener, and finishes as soon as
 * it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CallInfoScreen extends Activity {
	
	LinearLayout tile1;
	LinearLayout tile2;
	
	int number;
	String name;
	String phone;
	
	/**
	 * Returns RESULT_OK with "edit" false, then closes.
	 */
	final void finishWithoutEdit() {
		Intent intent = new Intent();
		intent.putExtra("edit", false);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_info);
		Intent intent = getIntent();
		number = intent.getIntExtra("number", 0);
		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		((TextView) findViewById(R.id.callContactName)).setText(name);
		((TextView) findViewById(R.id.callContactPhone)).setText(phone);
		((ImageView) findViewById(R.id.callContactIcon)).setImageDrawable(getResources().getDrawable(IconTable.getIconRes(number)));	
		tile1 = (LinearLayout) findViewById(R.id.callContactTile1);
		tile2 = (LinearLayout) findViewById(R.id.callContactTile2);
		InfoClickListener listener = new InfoClickListener(this);
		findViewById(R.id.callContactTransparent).setOnClickListener(listener);
		tile1.setOnClickListener(listener);		
		tile2.setOnClickListener(listener);		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means the screen never stays behind once hidden.
		finish();
	}

}
