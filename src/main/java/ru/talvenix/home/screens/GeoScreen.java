/*
 * Shows a city's coordinates and its sunrise and sunset times, all received as strings in the
 * launching intent, and marks the city on a map image. onCreate writes a labelled line for each
 * value. When both coordinates are present and the latitude lies outside the polar cut-offs, it
 * turns latitude and longitude into pixel offsets with a piecewise formula. It scales those
 * offsets for the base layout and for screen density, then translates the meridian, parallel and
 * cross views to them. One click listener serves both the background and the map, and the activity
 * finishes on stop.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GeoScreen extends Activity {

	/**
	 * All values arrive as strings; latitude and longitude are parsed to float only to place the
	 * markers.
	 */
	String city, country, latitude, longitude, sunrise, sunset;
	TextView latitudeView, longitudeView, sunriseView, sunsetView, cityTopView, cityBottomView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geo);
		latitudeView = (TextView) findViewById(R.id.geoLatitude);
		longitudeView = (TextView) findViewById(R.id.geoLongitude);
		sunriseView = (TextView) findViewById(R.id.geoSunrise);
		sunsetView = (TextView) findViewById(R.id.geoSunset);
		cityTopView = (TextView) findViewById(R.id.geoCityTop);
		cityBottomView = (TextView) findViewById(R.id.geoCityBottom);
		//Taking data from Intent
		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		country = intent.getStringExtra("country");
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");
		sunrise = intent.getStringExtra("sunrise");
		sunset = intent.getStringExtra("sunset");
		//Shows data on these TextViews
		latitudeView.setText(getResources().getString(R.string.geo_latitude) + " " + latitude);
		longitudeView.setText(getResources().getString(R.string.geo_longitude) + " " + longitude);
		sunriseView.setText(getResources().getString(R.string.geo_sunrise) + " " + sunrise);
		sunsetView.setText(getResources().getString(R.string.geo_sunset) + " " + sunset);
		GeoClickListener clickListener = new GeoClickListener(this);
		findViewById(R.id.geoTransparent).setOnClickListener(clickListener);
		findViewById(R.id.geoMap).setOnClickListener(clickListener);
		//Is there data of latitude and longitude?
		if (!latitude.isEmpty() && !longitude.isEmpty()) {
			float lat = Float.parseFloat(latitude);
			float longi = Float.parseFloat(longitude);
			//If it's in polar regions show only city name
			if (lat > 80 || lat < -55) {
				cityBottomView.setText(city + ", " + country);
			} else {
				// Find north or south
				if (lat > 0) {
					cityBottomView.setText(city + ", " + country);
				} else {
					cityTopView.setText(city + ", " + country);
				}
				// The point on the longitude axis
				float p1x = (float) (360 + (longi * 1.916667));
				//The point on the latitude axis
				float p1y = 0;
				// Each 15-degree band has its own slope, and the results nearly meet at the band
				// edges. For example, 50 gives 137 - 5 * 2.866667 = 122.67, and 10 gives 248 -
				// 25.33 = 222.67. The bands from -15 to 0 and from 0 to 15 share one formula.
				if (lat < -45) {
					p1y = (float) (360 - ((lat + 45.0) * 3.666667));
				} else if (lat < -30) {
					p1y = (float) (321 - ((lat + 30.0) * 2.533333));
				} else if (lat < -15) {
					p1y = (float) (286 - ((lat + 15.0) * 2.333333));
				} else if (lat < 0) {
					p1y = (float) (248 - (lat * 2.533333));
				} else if (lat < 15) {
					p1y = (float) (248 - (lat * 2.533333));
				} else if (lat < 30) {
					p1y = (float) (210 - ((lat - 15.0) * 2.333333));
				} else if (lat < 45) {
					p1y = (float) (175 - ((lat - 30.0) * 2.533333));
				} else if (lat < 60) {
					p1y = (float) (137 - ((lat - 45.0) * 2.866667));
				} else {
					p1y = (float) (94 - ((lat - 60.0) * 3.666667));
				}
				//If it's base version
				if (findViewById(R.id.geoBASE) != null) {
					p1x = p1x * 0.8889f;
					p1y = p1y * 0.8889f;
				}
				//Taking screen density
				DisplayMetrics metrics = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int offset;
				// Coordinates are laid out for 320 dpi and scaled by densityDpi / 320 (240 gives
				// 0.6667, 480 gives 1.5). Any other density uses the same ratio, and the cross
				// offset scales the same way.
				switch (metrics.densityDpi) {
				case 240:
					offset = 16;
					p1x = p1x * 0.6667f;
					p1y = p1y * 0.6667f;
					break;
				case 320:
					offset = 24;
					break;
				case 480:
					offset = 36;
					p1x = p1x * 1.5f;
					p1y = p1y * 1.5f;
					break;
				case 640:
					offset = 48;
					p1x = p1x * 2.0f;
					p1y = p1y * 2.0f;
					break;
				default:
					// For example, 400 dpi gives a scale of 1.25 and an offset of 30.
					float scale = metrics.densityDpi / 320f;
					offset = (int) (24 * scale);
					p1x = p1x * scale;
					p1y = p1y * scale;
					break;
				}
				// Casting to int drops the fraction, so 122.67 becomes 122.
				final int p1X = (int) p1x;
				final int p1Y = (int) p1y;
				//Moving positions to show meridian, parallel and cross on map
				final LinearLayout meridian = (LinearLayout) findViewById(R.id.geoMeridian);
				final LinearLayout parallel = (LinearLayout) findViewById(R.id.geoParallel);
				final LinearLayout crossHor = (LinearLayout) findViewById(R.id.geoCrossHor);
				final LinearLayout crossVer = (LinearLayout) findViewById(R.id.geoCrossVer);
				// Meridian and parallel are half-transparent lines (alpha 0x80), while the cross
				// arms are opaque. Each arm is shifted back by offset along its own axis from the
				// point.
				meridian.setBackgroundColor(0x80406040);
				meridian.setTranslationX(p1X);
				crossVer.setBackgroundColor(0xFFF0F0F0);
				crossVer.setTranslationX(p1X);
				crossVer.setTranslationY(p1Y - offset);
				parallel.setBackgroundColor(0x80406040);
				parallel.setTranslationY(p1Y);
				crossHor.setBackgroundColor(0xFFF0F0F0);
				crossHor.setTranslationY(p1Y);
				crossHor.setTranslationX(p1X - offset);
			}
		} else {
			cityBottomView.setText(city + ", " + country);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop keeps the screen out of the back stack once it is hidden.
		finish();
	}

}
