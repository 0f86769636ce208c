/*
 * Displays a four-day weather forecast from values packed into the launching intent. onCreate
 * reads every extra into the fields and fills dates and weekday names from a start time. It then
 * calls showForecast for each slot whose condition code is below 48; showForecast picks that
 * slot's views and values by index and writes text, icon and temperature range. Temperatures pass
 * through toCelsius when the measure flag is set. Clicks on the transparent background go to a
 * ForecastCloseListener, and the activity finishes whenever it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.Format;
import java.util.Calendar;

/**
 * Shows up to four forecast days passed in by the launching intent. Suffix n of cN/mxN/mnN is the
 * slot, and each slot is filled only when its condition code is a weather code (0-47).
 */
public class ForecastScreen extends Activity {

	/**
	 * Per-slot condition, maximum and minimum. They are filled once in onCreate and read only by
	 * showForecast, which selects one triple by slot index.
	 */
	int c1, mx1, mn1, c2, mx2, mn2, c3, mx3, mn3, c4, mx4, mn4;
	long starttime;
	/**
	 * True, which is also the default when the extra is absent, means the received temperatures
	 * are converted with toCelsius before display.
	 */
	boolean celsius;

	/**
	 * Fills one forecast slot: num 0-2 pick slots one to three, and any other value falls through
	 * to slot four. onCreate calls it only for codes below 48, so WeatherFormatter never receives
	 * the 255 default used for absent conditions.
	 */
	private void showForecast(final int num) {
		final ImageView iconView;
		final TextView tempView;
		final TextView textView;
		int cond = 0;
		int min = 0;
		int max = 0;
		switch (num) {
		case 0:
			iconView = (ImageView) findViewById(R.id.forecastIcon1);
			textView = (TextView) findViewById(R.id.forecastText1);
			tempView = (TextView) findViewById(R.id.forecastTemperature1);
			cond = c1;
			min = mn1;
			max = mx1;
			break;
		case 1:
			iconView = (ImageView) findViewById(R.id.forecastIcon2);
			textView = (TextView) findViewById(R.id.forecastText2);
			tempView = (TextView) findViewById(R.id.forecastTemperature2);
			cond = c2;
			min = mn2;
			max = mx2;
			break;
		case 2:
			iconView = (ImageView) findViewById(R.id.forecastIcon3);
			textView = (TextView) findViewById(R.id.forecastText3);
			tempView = (TextView) findViewById(R.id.forecastTemperature3);
			cond = c3;
			min = mn3;
			max = mx3;
			break;
		default:
			iconView = (ImageView) findViewById(R.id.forecastIcon4);
			textView = (TextView) findViewById(R.id.forecastText4);
			tempView = (TextView) findViewById(R.id.forecastTemperature4);
			cond = c4;
			min = mn4;
			max = mx4;
			break;
		}
		String str = "";
		textView.setText(WeatherFormatter.getWeatherText(cond));
		iconView.setImageResource(WeatherFormatter.getWeatherIcon(cond));
		// Celsius values get an explicit plus sign when positive, while zero and negatives print
		// as they are. For example, min 41 and max 59 convert to 5 and 15, giving "+5 ... +15";
		// equal ends print a single number.
		if (celsius) {
			min = toCelsius(min);
			max = toCelsius(max);
			if (min == max) {
				if (min > 0) {
					str += "+";
				}
				str += min;
			} else {
				if (min > 0) {
					str += "+";
				}
				str += min + " ... ";
				if (max > 0) {
					str += "+";
				}
				str += max;
			}
		} else {
			// The Fahrenheit path prints the raw values without plus signs, so 30 and 45 give "30
			// ... 45".
			if (min == max) {
				str += min;
			} else {
				str += min + " ... ";
				str += max;
			}
		}
		tempView.setText(str);
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK (1 is Sunday through 7 Saturday) to the matching day_N string. Any
	 * value outside 1-7 leaves the view's text unchanged.
	 */
	private static void setDayName(TextView tv, int day) {
		switch (day) {
		case 1:
			tv.setText(R.string.day_1);
			return;
		case 2:
			tv.setText(R.string.day_2);
			return;
		case 3:
			tv.setText(R.string.day_3);
			return;
		case 4:
			tv.setText(R.string.day_4);
			return;
		case 5:
			tv.setText(R.string.day_5);
			return;
		case 6:
			tv.setText(R.string.day_6);
			return;
		case 7:
			tv.setText(R.string.day_7);
			break;
		}
	}

	/**
	 * Computes in float and truncates toward zero: 50 gives 10, and 31 gives -0.56, which becomes
	 * 0 and is printed without a sign.
	 */
	private static int toCelsius(final int f) {
		return (int) ((f - 32.0f) * 5f / 9f);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forecast);
		// Taking values from the intent
		final Intent intent = getIntent();
		// A missing time yields 0, which skips the date block below and leaves the date and day
		// views as the layout sets them.
		starttime = intent.getLongExtra("time", 0);
		// 255 is the default for an absent condition; because it is not below 48, that slot is
		// simply not filled.
		c1 = intent.getIntExtra("cond1", 255);
		mx1 = intent.getIntExtra("max1", 0);
		mn1 = intent.getIntExtra("min1", 0);
		c2 = intent.getIntExtra("cond2", 255);
		mx2 = intent.getIntExtra("max2", 0);
		mn2 = intent.getIntExtra("min2", 0);
		c3 = intent.getIntExtra("cond3", 255);
		mx3 = intent.getIntExtra("max3", 0);
		mn3 = intent.getIntExtra("min3", 0);
		c4 = intent.getIntExtra("cond4", 255);
		mx4 = intent.getIntExtra("max4", 0);
		mn4 = intent.getIntExtra("min4", 0);
		celsius = intent.getBooleanExtra("measure", true);
		//Show date if time was sent
		if (starttime != 0) {
			long currentTime = starttime;
			Calendar cal = Calendar.getInstance();
			Format formatter = DateFormat.getDateFormat(this);
			// Each slot first advances one day (86400000 ms), so slot one shows the day after the
			// sent time and slot four the fourth day after it. The Calendar supplies only the
			// weekday; the formatter formats the same millisecond value.
			currentTime += 86400000L;
			cal.setTimeInMillis(currentTime);
			String str = formatter.format(currentTime);
			final TextView dateView1 = (TextView) findViewById(R.id.forecastDate1);
			dateView1.setText(str);
			TextView dayView = (TextView) findViewById(R.id.forecastDay1);
			setDayName(dayView, cal.get(Calendar.DAY_OF_WEEK));
			currentTime += 86400000L;
			cal.setTimeInMillis(currentTime);
			str = formatter.format(currentTime);
			final TextView dateView2 = (TextView) findViewById(R.id.forecastDate2);
			dateView2.setText(str);
			dayView = (TextView) findViewById(R.id.forecastDay2);
			setDayName(dayView, cal.get(Calendar.DAY_OF_WEEK));
			currentTime += 86400000L;
			cal.setTimeInMillis(currentTime);
			str = formatter.format(currentTime);
			final TextView dateView3 = (TextView) findViewById(R.id.forecastDate3);
			dateView3.setText(str);
			dayView = (TextView) findViewById(R.id.forecastDay3);
			setDayName(dayView, cal.get(Calendar.DAY_OF_WEEK));
			currentTime += 86400000L;
			cal.setTimeInMillis(currentTime);
			str = formatter.format(currentTime);
			final TextView dateView4 = (TextView) findViewById(R.id.forecastDate4);
			dateView4.setText(str);
			dayView = (TextView) findViewById(R.id.forecastDay4);
			setDayName(dayView, cal.get(Calendar.DAY_OF_WEEK));
		}
		// Each slot is checked on its own, so one absent slot, for example slot two, leaves only
		// that slot's views untouched.
		if (c1 < 48) {
			showForecast(0);
		}
		if (c2 < 48) {
			showForecast(1);
		}
		if (c3 < 48) {
			showForecast(2);
		}
		if (c4 < 48) {
			showForecast(3);
		}
		// Listening for click on this activity
		ForecastCloseListener listener = new ForecastCloseListener(this);
		findViewById(R.id.forecastTransparent).setOnClickListener(listener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop keeps the screen out of the back stack once it is hidden, so the next
		// visit builds it again from a new intent.
		finish();
	}

}
