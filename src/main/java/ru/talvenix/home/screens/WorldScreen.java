/*
 * Shows twelve rows of monthly temperatures and weather icons for one selected month, plus two
 * saved location tiles. onCreate reads the unit flag from the starting intent, sets month to the
 * current calendar month and calls refresh, which reads each row's value and icon at index month
 * and converts to Fahrenheit when metric is false. Each location is a city, country and woeid
 * triple held in fields, loaded from activity preferences with defaults, and replaced when
 * onActivityResult gets a RESULT_OK answer for one of two request codes; saveLocation then writes
 * that slot back. showMonthDialog keeps its dialog in monthDialog so onStop can dismiss it before
 * finishing the activity.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

public class WorldScreen extends Activity
{
	/**
	 * The month picker list and its adapter, created fresh each time showMonthDialog runs; they
	 * stay null until then.
	 */
	ListView timezoneList;
	MonthsAdapter timezoneAdapter;
	/**
	 * Kept so onStop can dismiss a dialog that is still open.
	 */
	Dialog monthDialog;
	SharedPreferences prefs;

	/**
	 * Slot 0 location, loaded in onCreate and replaced by onActivityResult; the three strings are
	 * always saved together.
	 */
	String city1, country1, woeid1;
	String city2, country2, woeid2;

	TextView city1View, city2View;

	/**
	 * Preference keys shared by onCreate (read) and saveLocation (write), so the two must stay in
	 * step.
	 */
	final String city1Key = "w1_city";
	final String country1Key = "w1_country";
	final String woeid1Key = "w1_woeid";

	final String city2Key = "w2_city";
	final String country2Key = "w2_country";
	final String woeid2Key = "w2_woeid";

	/**
	 * True shows the stored values unchanged; false passes them through toFahrenheit.
	 */
	boolean metric;
	/**
	 * Zero-based month as returned by Calendar.MONTH, 0 for the first month up to 11; every value
	 * and icon array is indexed by it, so it must stay in 0..11.
	 */
	int month;

	/**
	 * One row per array, twelve entries each, indexed by month; the values are taken as Celsius
	 * because refresh converts them with toFahrenheit when metric is false.
	 */
	final int [] value01 = {-18, -15, -7, 4, 12, 17, 20, 18, 12, 6, -5, -19};
	final int [] value02 = {-1, 1, 7, 13, 18, 23, 26, 25, 20, 13, 6, 0};
	final int [] value03 = {20, 20, 21, 22, 23, 23, 22, 22, 23, 22, 22, 20};
	final int [] value04 = {25, 24, 22, 18, 15, 12, 11, 13, 15, 18, 20, 23};
	final int [] value05 = {0, 2, 5, 10, 15, 17, 20, 19, 15, 10, 5, 2};
	final int [] value06 = {24, 27, 30, 33, 34, 31, 29, 28, 29, 30, 28, 25};
	final int [] value07 = {21, 22, 22, 22, 22, 19, 18, 18, 20, 21, 22, 21};
	final int [] value08 = {-13, -11, -4, 4, 11, 17, 19, 16, 9, 3, -5, -11};
	final int [] value09 = {14, 17, 22, 29, 32, 33, 31, 30, 29, 26, 20, 16};
	final int [] value10 = {-3, 0, 7, 15, 21, 25, 26, 25, 21, 14, 5, -1};
	final int [] value11 = {-12, -9, 0, 5, 10, 15, 18, 21, 17, 9, 0, -10};
	final int [] value12 = {22, 22, 21, 19, 15, 13, 12, 13, 16, 18, 20, 21};

	/**
	 * Drawable per month for the row with the same number, read by refresh at the same month index
	 * as the values.
	 */
	final int [] iconRes01 = {R.drawable.world_snow, R.drawable.world_snow, R.drawable.world_snow, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_snow, R.drawable.world_snow};
	final int [] iconRes02 = {R.drawable.world_snow, R.drawable.world_cloud, R.drawable.world_sun, R.drawable.world_cloud, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_sun, R.drawable.world_rain, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_cloud, R.drawable.world_cloud};
	final int [] iconRes03 = {R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_cloud, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_cloud, R.drawable.world_sun};
	final int [] iconRes04 = {R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_cloud, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_cloud, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain};
	final int [] iconRes05 = {R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_cloud};
	final int [] iconRes06 = {R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun};
	final int [] iconRes07 = {R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain};
	final int [] iconRes08 = {R.drawable.world_snow, R.drawable.world_snow, R.drawable.world_snow, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_sun, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_snow, R.drawable.world_snow};
	final int [] iconRes09 = {R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun};
	final int [] iconRes10 = {R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_cloud, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_cloud, R.drawable.world_cloud};
	final int [] iconRes11 = {R.drawable.world_snow, R.drawable.world_snow, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_sun, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_sun, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_snow};
	final int [] iconRes12 = {R.drawable.world_sun, R.drawable.world_cloud, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_rain, R.drawable.world_cloud, R.drawable.world_cloud, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun, R.drawable.world_sun};

	/**
	 * Redraws the month label, all twelve values and all twelve icons from the current month and
	 * metric fields; it only touches views from the layout, so it works before the city tiles are
	 * set up in onCreate.
	 */
	final void refresh()
	{
		String m = "";
		// Cases 0 to 10 pick their month name, and index 11 falls to the default branch.
		switch(month)
		{
			case 0: m = getResources().getString(R.string.month_name_01); break;
			case 1: m = getResources().getString(R.string.month_name_02); break;
			case 2: m = getResources().getString(R.string.month_name_03); break;
			case 3: m = getResources().getString(R.string.month_name_04); break;
			case 4: m = getResources().getString(R.string.month_name_05); break;
			case 5: m = getResources().getString(R.string.month_name_06); break;
			case 6: m = getResources().getString(R.string.month_name_07); break;
			case 7: m = getResources().getString(R.string.month_name_08); break;
			case 8: m = getResources().getString(R.string.month_name_09); break;
			case 9: m = getResources().getString(R.string.month_name_10); break;
			case 10: m = getResources().getString(R.string.month_name_11); break;
			default: m = getResources().getString(R.string.month_name_12); break;
		}
		((TextView)findViewById(R.id.worldMonth)).setText(m);

		// The unit choice is checked once here, and the icon loop below runs the same way in both
		// units.
		if(metric)
		{
			((TextView)findViewById(R.id.worldText01)).setText(""+value01[month]);
			((TextView)findViewById(R.id.worldText02)).setText(""+value02[month]);
			((TextView)findViewById(R.id.worldText03)).setText(""+value03[month]);
			((TextView)findViewById(R.id.worldText04)).setText(""+value04[month]);
			((TextView)findViewById(R.id.worldText05)).setText(""+value05[month]);
			((TextView)findViewById(R.id.worldText06)).setText(""+value06[month]);
			((TextView)findViewById(R.id.worldText07)).setText(""+value07[month]);
			((TextView)findViewById(R.id.worldText08)).setText(""+value08[month]);
			((TextView)findViewById(R.id.worldText09)).setText(""+value09[month]);
			((TextView)findViewById(R.id.worldText10)).setText(""+value10[month]);
			((TextView)findViewById(R.id.worldText11)).setText(""+value11[month]);
			((TextView)findViewById(R.id.worldText12)).setText(""+value12[month]);
		}
		else
		{
			((TextView)findViewById(R.id.worldText01)).setText(""+toFahrenheit(value01[month]));
			((TextView)findViewById(R.id.worldText02)).setText(""+toFahrenheit(value02[month]));
			((TextView)findViewById(R.id.worldText03)).setText(""+toFahrenheit(value03[month]));
			((TextView)findViewById(R.id.worldText04)).setText(""+toFahrenheit(value04[month]));
			((TextView)findViewById(R.id.worldText05)).setText(""+toFahrenheit(value05[month]));
			((TextView)findViewById(R.id.worldText06)).setText(""+toFahrenheit(value06[month]));
			((TextView)findViewById(R.id.worldText07)).setText(""+toFahrenheit(value07[month]));
			((TextView)findViewById(R.id.worldText08)).setText(""+toFahrenheit(value08[month]));
			((TextView)findViewById(R.id.worldText09)).setText(""+toFahrenheit(value09[month]));
			((TextView)findViewById(R.id.worldText10)).setText(""+toFahrenheit(value10[month]));
			((TextView)findViewById(R.id.worldText11)).setText(""+toFahrenheit(value11[month]));
			((TextView)findViewById(R.id.worldText12)).setText(""+toFahrenheit(value12[month]));
		}

		((ImageView)findViewById(R.id.worldIcon01)).setImageResource(iconRes01[month]);
		((ImageView)findViewById(R.id.worldIcon02)).setImageResource(iconRes02[month]);
		((ImageView)findViewById(R.id.worldIcon03)).setImageResource(iconRes03[month]);
		((ImageView)findViewById(R.id.worldIcon04)).setImageResource(iconRes04[month]);
		((ImageView)findViewById(R.id.worldIcon05)).setImageResource(iconRes05[month]);
		((ImageView)findViewById(R.id.worldIcon06)).setImageResource(iconRes06[month]);
		((ImageView)findViewById(R.id.worldIcon07)).setImageResource(iconRes07[month]);
		((ImageView)findViewById(R.id.worldIcon08)).setImageResource(iconRes08[month]);
		((ImageView)findViewById(R.id.worldIcon09)).setImageResource(iconRes09[month]);
		((ImageView)findViewById(R.id.worldIcon10)).setImageResource(iconRes10[month]);
		((ImageView)findViewById(R.id.worldIcon11)).setImageResource(iconRes11[month]);
		((ImageView)findViewById(R.id.worldIcon12)).setImageResource(iconRes12[month]);
	}

	/**
	 * Converts with c * 9 / 5 + 32 in float and truncates toward zero; for example 17 gives 62.6
	 * and shows 62, and -18 gives -0.4 and shows 0.
	 */
	private static int toFahrenheit(int c)
	{
		return (int) (c * 9f / 5f + 32f);
	}

	private void saveLocation(int which)
	{
		// Reopens the same activity-private preferences that onCreate read, so saved slots are
		// found on the next start.
		prefs = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		// 0 writes slot 1's fields; any other value writes slot 2.
		if(which == 0)
		{
			e.putString(city1Key, city1);
			e.putString(country1Key, country1);
			e.putString(woeid1Key, woeid1);
		}
		else
		{
			e.putString(city2Key, city2);
			e.putString(country2Key, country2);
			e.putString(woeid2Key, woeid2);
		}
		// commit writes synchronously, so the choice is on disk before the activity can be
		// finished in onStop.
		e.commit();
	}

	// shows a dialog listing the months to pick from
	static void showMonthDialog(WorldScreen screen)
	{
		// Builds the dialog on the screen passed in and stores the parts in that screen's fields,
		// so a later call replaces the earlier dialog, adapter and list.
		screen.monthDialog = new Dialog(screen);
		screen.monthDialog.setTitle(screen.getResources().getString(R.string.choose_month));
		LinearLayout layout = (LinearLayout)screen.getLayoutInflater().inflate(R.layout.timezone_edit, null);
		screen.timezoneAdapter = new MonthsAdapter(screen.getLayoutInflater());
		screen.timezoneList = (ListView)layout.findViewById(R.id.timezoneList);
		screen.timezoneList.setAdapter(screen.timezoneAdapter);
		screen.monthDialog.setContentView(layout);
		// The listener gets the screen, so a pick can reach its month field and refresh.
		MonthPickListener monthItemClickListener = new MonthPickListener(screen);
		screen.timezoneList.setOnItemClickListener(monthItemClickListener);
		screen.monthDialog.show();
	}

	/**
	 * Request codes that decide which slot a returned pick fills; a result with any other code is
	 * ignored.
	 */
	private static final int worldCityPickerRequestID1 = 41;
	private static final int worldCityPickerRequestID2 = 48;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Canceled or failed results leave both slots and the saved preferences unchanged.
		if(resultCode == Activity.RESULT_OK)
		{
			if(requestCode == worldCityPickerRequestID1)
			{
				// The returning intent must carry city, country and woeid extras; the label shows
				// only the city.
				city1 = data.getStringExtra("city");
				country1 = data.getStringExtra("country");
				woeid1 = data.getStringExtra("woeid");
				city1View.setText(city1);
				saveLocation(0);
			}
			else if(requestCode == worldCityPickerRequestID2)
			{
				city2 = data.getStringExtra("city");
				country2 = data.getStringExtra("country");
				woeid2 = data.getStringExtra("woeid");
				city2View.setText(city2);
				saveLocation(1);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout must be set before refresh, because refresh looks up its views by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.world);

		Intent startingIntent = getIntent();
		// Without a measure extra the flag is false, so values show in Fahrenheit.
		metric = startingIntent.getBooleanExtra("measure", false);

		Calendar cal = Calendar.getInstance();
		// Starts on the current month, giving refresh an index in 0..11.
		month = cal.get(Calendar.MONTH);
		refresh();

		prefs = this.getPreferences(MODE_PRIVATE);
		
		//restore last location
		city1 = prefs.getString(city1Key, "Paris");
		// Each key falls back to its own default, so a slot shows its default until its first
		// save.
		country1 = prefs.getString(country1Key, "France");
		woeid1 = prefs.getString(woeid1Key, "615702");
		city2 = prefs.getString(city2Key, "Beijing");
		country2 = prefs.getString(country2Key, "China");
		woeid2 = prefs.getString(woeid2Key, "2151330");
		city1View = (TextView)findViewById(R.id.worldText1);
		city2View = (TextView)findViewById(R.id.worldText2);
		city1View.setText(city1);
		city2View.setText(city2);

		// One click listener instance serves prev, next, the month label, the transparent view and
		// both tiles; it tells them apart itself.
		WorldClickListener worldClickListener = new WorldClickListener(this);
		findViewById(R.id.worldPrev).setOnClickListener(worldClickListener);
		findViewById(R.id.worldNext).setOnClickListener(worldClickListener);
		findViewById(R.id.worldMonth).setOnClickListener(worldClickListener);
		findViewById(R.id.worldTransparent).setOnClickListener(worldClickListener);

		//locations
		findViewById(R.id.worldTile1).setOnClickListener(worldClickListener);
		findViewById(R.id.worldTile2).setOnClickListener(worldClickListener);
		// Long clicks are set only on the two tiles.
		WorldLongClickListener worldLongClickListener = new WorldLongClickListener(this);
		findViewById(R.id.worldTile1).setOnLongClickListener(worldLongClickListener);
		findViewById(R.id.worldTile2).setOnLongClickListener(worldLongClickListener);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Dismissing the open dialog first keeps it from outliving its activity once finish runs.
		if(monthDialog != null && monthDialog.isShowing())
			monthDialog.dismiss();
		// The activity ends whenever it stops, so returning to it runs onCreate again, which
		// rereads the saved locations and resets month to the current month.
		finish();
	}
}
