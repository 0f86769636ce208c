/*
 * Shows the current time, weekday and date in a city's zone, all taken from the intent extras, and
 * slides a meridian marker sideways by an amount read from the offset label. onCreate reads the
 * extras, picks a 12- or 24-hour time pattern, draws the clock once and works out the marker
 * offset in pixels. onStart registers a TimeTickReceiver built with this activity for minute
 * broadcasts, and onStop unregisters it and finishes. Taps on the backdrop and the three tiles go
 * to one CityScreenClickListener.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** city clock activity */
public class CityScreen extends Activity {
    /**
     * Created in each onStart and registered for ACTION_TIME_TICK, which the system sends once a
     * minute, and only to receivers registered in code.
     */
    BroadcastReceiver timeTickReceiver;
    
    TextView 
    cityNameView, 
    zoneView, 
    timeView, 
    dayView, 
    dateView;
    
    LinearLayout meridianView;

    /**
     * Kept per instance because onCreate may switch its pattern to 12-hour and updateClock resets
     * its zone on every call.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    
    /**
     * Copies of the intent extras; of these, only cityArg, timezoneArg and olsonArg are read in
     * this class.
     */
    String cityArg, countryArg, timezoneArg, olsonArg, woeidArg;

    /** activity results are ignored */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        
    }
    
    /** update clock time */
    final void updateClock() {
        // An unknown Olson ID makes TimeZone.getTimeZone fall back to GMT, and a null ID throws.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(olsonArg));
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        Long now = calendar.getTimeInMillis();
        // Uses the device's locale date format, set to the city's zone, so a city already past
        // midnight shows the next day's date.
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(this);
        dateFormat.setTimeZone(calendar.getTimeZone());
        // format(Object) accepts the boxed millisecond value as a Number.
        String date = dateFormat.format(now);
        dateView.setText(date);
        
        timeFormat.setTimeZone(java.util.TimeZone.getTimeZone(olsonArg));
        timeView.setText(timeFormat.format(calendar.getTime()));
        // Maps Calendar's Sunday-first numbering (SUNDAY = 1 through SATURDAY = 7) onto the
        // strings day_1 through day_7.
        switch (day) {
        case Calendar.SUNDAY :
            dayView.setText(R.string.day_1);
            break;
        case Calendar.MONDAY :
            dayView.setText(R.string.day_2);
            break;
        case Calendar.TUESDAY :
            dayView.setText(R.string.day_3);
            break;
        case Calendar.WEDNESDAY :
            dayView.setText(R.string.day_4);
            break;
        case Calendar.THURSDAY :
            dayView.setText(R.string.day_5);
            break;
        case Calendar.FRIDAY :
            dayView.setText(R.string.day_6);
            break;
        case Calendar.SATURDAY :
            dayView.setText(R.string.day_7);
            break;
        }
    }
    
    /** called when the activity is first created */
    @Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city);
        cityNameView = (TextView) findViewById(R.id.cityName);
        zoneView = (TextView) findViewById(R.id.cityZone);
        timeView = (TextView) findViewById(R.id.cityTime);
        dayView = (TextView) findViewById(R.id.cityDay);
        dateView = (TextView) findViewById(R.id.cityDate);
        meridianView = (LinearLayout) findViewById(R.id.cityMeridian);

        Intent mIntent = getIntent();
        cityArg = mIntent.getStringExtra("city");
        countryArg = mIntent.getStringExtra("country");
        timezoneArg = mIntent.getStringExtra("timezone");
        olsonArg = mIntent.getStringExtra("olson");
        woeidArg = mIntent.getStringExtra("woeid");
        cityNameView.setText(cityArg);
        
        zoneView.setText(timezoneArg);
        // The pattern must be set before the first updateClock call below, because that call
        // formats with it.
        boolean is24HourFormat = DateFormat.is24HourFormat(this);
        if (!is24HourFormat) {
            timeFormat.applyPattern("h:mm aa");
        }
        updateClock();
        
        // meridian offset from the "UTC ±HH:MM" label
        float width = 24;
        if (timezoneArg.charAt(4) == '-') { //minus
            if (timezoneArg.charAt(5) == '0') {
                switch (timezoneArg.charAt(6)) {
                case '9' :
                    width = 82;
                    break;
                case '8' :
                    width = 111;
                    break;
                case '7' :
                    width = 140;
                    break;
                case '6' :
                    width = 169;
                    break;
                case '5' :
                    width = 198;
                    break;
                case '4' :
                    width = 227;
                    break;
                case '3' :
                    width = 256;
                    break;
                case '2' :
                    width = 285;
                    break;
                case '1' :
                    width = 314;
                    break;
                case '0' :
                    width = 24;
                }
            }
            else if (timezoneArg.charAt(6) == '0') {
                width = 53;
            }
        }
        else {
            if (timezoneArg.charAt(5) == '0') {
                switch (timezoneArg.charAt(6)) {
                case '0' :
                    width = 343;
                    break;
                case '1' :
                    width = 372;
                    break;
                case '2' :
                    width = 401;
                    break;
                case '3' :
                    width = 430;
                    break;
                case '4' :
                    width = 459;
                    break;
                case '5' :
                    width = 488;
                    break;
                case '6' :
                    width = 517;
                    break;
                case '7' :
                    width = 546;
                    break;
                case '8' :
                    width = 575;
                    break;
                case '9' :
                    width = 604;
                    break;
                }
            }
            else if (timezoneArg.charAt(6) == '0') {
                    width = 633;
            }
            else if (timezoneArg.charAt(6) == '1') {
                width = 662;
            }
            else if (timezoneArg.charAt(6) == '2') {
               width = 691;
            }
        }
        // When the inflated layout contains cityBASE, the offset is scaled by 0.8889; for example,
        // 430 becomes about 382.
        boolean is3x3 = findViewById(R.id.cityBASE) != null;
        if (is3x3) {
            width *= 0.8889f;//scaling for the layout with cityBASE
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The offsets are treated as values for a 320 dpi screen. At xhigh they stay as they are;
        // high, xxhigh and xxxhigh multiply them by 2/3, 1.5 and 2; any other density, 160 dpi
        // included, halves them. For example, +03:00 on a 480 dpi screen without cityBASE gives
        // 430 × 1.5 = 645 pixels.
        switch(dm.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH: //240
                width *= 0.6667f;
                break;
            case DisplayMetrics.DENSITY_XHIGH: //320
                break;
            case DisplayMetrics.DENSITY_XXHIGH: //480
                width *= 1.5f;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH: //640
                width *= 2.0f;
                break;
            default:
                width *= 0.5f;
                break;
        }
        // The translation is in pixels and moves the marker right of its laid-out position.
        meridianView.setTranslationX(width);
        CityScreenClickListener cl = new CityScreenClickListener(this);
        findViewById(R.id.cityTransparent).setOnClickListener(cl);
        findViewById(R.id.cityTile1).setOnClickListener(cl);
        findViewById(R.id.cityTile2).setOnClickListener(cl);
        findViewById(R.id.cityTile3).setOnClickListener(cl);
    }
    
    /** register for minute ticks */
    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so minute ticks arrive only while the
        // screen is visible and each registration has a matching removal.
        timeTickReceiver = new TimeTickReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter);
    }
    
    /** on stopping the activity */
    @Override
    protected void onStop() {
        super.onStop();
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
        // Finishing on stop closes the screen when it leaves view instead of keeping it on the
        // back stack.
        finish();
    }
}
