/*
 * Edits a city's name, country, timezone and Woeid, starting from the values in the launching
 * intent's extras. The timezone is picked from a dialog list that two parallel arrays back. The
 * Woeid comes from WeatherLoader.searchLocations, which is called with this activity as its
 * LocationListener. onResult then reports that nothing was found, fills in a single match, or
 * opens a chooser list. Clicks go to listener classes in the same package, each built with this
 * activity, so they can reach its package-visible fields and methods.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ru.talvenix.home.hd.weather.CityItem;
import ru.talvenix.home.hd.weather.LocationListener;
import ru.talvenix.home.hd.weather.LocationResult;
import ru.talvenix.home.hd.weather.NetworkChecker;
import ru.talvenix.home.hd.weather.QueryEncoder;
import ru.talvenix.home.hd.weather.WeatherLoader;

/** city edit activity */
public class CityEdit extends Activity implements LocationListener {
    /**
     * The two arrays line up by position: entry i here sits beside timezoneLabels[i], and both
     * hold 96 entries. Adding, removing or moving a zone in one array needs the matching change in
     * the other.
     */
    final String[] olsonIds = new String[] {
            "Pacific/Midway",
            "Pacific/Honolulu",
            "America/Anchorage", 
            "America/Tijuana", 
            "America/Los_Angeles", 
            "America/Phoenix", 
            "America/Chihuahua", 
            "America/Denver", 
            "America/Guatemala", 
            "America/Chicago", 
            "America/Mexico_City", 
            "America/Regina", 
            "America/Bogota",
            "America/New_York", 
            "America/Indianapolis", 
            "America/Asuncion",
            "America/Halifax",
            "America/Caracas", 
            "America/Cuiaba",  
            "America/La_Paz",
            "America/Santiago", 
            "America/Buenos_Aires", 
            "America/Sao_Paulo", 
            "America/Cayenne", 
            "America/Godthab", 
            "America/Montevideo",
            "America/St_Johns", 
            "Etc/GMT+2", 
            "Atlantic/Azores", 
            "Atlantic/Cape_Verde", 
            "Africa/Casablanca",
            "Europe/London", 
            "Atlantic/Reykjavik", 
            "Europe/Berlin",
            "Europe/Budapest", 
            "Europe/Paris", 
            "Europe/Warsaw", 
            "Africa/Lagos",
            "Asia/Amman", 
            "Europe/Istanbul",
            "Asia/Beirut",
            "Africa/Cairo", 
            "Asia/Damascus", 
            "Africa/Johannesburg",
            "Europe/Kiev", 
            "Asia/Jerusalem", 
            "Europe/Kaliningrad", 
            "Africa/Windhoek", 
            "Asia/Baghdad",
            "Asia/Riyadh",  
            "Europe/Minsk", 
            "Europe/Moscow", 
            "Africa/Nairobi", 
            "Asia/Tehran",
            "Asia/Dubai",
            "Asia/Baku", 
            "Indian/Mauritius", 
            "Europe/Samara", 
            "Asia/Tbilisi",
            "Asia/Yerevan", 
            "Asia/Kabul", 
            "Asia/Karachi",
            "Asia/Tashkent", 
            "Asia/Yekaterinburg",
            "Asia/Calcutta", 
            "Asia/Colombo",
            "Asia/Katmandu", 
            "Asia/Almaty", 
            "Asia/Dhaka", 
            "Asia/Novosibirsk",
            "Asia/Rangoon", 
            "Asia/Bangkok",    
            "Asia/Krasnoyarsk",  
            "Asia/Shanghai", 
            "Asia/Irkutsk",  
            "Asia/Singapore", 
            "Australia/Perth",
            "Asia/Taipei", 
            "Asia/Ulaanbaatar", 
            "Asia/Tokyo", 
            "Asia/Seoul", 
            "Asia/Yakutsk", 
            "Australia/Adelaide",
            "Australia/Darwin",
            "Australia/Brisbane", 
            "Australia/Sydney",  
            "Pacific/Port_Moresby",  
            "Australia/Hobart", 
            "Asia/Vladivostok",  
            "Pacific/Apia",  
            "Pacific/Guadalcanal",
            "Asia/Srednekolymsk",  
            "Pacific/Auckland",
            "Pacific/Fiji",
            "Asia/Kamchatka",
            "Pacific/Tongatapu"
    };
    
    /**
     * Every label keeps the fixed "UTC ±HH:MM" layout, with the sign at index 4 and the hour
     * digits at indexes 5 and 6. CityScreen reads its timezone extra at exactly those positions
     * when it places its meridian marker.
     */
    final String[] timezoneLabels = new String[] {
            "UTC -11:00", 
            "UTC -10:00", 
            "UTC -09:00", 
            "UTC -08:00", 
            "UTC -08:00", 
            "UTC -07:00", 
            "UTC -07:00", 
            "UTC -07:00", 
            "UTC -06:00", 
            "UTC -06:00", 
            "UTC -06:00", 
            "UTC -06:00", 
            "UTC -05:00", 
            "UTC -05:00", 
            "UTC -05:00", 
            "UTC -04:00", 
            "UTC -04:00", 
            "UTC -04:00", 
            "UTC -04:00", 
            "UTC -04:00", 
            "UTC -04:00", 
            "UTC -03:00", 
            "UTC -03:00", 
            "UTC -03:00", 
            "UTC -03:00", 
            "UTC -03:00", 
            "UTC -03:30",
            "UTC -02:00", 
            "UTC -01:00", 
            "UTC -01:00", 
            "UTC +00:00", 
            "UTC +00:00", 
            "UTC +00:00", 
            "UTC +01:00", 
            "UTC +01:00", 
            "UTC +01:00", 
            "UTC +01:00", 
            "UTC +01:00", 
            "UTC +02:00", 
            "UTC +02:00", 
            "UTC +02:00", 
            "UTC +02:00", 
            "UTC +02:00", 
            "UTC +02:00", 
            "UTC +02:00", 
            "UTC +02:00", 
            "UTC +02:00", 
            "UTC +02:00", 
            "UTC +03:00", 
            "UTC +03:00", 
            "UTC +03:00", 
            "UTC +03:00", 
            "UTC +03:00", 
            "UTC +03:30", 
            "UTC +04:00", 
            "UTC +04:00", 
            "UTC +04:00",
            "UTC +04:00", 
            "UTC +04:00", 
            "UTC +04:00", 
            "UTC +04:30", 
            "UTC +05:00", 
            "UTC +05:00", 
            "UTC +05:00", 
            "UTC +05:30", 
            "UTC +05:30", 
            "UTC +05:45", 
            "UTC +06:00", 
            "UTC +06:00", 
            "UTC +06:00", 
            "UTC +06:30", 
            "UTC +07:00", 
            "UTC +07:00", 
            "UTC +08:00", 
            "UTC +08:00", 
            "UTC +08:00", 
            "UTC +08:00", 
            "UTC +08:00", 
            "UTC +08:00", 
            "UTC +09:00", 
            "UTC +09:00", 
            "UTC +09:00", 
            "UTC +09:30", 
            "UTC +09:30", 
            "UTC +10:00", 
            "UTC +10:00", 
            "UTC +10:00", 
            "UTC +10:00", 
            "UTC +10:00", 
            "UTC +11:00", 
            "UTC +11:00", 
            "UTC +11:00", 
            "UTC +12:00",
            "UTC +12:00",
            "UTC +12:00",
            "UTC +13:00"
    };
    
    
    /**
     * Holds whichever chooser dialog was opened last, timezone or location. Opening either one
     * overwrites this reference, and onStop dismisses whatever it points to.
     */
    Dialog dialog;
    /**
     * Set to this in onCreate; the AlertDialog builders in onResult use it as their context.
     */
    Context context;
    
    TimezoneAdapter adapter;
    
    /**
     * Built anew for each multi-match search result, over the same list stored in locations.
     */
    LocationListAdapter locationListAdapter;
    
    /**
     * Raw list taken from the last non-null LocationResult; its elements are cast to CityItem when
     * read.
     */
    ArrayList locations;
    
    EditText
    cityField, 
    countryField, 
    woeidField;
    
    TextView 
    timezoneView;
    ListView listView;
    
    /**
     * Initial values copied from the intent extras in onCreate; the edit fields start out showing
     * them.
     */
    String cityName, countryName, timezoneName, olsonName, woeidValue;
    
    int index = 0;
    
    /** ask whether to update the Woeid */
    final void showWoeidDialog() {
        // The positive "update" button goes to CityEditPromptListener and the negative "close"
        // button goes to CityEditSaveListener. Because the dialog is cancelable, pressing back
        // dismisses it without running either listener.
        Resources r = getResources();
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        String msg = r.getString(R.string.change_woeid);
        alertDialog.setTitle(R.string.home_settings_woeid);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(true);
        alertDialog.setIcon(r.getDrawable(R.drawable.icon_weather));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, r.getString(R.string.update), new CityEditPromptListener(this));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, r.getString(R.string.close), new CityEditSaveListener(this));
        alertDialog.show();
    }

    /** when location query completed */
    @Override
    public final void onResult(LocationResult result) {
        // A null result gets the same "nothing found" alert as an empty list. A non-null result
        // whose cities list is null falls through every branch, and nothing is shown.
        if (result != null) {
            locations = result.cities;
            if (locations != null) {
                // The search outcome is chosen by the size of the list: 0 shows an alert, 1 fills
                // in the Woeid directly, and 2 or more open a chooser.
                if (locations.size() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.home_settings_woeid);
                    builder.setMessage(R.string.location_nothing);
                    builder.setIcon(getResources().getDrawable(R.drawable.icon_weather));
                    builder.setCancelable(true);
                    builder.setNegativeButton(R.string.close, null);
                    builder.show();
                }
                else if (locations.size() == 1) {
                    // A single match is applied at once, with no chooser.
                    CityItem loc = (CityItem)locations.get(0);
                    // Overwrites whatever Woeid the user had typed, without asking.
                    woeidField.setText(loc.woeid);
                }
                else {
                    // Reuses the timezone_edit layout and its timezoneList view for the location
                    // chooser. Storing this dialog in the shared field lets onStop dismiss it.
                    dialog = new Dialog(this);
                    dialog.setTitle(getResources().getString(R.string.location_title));
                    final LayoutInflater inflater = getLayoutInflater();
                    LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.timezone_edit, null);
                    locationListAdapter = new LocationListAdapter(inflater, locations);
                    listView = (ListView)linearLayout.findViewById(R.id.timezoneList);
                    listView.setAdapter(locationListAdapter);
                    dialog.setContentView(linearLayout);
                    // A tap on a row is handled by CitySearchItemClickListener, which is given
                    // this activity.
                    CitySearchItemClickListener onItemClickListener = new CitySearchItemClickListener(this);
                    listView.setOnItemClickListener(onItemClickListener);
                    dialog.show();
                }
            }
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.home_settings_woeid);
            builder.setMessage(R.string.location_nothing);
            builder.setIcon(getResources().getDrawable(R.drawable.icon_weather));
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.close, null);
            builder.show();
        }
    }
    
    /** choose from the timezones list */
    final void showTimezoneDialog() {
        // The chooser is rebuilt, with a new TimezoneAdapter, on every call, and it replaces any
        // earlier dialog reference.
        dialog = new Dialog(this);
        dialog.setTitle(getResources().getString(R.string.choose_timezone));
        final LayoutInflater inflater = getLayoutInflater();
        LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.timezone_edit, null);
        adapter = new TimezoneAdapter(inflater);
        // This list view and the one in onResult's chooser share the listView field, so it refers
        // to whichever chooser was built last.
        listView = (ListView)linearLayout.findViewById(R.id.timezoneList);
        listView.setAdapter(adapter);
        dialog.setContentView(linearLayout);
        TimezoneItemClickListener onItemClickListener = new TimezoneItemClickListener(this);
        listView.setOnItemClickListener(onItemClickListener);
        dialog.show();
    }
    
    /** look up the Woeid for the entered city and country */
    final void lookupWoeid() {
        // The checks run in order: an empty city shows a long toast, no network shows a short
        // toast, and only then is a search started. The country may be empty.
        if (cityField.getText().toString().isEmpty()) {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.toast_no_woeid), Toast.LENGTH_LONG).show();
        }
        else if (!NetworkChecker.isOnline(this)) {
            Toast.makeText(this, getResources().getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
        else {
            WeatherLoader loader = new WeatherLoader();
            // City and country are joined with one space before encoding. For example, "Paris" and
            // "France" give "Paris France", and an empty country leaves "Paris " with a trailing
            // space.
            String query = QueryEncoder.encode(cityField.getText().toString() + " " + countryField.getText().toString());
            // This activity is passed as the listener, so results come back through
            // onResult.
            loader.searchLocations(getBaseContext(), query, this);
        }
    }
    
    /** called when the activity is first created */
    @Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_edit);
        // Kept so that code which needs a Context can reach the activity through this field.
        context = this;

        Intent mIntent = getIntent();
        // A missing extra leaves its field null; the timezone check below calls isEmpty() on it,
        // so the "timezone" extra must be present.
        cityName = mIntent.getStringExtra("city");
        countryName = mIntent.getStringExtra("country");
        timezoneName = mIntent.getStringExtra("timezone");
        olsonName = mIntent.getStringExtra("olson");
        woeidValue = mIntent.getStringExtra("woeid");
        cityField = (EditText)findViewById(R.id.cityEditCity);
        countryField = (EditText)findViewById(R.id.cityEditCountry);
        timezoneView = (TextView)findViewById(R.id.cityEditTimezone);
        woeidField = (EditText)findViewById(R.id.cityEditWoeid);
        cityField.setText(cityName);
        countryField.setText(countryName);
        // An empty timezone leaves the view with its text from the layout rather than blanking it.
        if (!timezoneName.isEmpty()) {
            timezoneView.setText(timezoneName);
        }
        woeidField.setText(woeidValue);
        // One CityEditClickListener serves five views: the timezone field, the backdrop, save,
        // cancel and search.
        CityEditClickListener clickListener = new CityEditClickListener(this);
        findViewById(R.id.cityEditTimezone).setOnClickListener(clickListener);
        findViewById(R.id.cityEditTransparent).setOnClickListener(clickListener);
        findViewById(R.id.cityEditButtonSave).setOnClickListener(clickListener);
        findViewById(R.id.cityEditButtonCancel).setOnClickListener(clickListener);
        findViewById(R.id.cityEditSearch).setOnClickListener(clickListener);
    }
    
    /** on stopping the activity */
    @Override
    protected void onStop() {
        super.onStop();
        // The open chooser is dismissed before finishing, since finishing with a dialog still
        // showing leaks its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Finishing on stop means leaving the screen discards any unsaved edits.
        finish();
    }
}
