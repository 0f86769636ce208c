/*
 * Runs a clock screen with analog hands, a digital area, three app-launch tiles, and two to four
 * world-city clocks, depending on which city tiles the layout contains. Tile apps live in
 * ClockDatabase and cities in CityStore. pickTileApp, and the city chooser handled under request
 * code 37, record the slot in pendingSlot before a result activity opens. onActivityResult reads
 * pendingSlot to save and redraw that slot, then resets it to 255. One SimpleDateFormat is shared
 * by all city clocks and is re-zoned for each city. onStart registers a minute-tick receiver, and
 * onStop unregisters it and finishes the activity.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class ClockScreen extends Activity
{
    /**
     * Created anew in each onStart and unregistered in onStop.
     */
    BroadcastReceiver timeTickReceiver;

    // Cities
    
    CityStore cityStore = new CityStore(this);
    /**
     * Rebuilt in onCreate from cityStore in slot order, so index i holds the city for slot i;
     * refreshCityClocks and onActivityResult rely on that indexing.
     */
    ArrayList cityClocks = new ArrayList(4);
    
    // Tile store
    
    ClockDatabase tileStore = new ClockDatabase(this);
    
    // The selected slot for dialog
    
    int pendingSlot = 255;
    
    // Returns from selection dialog
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK results are handled. pendingSlot is 255 when nothing is pending, which
        // fails both bound checks, so a result with no recorded slot is ignored. Code 34 comes
        // from pickTileApp (tiles 0 to 2); code 37 updates a city slot (0 to 3).
        if ((resultCode == RESULT_OK))
        {
            if (requestCode == 34)
            {
                if (pendingSlot < 3)
                {
                    ClockRecord record = new ClockRecord();
                    record.id = pendingSlot;
                    // A missing picture extra falls back to 0.
                    record.picture = data.getIntExtra("picture", 0);
                    record.title = data.getStringExtra("title");
                    record.name = data.getStringExtra("name");
                    record.packageName = data.getStringExtra("package");
                    
                    // The record is persisted before the icon is redrawn; any slot other than 0 or
                    // 1 maps to the third icon.
                    tileStore.updateClock(record);
                    
                    // Update tile icons
                	
                    ImageView view;
                    switch (pendingSlot)
                    {
                        case 0:
                            view = (ImageView) findViewById(R.id.clockIcon1);
                            break;
                        case 1:
                            view = (ImageView) findViewById(R.id.clockIcon2);
                            break;
                        default:
                            view = (ImageView) findViewById(R.id.clockIcon3);
                            break;
                    }
                    view.setImageDrawable(getResources().getDrawable(IconTable.getIconRes(record.picture)));
                    
                    // Reset so that a later result cannot be applied to this slot again.
                    pendingSlot = 255;
                }
            }
            else if (requestCode == 37)
            {
                if (pendingSlot < 4)
                {
                    // The list entry is changed in place and then saved. refreshCityClocks redraws
                    // from the list, so the new name and zone appear at once.
                    CityEntry city = (CityEntry) cityClocks.get(pendingSlot);
                    city.cityName = data.getStringExtra("city");
                    city.countryName = data.getStringExtra("country");
                    city.timezoneName = data.getStringExtra("timezone");
                    city.olsonName = data.getStringExtra("olson");
                    city.woeid = data.getStringExtra("woeid");
                    cityStore.saveCity(city);
                    refreshCityClocks();
                    pendingSlot = 255;
                }
            }
        }
    }
    
    // The time format
    
    private final SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");
    
    /**
     * Uses the device's default time zone. The hour hand turns 30 degrees per hour plus half a
     * degree per minute, since minute >> 1 halves it and drops the remainder; the minute hand
     * turns 6 degrees per minute. Example: 3:45 puts the hour hand at 90 + 22 = 112 and the minute
     * hand at 270.
     */
    public final void updateAnalogHands()
    {
        ImageView hr = (ImageView) findViewById(R.id.clockClockHour);
        ImageView min = (ImageView) findViewById(R.id.clockClockMinute);
        
        Calendar calendar = Calendar.getInstance();
        
        // Calendar.HOUR runs from 0 to 11.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        
        hr.setRotation((float)hour * 30.0f + (minute >> 1));
        min.setRotation((float)minute * 6.0f);
    }
    
    // Refresh city clocks
    
    final void refreshCityClocks()
    {
        // The count follows the layout: a fourth tile gives 4, else a third tile gives 3, else 2.
        // It must match the count used in onCreate, because cityClocks holds only that many
        // entries.
        int town_count = 2;
        if (findViewById(R.id.clockCityTile4) != null) { town_count = 4; }
        else if (findViewById(R.id.clockCityTile3) != null) { town_count = 3; }
        
        // Print all city clocks
        
        for (int i = 0; i < town_count; i++)
        {
            CityEntry city = (CityEntry)cityClocks.get(i);
            TextView cityName, clockTime, clockDate;
            switch (i)
            {
                // The default branch handles index 0.
                default:
                    cityName = (TextView)findViewById(R.id.clockCityName1);
                    clockTime = (TextView)findViewById(R.id.clockCityTime1);
                    clockDate = (TextView)findViewById(R.id.clockCityDate1);
                    break;
                case 1:
                    cityName = (TextView)findViewById(R.id.clockCityName2);
                    clockTime = (TextView)findViewById(R.id.clockCityTime2);
                    clockDate = (TextView)findViewById(R.id.clockCityDate2);
                    break;
                case 2:
                    cityName = (TextView)findViewById(R.id.clockCityName3);
                    clockTime = (TextView)findViewById(R.id.clockCityTime3);
                    clockDate = (TextView)findViewById(R.id.clockCityDate3);
                    break;
                case 3:
                    cityName = (TextView)findViewById(R.id.clockCityName4);
                    clockTime = (TextView)findViewById(R.id.clockCityTime4);
                    clockDate = (TextView)findViewById(R.id.clockCityDate4);
                    break;
            }
            
            cityName.setText(city.cityName);
            
            // Get time
            
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone(city.olsonName));
            
            // The weekday is read in the city's zone, so it can differ from the device's date near
            // midnight.
            int depWeekDay = c.get(Calendar.DAY_OF_WEEK);
            
            // clockFormat is shared across cities, so its zone must be set before every format
            // call; otherwise it keeps the previous city's zone.
            clockFormat.setTimeZone(TimeZone.getTimeZone(city.olsonName));
            
            clockTime.setText(clockFormat.format(c.getTime()));
            
            // Weekday goes next
            
            switch (depWeekDay)
            {
                case Calendar.MONDAY:
                    clockDate.setText(R.string.weekday_1);
                    break;
                case Calendar.TUESDAY:
                    clockDate.setText(R.string.weekday_2);
                    break;
                case Calendar.WEDNESDAY:
                    clockDate.setText(R.string.weekday_3);
                    break;
                case Calendar.THURSDAY:
                    clockDate.setText(R.string.weekday_4);
                    break;
                case Calendar.FRIDAY:
                    clockDate.setText(R.string.weekday_5);
                    break;
                case Calendar.SATURDAY:
                    clockDate.setText(R.string.weekday_6);
                    break;
                // The only remaining DAY_OF_WEEK value is Sunday.
                default:
                    clockDate.setText(R.string.weekday_7);
                    break;
            }
        }
    }
    
    // Pick tile app
    
    final void pickTileApp(int slot)
    {
        // Recorded before the picker opens so that onActivityResult knows which tile the answer
        // belongs to.
        pendingSlot = slot;
        ClockRecord record = tileStore.loadClock(slot);
        
        Intent intent = new Intent(this, IconEditHome.class);
        
        // An empty name means no app is assigned, so the picker gets a default picture: 46 for
        // slots 0 and 2, 45 for slot 1. Otherwise it gets the saved one.
        if (record.name.isEmpty())
        {
            switch(slot)
            {
                case 0:
                    intent.putExtra("picture", 46);
                    break;
                case 1:
                    intent.putExtra("picture", 45);
                    break;
                default:
                    intent.putExtra("picture", 46);
                    break;
            }
        }
        else
        {
            intent.putExtra("picture", record.picture);
        }
        
        intent.putExtra("name", record.name);
        intent.putExtra("package", record.packageName);
        
        // Request code 34 is the one onActivityResult treats as a tile result.
        startActivityForResult(intent, 34);
    }
    
    // Launch tile
    
    final void launchTile(int slot)
    {
        ClockRecord record = tileStore.loadClock(slot);
        
        // A tile without an app opens the picker instead of launching anything.
        if (record.name.equals(""))
        {
            pickTileApp(slot);
        }
        else
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(record.packageName, record.name));
            // Starts the target app as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If the stored component no longer exists, nothing else happens: the app is not
                // added to recents and this screen stays open.
                return;
            }
            
            // Added to recents only after the start succeeded; the caller then gets RESULT_OK and
            // this screen closes.
            RecentAppsManager.getInstance().addRecentApp(record.title, record.packageName, record.name);
            
            setResult(RESULT_OK, null);
            finish();
        }
    }
    
    // When creating
    
    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);
        setContentView(R.layout.clock);
        
        // Click listeners
        
        ClockScreenClickListener l = new ClockScreenClickListener(this);
        findViewById(R.id.clockDigital).setOnClickListener(l);
        findViewById(R.id.clockTile1).setOnClickListener(l);
        findViewById(R.id.clockTile2).setOnClickListener(l);
        findViewById(R.id.clockTile3).setOnClickListener(l);
        
        findViewById(R.id.clockCityTile1).setOnClickListener(l);
        findViewById(R.id.clockCityTile2).setOnClickListener(l);
        if (findViewById(R.id.clockCityTile3) != null) {
            findViewById(R.id.clockCityTile3).setOnClickListener(l);
        }
        if (findViewById(R.id.clockCityTile4) != null) {
            findViewById(R.id.clockCityTile4).setOnClickListener(l);
        }
        
        findViewById(R.id.clockTransparent).setOnClickListener(l);
        findViewById(R.id.clockAnalogClock).setOnClickListener(l);
        
        // Long click listeners
        
        ClockScreenLongClickListener ll = new ClockScreenLongClickListener(this);
        findViewById(R.id.clockTile1).setOnLongClickListener(ll);
        findViewById(R.id.clockTile2).setOnLongClickListener(ll);
        findViewById(R.id.clockTile3).setOnLongClickListener(ll);
        
        findViewById(R.id.clockCityTile1).setOnLongClickListener(ll);
        findViewById(R.id.clockCityTile2).setOnLongClickListener(ll);
        if (findViewById(R.id.clockCityTile3) != null) {
            findViewById(R.id.clockCityTile3).setOnLongClickListener(ll);
        }
        if (findViewById(R.id.clockCityTile4) != null) {
            findViewById(R.id.clockCityTile4).setOnLongClickListener(ll);
        }
        
        findViewById(R.id.clockAnalogClock).setOnLongClickListener(ll);
        findViewById(R.id.clockDigital).setOnLongClickListener(ll);
        
        // Set tile icons
        
        for (int i = 0; i < 3; i++)
        {
            // Only tiles with an assigned app get their icon replaced; empty tiles keep the
            // layout's icon.
            ClockRecord record = tileStore.loadClock(i);
            
            if (!record.name.isEmpty())
            {
                ImageView view;
                switch(i)
                {
                    case 0:
                        view = (ImageView)findViewById(R.id.clockIcon1);
                        break;
                    case 1:
                        view = (ImageView)findViewById(R.id.clockIcon2);
                        break;
                    default:
                        view = (ImageView)findViewById(R.id.clockIcon3);
                        break;
                }
                view.setImageDrawable(getResources().getDrawable(IconTable.getIconRes(record.picture)));
            }
        }
        
        // Time format
        
        if (!DateFormat.is24HourFormat(this))
        {
        	// Switched to a 12-hour pattern when the system is not set to 24-hour time. This must
        	// happen before the city clocks below are formatted, and refreshCityClocks reuses the
        	// same pattern.
        	clockFormat.applyPattern("h:mm aa");
        }
        
        // City details from database
        
        cityClocks.clear();
        
        // Same layout-based count as in refreshCityClocks; cityClocks is cleared just above and
        // refilled below, one entry per slot.
        int town_count = 2;
        if (findViewById(R.id.clockCityTile4) != null) { town_count = 4; }
        else if (findViewById(R.id.clockCityTile3) != null) { town_count = 3; }
        
        // Print all city clocks
        
        for (int i = 0; i < town_count; i++)
        {
            // Each city is loaded by slot index and appended, keeping list index and slot equal.
            CityEntry city = cityStore.getCity(i);
            cityClocks.add(city);
            TextView cityName, clockTime, clockDate;
            switch (i)
            {
                default:
                    cityName = (TextView)findViewById(R.id.clockCityName1);
                    clockTime = (TextView)findViewById(R.id.clockCityTime1);
                    clockDate = (TextView)findViewById(R.id.clockCityDate1);
                    break;
                case 1:
                    cityName = (TextView)findViewById(R.id.clockCityName2);
                    clockTime = (TextView)findViewById(R.id.clockCityTime2);
                    clockDate = (TextView)findViewById(R.id.clockCityDate2);
                    break;
                case 2:
                    cityName = (TextView)findViewById(R.id.clockCityName3);
                    clockTime = (TextView)findViewById(R.id.clockCityTime3);
                    clockDate = (TextView)findViewById(R.id.clockCityDate3);
                    break;
                case 3:
                    cityName = (TextView)findViewById(R.id.clockCityName4);
                    clockTime = (TextView)findViewById(R.id.clockCityTime4);
                    clockDate = (TextView)findViewById(R.id.clockCityDate4);
                    break;
            }
            
            cityName.setText(city.cityName);
            
            // Get time
            
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone(city.olsonName));
            
            int depWeekDay = c.get(Calendar.DAY_OF_WEEK);
            
            clockFormat.setTimeZone(TimeZone.getTimeZone(city.olsonName));
            
            clockTime.setText(clockFormat.format(c.getTime()));
            
            // Weekday goes next
            
            switch (depWeekDay)
            {
                case Calendar.MONDAY:
                    clockDate.setText(R.string.weekday_1);
                    break;
                case Calendar.TUESDAY:
                    clockDate.setText(R.string.weekday_2);
                    break;
                case Calendar.WEDNESDAY:
                    clockDate.setText(R.string.weekday_3);
                    break;
                case Calendar.THURSDAY:
                    clockDate.setText(R.string.weekday_4);
                    break;
                case Calendar.FRIDAY:
                    clockDate.setText(R.string.weekday_5);
                    break;
                case Calendar.SATURDAY:
                    clockDate.setText(R.string.weekday_6);
                    break;
                default:
                    clockDate.setText(R.string.weekday_7);
                    break;
            }
        }

        // Draws the hands once at creation time.
        updateAnalogHands();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        
        // Set up receiver to provide tick
        
        timeTickReceiver = new ClockScreenTimeTickReceiver(this);
        // ACTION_TIME_TICK is sent once a minute and only reaches receivers registered from code,
        // as here.
        this.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        
        // Remove tick receiver
        
        if (timeTickReceiver != null)
        {
        	// Guarded so a stop without a preceding registration does not unregister a null
        	// receiver.
        	unregisterReceiver(timeTickReceiver);
        }
        
        // Finishing on every stop means the screen is rebuilt, re-reading tiles and cities, each
        // time it is opened.
        this.finish();
    }
}
