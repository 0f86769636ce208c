/*
 * Shows weather options passed in as intent extras: units, update mode and widget mode. onCreate
 * labels each row from those values and sends every row click and the Save and Cancel clicks to
 * one WeatherSettingsClickListener. showUpdateDialog offers six update choices in a dialog whose
 * item clicks go to WeatherSettingsUpdateListener. The dialog is kept in a field so onStop can
 * close it before the activity finishes itself.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class WeatherSettings extends Activity {
	/**
	 * Filled from the launching intent in onCreate and read by the labels below; updateMode is
	 * also handed to OptionAdapter each time the update dialog is built.
	 */
	int updateMode, widgetMode;
	boolean metric;
	Context context;
	/**
	 * Null until showUpdateDialog first runs; each call replaces it with a new Dialog, and onStop
	 * closes whichever one is current.
	 */
	Dialog updateDialog;
	
	final void showUpdateDialog(){
		updateDialog = new Dialog(this);
		updateDialog.setTitle(getResources().getString(R.string.update_title));
		LinearLayout d = (LinearLayout)getLayoutInflater().inflate(R.layout.timezone_edit, null);
		ArrayList<String> t = new ArrayList<String>();
		t.clear();
		// Six choices in fixed order, update_0 through update_5, so a clicked list position lines
		// up with this order.
		t.add(getResources().getString(R.string.update_0));
		t.add(getResources().getString(R.string.update_1));
		t.add(getResources().getString(R.string.update_2));
		t.add(getResources().getString(R.string.update_3));
		t.add(getResources().getString(R.string.update_4));
		t.add(getResources().getString(R.string.update_5));
		OptionAdapter tza = new OptionAdapter(getLayoutInflater(), t, updateMode);
		ListView tz = (ListView)d.findViewById(R.id.timezoneList);
		tz.setAdapter(tza);
		updateDialog.setContentView(d);
		tz.setOnItemClickListener(new WeatherSettingsUpdateListener(this));
		updateDialog.show();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_settings);
        
        context = this;
        
        Intent i = getIntent();
        // Missing extras fall back to 0, false and 0, which the branches below show as manual
        // update, imperial units and the today widget label.
        updateMode = i.getIntExtra("update", 0);
        metric = i.getBooleanExtra("measure", false);
        widgetMode = i.getIntExtra("widget", 0);
        
        if (metric) ((TextView)findViewById(R.id.weatherSettingsMeasureText)).setText(R.string.measure_metric);
        else ((TextView)findViewById(R.id.weatherSettingsMeasureText)).setText(R.string.measure_imperial);
        
        // Only 0 reads as manual; any other updateMode, whichever dialog entry set it, shows the
        // same auto label.
        if (updateMode == 0) ((TextView)findViewById(R.id.weatherSettingsUpdateText)).setText(R.string.update_manual);
        else ((TextView)findViewById(R.id.weatherSettingsUpdateText)).setText(R.string.update_auto);
        
        if (widgetMode == 0) ((TextView)findViewById(R.id.weatherSettingsWidgetText)).setText(R.string.weather_today);
        else ((TextView)findViewById(R.id.weatherSettingsWidgetText)).setText(R.string.weather_now);
        
        WeatherSettingsClickListener c = new WeatherSettingsClickListener(this);
        findViewById(R.id.weatherSettingsTransparent).setOnClickListener(c);
        findViewById(R.id.weatherSettingsMeasure).setOnClickListener(c);
        findViewById(R.id.weatherSettingsUpdate).setOnClickListener(c);
        findViewById(R.id.weatherSettingsWidget).setOnClickListener(c);
        findViewById(R.id.weatherSettingsButtonSave).setOnClickListener(c);
        findViewById(R.id.weatherSettingsButtonCancel).setOnClickListener(c);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// The null check covers a screen where the dialog was never opened; dismissing before
    	// finish keeps an open dialog from outliving the activity.
    	if (updateDialog != null && updateDialog.isShowing()) updateDialog.dismiss();
    	// Finishing in onStop closes this screen whenever it leaves the foreground, so it is never
    	// resumed from the back stack.
    	finish();
    }
}
