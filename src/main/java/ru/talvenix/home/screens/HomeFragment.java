/*
 * Drives the launcher's main home screen. It inflates one layout and fills the tiles, a five-slot
 * dock, the clock, the date and week strip, a weather panel, an event card and a single status
 * icon, and it hands clicks to listener objects that are given this fragment. Saved state comes
 * from several stores: IconDatabase records for tiles 0 to 15 and for the two top buttons at 16
 * and 17, DockDbHelper for the dock, TitlesDbHelper for folder names, WeatherDatabase, and the
 * settings and reminder stores, all read into fields that the drawing methods use. Editing goes
 * out through screens started for a result, with selectedIndex holding the slot, and returns
 * through onActivityResult, which branches on the request code, writes the store and redraws.
 * onCreateView must run first because the other methods read rootView, items and weatherStore;
 * onStart registers the receivers that onStop releases, and onResume updates the clock and date
 * and decides whether weather should be fetched.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.a.a.a.a.a;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements the weather LocationListener so that weatherFetcher.load(..., this) in onResume()
 * reports back through onResult(). Every method that touches a view reaches it through rootView,
 * so onCreateView() has to have run before any of them.
 */
public final class HomeFragment extends Fragment implements
        ru.talvenix.home.hd.weather.LocationListener {

    // Views
    View rootView;
    /**
     * Grid inside the picker dialog built for request 65. It is replaced each time that dialog is
     * built and is not part of the home layout.
     */
    GridView gridView;
    /**
     * Only the most recent chooser or picker dialog. showWidgetChooser, showCalendarChooser and
     * the request 65 pickers each overwrite it.
     */
    Dialog dialog;

    // Dialog core
    AllProgramsAdapter gridAdapter;

    // Configuration
    SharedPreferences prefs;
    /**
     * Slot being edited while another screen is open, read back in onActivityResult. showItemMenu
     * stores a tile index from 0 to 15, editHomeItem stores 16 or 17 for the top buttons, and
     * editDockItem stores a dock index from 0 to 4, so the request code is what tells these ranges
     * apart.
     */
    int selectedIndex = 0;
    /**
     * List shared with gridAdapter. loadAppList fills it with programs, and the folder picker
     * clears it and fills it with the four folder entries, so the adapter shows whichever set was
     * loaded last.
     */
    ArrayList appEntries = new ArrayList<ProgramInfo>();
    /**
     * Created in onCreateView just before the first syncWeatherData() call. syncWeatherData,
     * onResult and request 38 all depend on it being set by then.
     */
    WeatherDatabase weatherStore;

    /**
     * Record store for the home slots: indexes 0 to 15 are tiles, 16 is the search button and 17
     * is the market button.
     */
    IconDatabase items;
    /**
     * Starts as a 24-hour pattern and becomes "h:mm" at the end of onCreateView when the device
     * uses 12-hour time. For 14:05 the two patterns give "14:05" and "2:05".
     */
    final SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");
    TextView digitalClock = null;
    /**
     * Five DockItem entries in slot order, filled only when the layout contains homeTile1.
     * updateDockIcons, editDockItem and launchDockItem read it by index.
     */
    ArrayList dockItems;
    /**
     * Event shown on the card when widgetMode is 0. onResume reads its timestamp to relabel the
     * date and its endTime to decide when to reload.
     */
    CalendarEvent eventData = new CalendarEvent();
    /**
     * The single weather object the screen uses. syncWeatherData copies into it, onResult
     * overwrites it, request 38 changes its location, and updateWeatherView draws from it.
     */
    PageSettings weatherData = new PageSettings();
    private ru.talvenix.home.hd.weather.WeatherLoader weatherFetcher = new ru.talvenix.home.hd.weather.WeatherLoader();
    /**
     * A new receiver is created on every onStart(), and onStop() unregisters the one currently
     * held here.
     */
    BroadcastReceiver timeTickReceiver;
    private HeadsetReceiver headsetReceiver;
    /**
     * Day of month last drawn; onResume() redraws the date only when it changes.
     */
    int currentDay = 0;
    /**
     * Restored from the saved bundle in onCreateView and written back in onSaveInstanceState. In
     * updateStatusIcon it ranks below the stylus and above all other states.
     */
    boolean headsetPlugged = false;
    /**
     * 1 selects the coloured birthday icon and 2 the grey one. Both rank below night mode and
     * above the plug state in updateStatusIcon.
     */
    int birthdayState = 0;
    com.samsung.a.a.a.a_2 penManager = new com.samsung.a.a.a.a_2();
    /**
     * Highest-priority state for the status icon; while it is true no other state is shown.
     */
    boolean stylusInserted = false;
    boolean plugged = false;
    private PlugReceiver batteryReceiver;
    boolean showWeatherPanel = false;
    boolean showClockPanel = false;
    boolean openTodayOnStart = false;
    boolean showTileLabels = false;
    /**
     * 0 sets tile labels to 12 dip in bindHomeItem; any other value sets 14 dip.
     */
    int fontSizeMode = 0;
    /**
     * 0 turns off the automatic weather fetch in onResume(). Values 1 to 4 give intervals of 80,
     * 120, 180 and 240 minutes, and any other value gives 360 minutes.
     */
    int refreshMode = 0;
    /**
     * When true, the stored temperatures are treated as Fahrenheit and passed through toCelsius
     * before display; when false they are shown unchanged.
     */
    boolean useCelsius = true;
    /**
     * 1 shows the current condition and temperature; any other value shows the forecast condition
     * and range for the day.
     */
    int weatherMode = 0;
    /**
     * Above 0 when a reminder is set. 1 shows the due icon and makes onStart() open the reminder screen;
     * 2 waits for reminderTime.
     */
    int reminderState = 0;
    long reminderTime = 0;
    /**
     * 0 shows the next calendar event, 3 the last call, 1 a search label and any other value a
     * services label. It is read from preferences in onCreateView before loadEventCard() runs.
     */
    int widgetMode = 0;
    /**
     * Stored under calendarPrefKey. saveWidgetMode writes this field or widgetMode depending on
     * its argument, so a caller sets the field first.
     */
    int calendarMode = 0;
    final String widgetPrefKey = "mainwidget";
    final String calendarPrefKey = "maincalendar";
    /**
     * Each loader is started only while its field is null, so holding a reference stops a second
     * one from starting. onStop cancels dataTask and eventTask.
     */
    DataLoader dataTask = null;
    CalendarEventLoader eventTask = null;
    LastCallLoader calendarTask = null;
    private FolderReceiver folderReceiver;
    /**
     * Set only in onCreateView from the current year. onStart shows the update dialog on every
     * start while it is true.
     */
    boolean showExpiry = false;
    /**
     * Tracks the last value updateNightMode applied, so it can tell when the mode flips. In the
     * status icon it ranks below the stylus and headset.
     */
    boolean nightMode = false;
    /**
     * When the location editor was last opened by onResume(); it opens again only after the refresh
     * interval.
     */
    private long weatherEditTime = 0;

    // Night mode is on from 21:00 until 6:00
    final void updateNightMode() {
        // HOUR_OF_DAY runs from 0 to 23. Hours 6 to 20 count as day, so 5:59 gives t = 5 (night),
        // 6:00 gives 6 (day) and 21:00 gives night again.
        final int t = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (t > 5 && t < 21) {
            // The icon is redrawn only when the mode flips, so the repeated calls from onResume() change
            // nothing in between.
            if (nightMode) {
                nightMode = false;
                updateStatusIcon();
            }
        } else {
            if (!nightMode) {
                nightMode = true;
                updateStatusIcon();
            }
        }
    }

    //Load all applications
    private void loadAppList() {
        // Copies each entry into appEntries, so clearing appEntries later leaves the cache's own
        // list untouched.
        ArrayList<ProgramInfo> apps = AppCache.getInstance(getActivity().getBaseContext())
                .getApps();
        // Load entries
        if (appEntries == null)
            appEntries = new ArrayList<ProgramInfo>(apps.size());
        // appEntries is shared with the folder picker, so clearing it here removes any folder
        // entries left over from that picker.
        appEntries.clear();
        for (int i = 0; i < apps.size(); i++) {
            ProgramInfo macro = apps.get(i);
            appEntries.add(macro);
        }
    }

    // ---------------------------------
    // Update the weather information
    // ---------------------------------
    private void updateWeatherView() {

        // Fill the TextViews
        TextView weather = (TextView) rootView
                .findViewById(R.id.homeWeatherText);
        // The three views are looked up on every call, so this method works only after
        // onCreateView has set rootView.
        TextView temperature = (TextView) rootView
                .findViewById(R.id.homeWeatherTemperature);
        ImageView icon = (ImageView) rootView
                .findViewById(R.id.homeWeatherIcon);

        // Get today's midnight timestamp
        Calendar compare = Calendar.getInstance();
        compare.set(Calendar.HOUR_OF_DAY, 0);
        compare.set(Calendar.MINUTE, 0);
        compare.set(Calendar.MILLISECOND, 0);
        // A value of time later than daybefore means the data arrived today, so today's figures
        // are shown. Data from yesterday falls through to the day2 forecast, which was tomorrow
        // when it was fetched and is today now.
        long daybefore = compare.getTimeInMillis();

        // Load the data
        if (daybefore < weatherData.time) {
            // Current-conditions mode uses the single current temperature instead of a high and
            // low range.
            if (weatherMode == 1) {
                weather.setText(WeatherFormatter
                        .getWeatherText(weatherData.condition));
                icon.setImageResource(WeatherFormatter
                        .getWeatherIcon(weatherData.condition));

                // Format temperature string
                String temp = "";
                // Only values above zero get a "+", because negative numbers already carry "-".
                // Examples: 50°F becomes 10 and shows "+10"; 32°F becomes 0 and shows "0"; 14°F
                // becomes -10 and shows "-10".
                if (useCelsius) {
                    int tempc = toCelsius(weatherData.current);
                    if (tempc>0) temp = temp + "+";
                    temp = temp + Integer.toString(tempc);
                } else
                    temp = temp + Integer.toString(weatherData.current);

                // Set the text
                temperature.setText(temp);

            } else {
                weather.setText(WeatherFormatter
                        .getWeatherText(weatherData.day1Cond));
                icon.setImageResource(WeatherFormatter
                        .getWeatherIcon(weatherData.day1Cond));

                // Format temperature string
                String temp = "";
                // Both ends are converted before they are compared, so 32°F and 33°F both become 0
                // and show as the single value "0" rather than a range.
                if (useCelsius) {
                    int highc = toCelsius(weatherData.day1High);
                    int lowc = toCelsius(weatherData.day1Low);
                    if (highc == lowc) {
                        if (highc>0) temp = temp + "+";
                        temp = temp + Integer.toString(highc);
                    } else {
                        if (highc>0) temp = temp + "+";
                        // For a high of 77°F and a low of 59°F this builds "+25 ... +15", with the
                        // high first.
                        temp = temp + Integer.toString(highc) + " ... ";
                        if (lowc>0) temp = temp + "+";
                        temp = temp + Integer.toString(lowc);
                    }
                } else {
                    // In Fahrenheit the raw values are compared and no "+" sign is added.
                    if (weatherData.day1High == weatherData.day1Low)
                        temp = temp + Integer.toString(weatherData.day1High);
                    else
                        temp = temp + Integer.toString(weatherData.day1High)
                                + " ... "
                                + Integer.toString(weatherData.day1Low);
                }

                // Set the text
                temperature.setText(temp);
            }
        } else {
            // Get yesterday timestamp
            long yesterday = daybefore - 86400000;

            // 86,400,000 ms is 24 hours, so this is the same cutoff moved back one day. For
            // example, data fetched yesterday evening passes this test and shows day2; data that
            // is two days old fails it and gets the placeholder texts.
            if (yesterday < weatherData.time) {
                weather.setText(WeatherFormatter
                        .getWeatherText(weatherData.day2Cond));
                icon.setImageResource(WeatherFormatter
                        .getWeatherIcon(weatherData.day2Cond));

                // Format temperature string
                String temp = "";
                if (useCelsius) {
                    // Same formatting as the day1 range above, but applied to the day2 forecast.
                    int highc = toCelsius(weatherData.day2High);
                    int lowc = toCelsius(weatherData.day2Low);
                    if (highc == lowc)
                    {
                        if (highc>0) temp = temp + "+";
                        temp = temp + Integer.toString(highc);
                    }
                    else {
                        if (highc>0) temp = temp + "+";
                        temp = temp + Integer.toString(highc) + " ... ";
                        if (lowc>0) temp = temp + "+";
                        temp = temp + Integer.toString(lowc);
                    }
                } else {
                    if (weatherData.day2High == weatherData.day2Low)
                        temp = temp + Integer.toString(weatherData.day2High);
                    else
                        temp = temp + Integer.toString(weatherData.day2High)
                                + " ... "
                                + Integer.toString(weatherData.day2Low);
                }

                // Set the text
                temperature.setText(temp);

            } else {
                // Set default values
                weather.setText(R.string.weather_yahoo);
                // Also reached when time is 0, which is how refresh() shows these texts
                // before any fetch has happened.
                temperature.setText(R.string.weather_nodata1);
                // Icon that goes with the no-data texts above.
                icon.setImageResource(R.drawable.weather_nodata);
            }
        }
    }

    // ---------------------------------
    // Load screen settings
    // ---------------------------------
    private void loadSettings() {
        // A new helper is created on each call. The method only copies values into fields and does
        // not redraw, so refresh(), onCreateView and request 73 each redraw or sync after calling
        // it.
        SettingsDatabase dbHelper = new SettingsDatabase(getActivity());
        HomeSettingsData appData = dbHelper.loadSettings();
        openTodayOnStart = appData.today;
        refreshMode = appData.weather;
        useCelsius = appData.measure;
        fontSizeMode = appData.fontSize;
        // The stored widget setting controls weatherMode, which means the weather panel layout,
        // not widgetMode.
        weatherMode = appData.widget;
    }

    // ---------------------------------
    // Load current reminder
    // ---------------------------------
    final void loadReminder() {
        // Any state above 0 whose time is still ahead becomes 2, shown with the grey icon. A past
        // time keeps the stored state. onStart() opens the reminder screen for state 1, or for state 2
        // once its time has passed.
        ReminderStore dbHelper = new ReminderStore(getActivity());
        // data.flag becomes reminderState directly, so a stored value of 0 clears any earlier
        // state and the icon is redrawn without a reminder.
        Reminder data = dbHelper.loadReminder();

        // Set state
        reminderState = data.flag;

        // Check if it's active
        if (reminderState > 0) {
            // reminderTime is read only while the reminder is active; when the flag is 0 the
            // previous value stays but is never consulted.
            reminderTime = data.time;

            // Get current date
            Calendar now = Calendar.getInstance();

            // Check time
            if (reminderTime > now.getTimeInMillis()) {
                // Reminder is still pending
                reminderState = 2;
            }
        }

        // Update status icon
        updateStatusIcon();
    }

    // ---------------------------------
    // Update the dock bar
    // ---------------------------------
    private void updateDockIcons() {
        // Needs dockItems to hold five entries and the layout to contain homeIcon1 to homeIcon5.
        // onCreateView calls this only inside its homeTile1 check.
        setDockIcon((DockItem) dockItems.get(0),
                (ImageView) rootView.findViewById(R.id.homeIcon1));
        setDockIcon((DockItem) dockItems.get(1),
                (ImageView) rootView.findViewById(R.id.homeIcon2));
        setDockIcon((DockItem) dockItems.get(2),
                (ImageView) rootView.findViewById(R.id.homeIcon3));
        setDockIcon((DockItem) dockItems.get(3),
                (ImageView) rootView.findViewById(R.id.homeIcon4));
        setDockIcon((DockItem) dockItems.get(4),
                (ImageView) rootView.findViewById(R.id.homeIcon5));
    }

    // ---------------------------------
    // Load dock items
    // ---------------------------------
    private void loadDockItems() {
        // Check if the map was initialized
        final int mapSize = 5;
        // The list is created once and cleared on each later call, so existing references to it
        // still see the reloaded entries.
        if (dockItems == null) {
            dockItems = new ArrayList<DockItem>(mapSize);
        }
        dockItems.clear();

        // Read map from database
        DockDbHelper dbHelper = new DockDbHelper(getActivity());
        DockItem data;

        // Load all buttons
        for (int slot = 0; slot < mapSize; slot++) {
            // Slot numbers 0 to 4 are the database keys and also the list positions that
            // launchDockItem and editDockItem index by.
            data = dbHelper.getDockItem(slot);
            dockItems.add(data);
        }
    }

    /**
     * Appends four folder entries to appEntries without clearing it; the caller clears first.
     * flags holds the folder number 1 to 4, the same numbering ClockRecord.picture uses for folders.
     * The empty className and null packageName set these entries apart from programs.
     */
    private void loadFolderItems() {
        // Read data from the database
        TitlesDbHelper dbHelper = new TitlesDbHelper(getActivity());

        // Get objects
        FolderData tableAppData;

        // Go through all folders
        for (int slot = 0; slot < 4; slot++) {

            // Folder slots 0 to 3 are stored here, while home records point to them with picture
            // values 1 to 4, so callers subtract one.
            tableAppData = dbHelper.loadTitle(slot);
            String title;

            // Check if the label is empty
            if (tableAppData.title.isEmpty()) {
                // Compose default title
                title = getResources().getString(R.string.folder);
                // For slot 2 this builds the folder string plus " 3". It is saved straight away,
                // so bindHomeItem and openHomeItem read the same label afterwards.
                title = title + " " + (slot + 1);

                // Set default title
                tableAppData.title = title;

                // Update database
                dbHelper.saveTitle(tableAppData);
            } else {
                // Read title from the object
                title = tableAppData.title;
            }

            // Create
            ProgramInfo prog = new ProgramInfo();

            // Set label
            prog.label = title;
            // The folder number runs from 1 to 4, one above the title slot. Picker listeners can
            // map it back the same way bindHomeItem does with picture - 1.
            prog.flags = slot + 1;
            prog.className = "";
            prog.packageName = null;
            prog.icon = getResources().getDrawable(R.drawable.folder_icon);

            // Add to the list
            appEntries.add(prog);
        }
    }

    /**
     * Draws one tile from its record, testing kinds in order: picture 1 to 4 is a folder, 256 is a
     * contact, an empty title is a blank slot, and anything else is an application. Because
     * folders and contacts are tested first, they are drawn even when their record title is empty.
     */
    private void bindHomeItem(int slot, TextView labelTextView,
                              ImageView iconImageView) {
        // Get package manager
        PackageManager packageManager = getActivity().getPackageManager();
        // Slot numbers here match the IconDatabase indexes 0 to 15 that bindHomeItems passes in.
        ClockRecord data = items.loadIcon(slot);

        // Check if it's a folder
        if (data.picture > 0 && data.picture < 5) {
            // Get data object
            TitlesDbHelper dbHelper = new TitlesDbHelper(getActivity());
            // The folder label comes from TitlesDbHelper, not from the record, so renaming a
            // folder changes every tile that points to it.
            FolderData tableData = dbHelper.loadTitle(data.picture - 1);

            // Load folder title
            labelTextView.setText(tableData.title);

            // Set folder icon
            iconImageView.setImageResource(R.drawable.folder_icon);
        }

        // Check if it's a contact
        else if (data.picture == 256) {

            // Check
            labelTextView.setText(data.title);
            // For contacts, packageName holds the photo URI that request 72 stores, or "" when the
            // contact has none.
            if (data.packageName.isEmpty()) {
                iconImageView.setImageResource(R.drawable.contact_icon);
            } else {
                try {
                    iconImageView.setImageURI(Uri.parse(data.packageName));
                } catch (Exception e) {
                    // A URI that cannot be loaded falls back to the generic contact icon, as an
                    // empty one does.
                    iconImageView.setImageResource(R.drawable.contact_icon);
                }
            }
        }

        // Check if the slot is empty
        else if (data.title.isEmpty()) {
            labelTextView.setText("");
            iconImageView.setImageResource(R.drawable.icon_transparent);
        }

        // We get the icon from the application
        else {
            labelTextView.setText(data.title);
            // When name or packageName is null, only the label is set and the view keeps the image
            // it had before.
            if (data.name != null && data.packageName != null) {
                ComponentName name = new ComponentName(data.packageName, data.name);
                try {
                    iconImageView.setImageDrawable(packageManager
                            .getActivityIcon(name));
                } catch (PackageManager.NameNotFoundException e) {
                    // An application that is no longer installed gets a warning icon in its slot
                    // instead of an error.
                    iconImageView.setImageResource(R.drawable.attention_grey);
                }
            }
        }

        // Set font size
        if (fontSizeMode == 0)
            labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        else
            labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    /**
     * For type 0 the picture number goes through IconTable. For other types, pictures 1 to 8
     * choose the dock_ drawables, 257 to 263 choose the icon_ drawables, and any other value, 0
     * included, falls to the widget icon.
     */
    private void setDockIcon(DockItem data, ImageView view) {
        // Check button type
        if (data.type == 0) {
            // Get icon number
            int icon = data.picture;

            // Update icon
            view.setImageDrawable(getResources().getDrawable(
                    IconTable.getIconRes(icon)));
        } else {
            // Check picture number
            int picture = data.picture;
            switch (picture) {
                case 1:
                    view.setImageDrawable(getResources()
                            .getDrawable(R.drawable.dock_phone));
                    break;
                case 2:
                    view.setImageDrawable(getResources()
                            .getDrawable(R.drawable.dock_office));
                    break;
                case 3:
                    view.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_settings));
                    break;
                case 4:
                    view.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_menu));
                    break;
                case 5:
                    view.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_home));
                    break;
                case 6:
                    view.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_telephone));
                    break;
                case 7:
                    view.setImageDrawable(getResources()
                            .getDrawable(R.drawable.dock_star));
                    break;
                case 8:
                    view.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_widget));
                    break;

                // The 257 to 263 cases use the same order as cases 1 to 7, with icon_ drawables in
                // place of dock_ ones.
                case 257:
                    view.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_phone));
                    break;
                case 258:
                    view.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_clock));
                    break;
                case 259:
                    view.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_settings));
                    break;
                case 260:
                    view.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_menu));
                    break;
                case 261:
                    view.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_home));
                    break;
                case 262:
                    view.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_telephone));
                    break;
                case 263:
                    view.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_star));
                    break;
                // Covers 8's counterpart 264 as well as every unlisted picture value.
                default:
                    view.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_widget));
                    break;
            }
        }
    }

    /**
     * Works in float and truncates toward zero on the cast. 50°F gives 18 × 5 / 9 = 10.0, so 10;
     * 0°F gives -17.78, so -17; 100°F gives 37.78, so 37.
     */
    private static int toCelsius(int fahrenheit) {
        return (int) ((fahrenheit - 32.0f) * 5.0f / 9.0f);
    }

    /**
     * Copies field by field into the existing weatherData instead of replacing the object, so the
     * instance read by updateWeatherView and passed to updateWeather stays the same. When the
     * store has no fetch yet (time 0), the view is left as it was.
     */
    final void syncWeatherData() {
        // Get weather data
        PageSettings data = weatherStore.loadWeather();

        // Copy location data
        weatherData.id = data.id;
        // Location fields are copied along with the readings, so the woeid check in onResume sees
        // the stored city even before any fetch.
        weatherData.city = data.city;
        weatherData.country = data.country;
        weatherData.woeid = data.woeid;

        // Update data
        weatherData.time = data.time;
        weatherData.condition = data.condition;
        weatherData.current = data.current;
        weatherData.humidity = data.humidity;
        weatherData.pressure = data.pressure;
        weatherData.windSpeed = data.windSpeed;

        // Update forecast
        weatherData.day1Cond = data.day1Cond;
        weatherData.day1High = data.day1High;
        weatherData.day1Low = data.day1Low;
        weatherData.day2Cond = data.day2Cond;
        weatherData.day2High = data.day2High;
        weatherData.day2Low = data.day2Low;
        // Coordinates and sun times are copied so the object matches the store; updateWeatherView
        // does not read them.
        weatherData.latitude = data.latitude;
        weatherData.longitude = data.longitude;
        weatherData.sunrise = data.sunrise;
        weatherData.sunset = data.sunset;

        // Update data
        weatherData.windDir = data.windDir;

        // Update forecasts
        weatherData.day3Cond = data.day3Cond;
        weatherData.day3High = data.day3High;
        weatherData.day3Low = data.day3Low;
        weatherData.day4Cond = data.day4Cond;
        weatherData.day4High = data.day4High;
        weatherData.day4Low = data.day4Low;
        weatherData.day5Cond = data.day5Cond;
        weatherData.day5High = data.day5High;
        weatherData.day5Low = data.day5Low;

        // Check for valid  weather data
        if (weatherData.time > 0) {

            // Update weather view
            updateWeatherView();
        }
    }

    // Status icon: stylus, headphones, night, birthday, plug, reminder
    public final void updateStatusIcon() {

        // Get image view
        ImageView homeHeadphones = (ImageView) rootView
                .findViewById(R.id.homeHeadphones);

        // Choose the icon to display
        if (stylusInserted) {
            // Only one image is shown, so the chain fixes a priority order. With the stylus in and
            // a headset plugged, only the stylus icon appears; the reminder icons show only when
            // no earlier state holds.
            homeHeadphones.setImageResource(R.drawable.icon_stylus);
        } else if (headsetPlugged) {
            homeHeadphones.setImageResource(R.drawable.icon_headphones);
        } else if (nightMode) {
            homeHeadphones.setImageResource(R.drawable.weather_moon);
        } else if (birthdayState == 1) {
            homeHeadphones.setImageResource(R.drawable.icon_birthday);
        } else if (birthdayState == 2) {
            homeHeadphones.setImageResource(R.drawable.grey_birthday);
        } else if (plugged) {
            homeHeadphones.setImageResource(R.drawable.icon_plug);
        } else if (reminderState == 1) {
            // State 1 is a reminder that is due and state 2 one that is still waiting;
            // loadReminder and onStart set them.
            homeHeadphones.setImageResource(R.drawable.icon_wire);
        } else if (reminderState == 2) {
            homeHeadphones.setImageResource(R.drawable.grey_wire);
        } else {
            homeHeadphones.setImageResource(R.drawable.icon_transparent);
        }
    }

    // ---------------------------------
    // Reload registers
    // ---------------------------------
    public final void refresh() {
        // Reload settings
        loadSettings();

        // Bind data
        bindHomeItems(rootView);

        // Update weather info
        syncWeatherData();
        // syncWeatherData redraws only when time is above 0. This call also redraws when
        // there is no data, so the placeholder texts appear.
        updateWeatherView();
    }

    // Fill the event card for the widget mode
    final void loadEventCard() {
        // In modes 0 and 3 the card is filled by a loader task started at most once while its
        // field is null. Other modes write fixed labels straight away.
        TextView label;
        // Check mode
        if (widgetMode == 0) {
            // Start event loader task
            if (eventTask == null) {
                // The task is given this fragment. A non-null eventTask also stops onResume from
                // starting a second event loader.
                eventTask = new CalendarEventLoader(this);
                eventTask.execute();
            }
        } else if (widgetMode == 3) {
            // Start last call loader task
            if (calendarTask == null) {
                calendarTask = new LastCallLoader(this);
                calendarTask.execute();
            }
        } else {
            // Set item
            label = (TextView) rootView.findViewById(R.id.homeEventName);
            // Modes 1 and 2 share a name label and an empty date, and differ only in the time
            // line, which reads search for 1 and services for any other value.
            label.setText(R.string.google);
            label = (TextView) rootView.findViewById(R.id.homeEventDate);
            label.setText("");
            label = (TextView) rootView.findViewById(R.id.homeEventTime);

            // Set string
            if (widgetMode == 1)
                label.setText(R.string.search);
            else
                label.setText(R.string.services);
        }
    }

    // Show widget chooser
    final void showWidgetChooser() {
        // Create dialog
        dialog = new Dialog(getActivity());
        // The list shows four entries whose positions the listener receives. The listener is given
        // this fragment, and dialog is overwritten so the newest chooser is the one held.
        dialog.setTitle(getResources().getString(R.string.widget_choose));

        // Inflate the view
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The list layout is borrowed from the time zone editor; only its timezoneList view is
        // used.
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.timezone_edit, null);

        // Create text items
        ArrayList<String> items = new ArrayList<String>();
        items.clear();
        // The entry order here is the position order that WidgetChooseListener receives.
        items.add(getActivity().getResources().getString(R.string.main_widget_1));
        items.add(getActivity().getResources().getString(R.string.main_widget_2));
        items.add(getActivity().getResources().getString(R.string.main_widget_3));
        items.add(getActivity().getResources().getString(R.string.main_widget_4));
        TextItemAdapter dataAdapter = new TextItemAdapter(getActivity().getLayoutInflater(),
                items);

        // Create list
        ListView listView = (ListView) layout.findViewById(R.id.timezoneList);
        listView.setAdapter(dataAdapter);

        // Set view
        dialog.setContentView(layout);

        // Configure listener
        WidgetChooseListener listener = new WidgetChooseListener(this);
        listView.setOnItemClickListener(listener);

        // Show the dialog
        dialog.show();
    }

    // Show calendar chooser
    final void showCalendarChooser() {
        // Create dialog
        dialog = new Dialog(getActivity());
        // Same dialog shape as the widget chooser, with three calendar views listed in the order
        // week, month, year.
        dialog.setTitle(getResources().getString(R.string.choose_action));

        // Inflate the view
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.timezone_edit, null);

        // Create text items
        ArrayList<String> items = new ArrayList<String>();
        items.clear();
        // Positions 0, 1 and 2 reach CalendarChooseListener in this order.
        items.add(getActivity().getResources().getString(R.string.calendar_week));
        items.add(getActivity().getResources().getString(R.string.calendar_month));
        items.add(getActivity().getResources().getString(R.string.calendar_year));
        TextItemAdapter dataAdapter = new TextItemAdapter(getActivity().getLayoutInflater(),
                items);

        // Create list
        ListView listView = (ListView) layout.findViewById(R.id.timezoneList);
        listView.setAdapter(dataAdapter);

        // Set view
        dialog.setContentView(layout);

        // Configure listener
        CalendarChooseListener listener = new CalendarChooseListener(this);
        listView.setOnItemClickListener(listener);

        // Show the dialog
        dialog.show();
    }

    /**
     * Builds the whole screen in dependency order: settings first, then the IconDatabase before
     * any tile binding, rootView before loadReminder (which draws the status icon), and
     * weatherStore before syncWeatherData. The clock pattern is switched last, so the first clock
     * text always uses the 24-hour pattern.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the view
        rootView = inflater.inflate(R.layout.home_fragment_main, container,
                false);

        // Load settings
        loadSettings();

        // Get saved instance
        if (savedInstanceState != null) {
            // These keys match the ones written in onSaveInstanceState.
            stylusInserted = savedInstanceState.getBoolean("stylus");
            // The three flags survive recreation; the receivers registered in onStart can then
            // report fresh states.
            headsetPlugged = savedInstanceState.getBoolean("headset");
            plugged = savedInstanceState.getBoolean("plug");
        }

        // Get home launcher items data
        items = new IconDatabase(getActivity());

        // Create headsets receiver
        headsetReceiver = new HeadsetReceiver(this);

        // Create battery receiver
        batteryReceiver = new PlugReceiver(this);

        // Get and set digital clock
        digitalClock = (TextView) rootView
                .findViewById(R.id.homeMainDigitalClock);
        // Formatted with the pattern current at this point. A 12-hour pattern, if any, is applied
        // at the end of this method and is used from the next onResume() call.
        digitalClock.setText(clockFormat.format(new Date()));

        // Get current date
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Compares only the year.
        if (year > 2015)
            showExpiry = true;

        // get month
        String text = "";
        // MONTH is zero-based, so 0 is the first month and the default branch handles 11.
        switch (calendar.get(Calendar.MONTH)) {
            case 0:
                text = getResources().getString(R.string.month_name_01);
                break;
            case 1:
                text = getResources().getString(R.string.month_name_02);
                break;
            case 2:
                text = getResources().getString(R.string.month_name_03);
                break;
            case 3:
                text = getResources().getString(R.string.month_name_04);
                break;
            case 4:
                text = getResources().getString(R.string.month_name_05);
                break;
            case 5:
                text = getResources().getString(R.string.month_name_06);
                break;
            case 6:
                text = getResources().getString(R.string.month_name_07);
                break;
            case 7:
                text = getResources().getString(R.string.month_name_08);
                break;
            case 8:
                text = getResources().getString(R.string.month_name_09);
                break;
            case 9:
                text = getResources().getString(R.string.month_name_10);
                break;
            case 10:
                text = getResources().getString(R.string.month_name_11);
                break;
            default:
                text = getResources().getString(R.string.month_name_12);
                break;
        }

        // Get date
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Builds the month name, a space and the day, for example the seventh month's name plus "
        // 7". currentDay is saved so onResume can tell when the date changes.
        text = text + " " + currentDay;
        TextView label = (TextView) rootView
                .findViewById(R.id.homeMainDateText);
        label.setText(text);

        // Set year
        text = "" + calendar.get(Calendar.YEAR);
        label = (TextView) rootView.findViewById(R.id.homeMainYearText);
        label.setText(text);

        // Set week number
        text = getResources().getString(R.string.week);
        // WEEK_OF_YEAR follows the default locale's week rules, the same rule that decides Sunday
        // or Monday first below.
        text = text + " " + calendar.get(Calendar.WEEK_OF_YEAR);
        label = (TextView) rootView.findViewById(R.id.homeMainWeek);
        label.setText(text);

        // Select the day of the week
        TextView label2 = null;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the switches below use it to
        // choose the highlighted label.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        // Check with Sunday or Monday first orientation
        if (calendar.getFirstDayOfWeek() == Calendar.SUNDAY
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Relabel the week to start on Sunday
            ((TextView) rootView.findViewById(R.id.homeMainMonday))
                    .setText(R.string.weekday_7);
            ((TextView) rootView.findViewById(R.id.homeMainTuesday))
                    .setText(R.string.weekday_1);
            ((TextView) rootView.findViewById(R.id.homeMainWednesday))
                    .setText(R.string.weekday_2);
            ((TextView) rootView.findViewById(R.id.homeMainThursday))
                    .setText(R.string.weekday_3);
            ((TextView) rootView.findViewById(R.id.homeMainFriday))
                    .setText(R.string.weekday_4);
            ((TextView) rootView.findViewById(R.id.homeMainSaturday))
                    .setText(R.string.weekday_5);
            ((TextView) rootView.findViewById(R.id.homeMainSunday))
                    .setText(R.string.weekday_6);

            // Set monthday color
            switch (day) {
                // In the relabelled row each view sits one position later than its name: Sunday
                // lights the Monday view, and on a Wednesday the Thursday view, the fourth
                // position, lights up.
                case Calendar.SUNDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainMonday);
                    // The other days keep the layout's color.
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.MONDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainTuesday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.TUESDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainWednesday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.WEDNESDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainThursday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.THURSDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainFriday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.FRIDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainSaturday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.SATURDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainSunday);
                    label2.setTextColor(Color.WHITE);
                    break;
            }
        } else {
            // Set monthday color
            switch (day) {
                // In Monday-first order, or in landscape, each day highlights the view with its
                // own name.
                case Calendar.SUNDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainSunday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.MONDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainMonday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.TUESDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainTuesday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.WEDNESDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainWednesday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.THURSDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainThursday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.FRIDAY:
                    label2 = (TextView) rootView.findViewById(R.id.homeMainFriday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.SATURDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainSaturday);
                    label2.setTextColor(Color.WHITE);
                    break;
            }
        }

        // Get widget mode
        prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        // Read before loadEventCard(), which branches on widgetMode.
        widgetMode = prefs.getInt(widgetPrefKey, 0);
        calendarMode = prefs.getInt(calendarPrefKey, 0);

        // Fill the event card
        loadEventCard();

        // Button click listener
        HomeItemClickListener buttonListener = new HomeItemClickListener(this);

        // Add button listeners
        rootView.findViewById(R.id.tileHomeItem1).setOnClickListener(
                buttonListener);
        // One listener serves every clickable view; it gets this fragment and each view it is
        // attached to.
        rootView.findViewById(R.id.tileHomeItem2).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.tileHomeItem3).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.tileHomeItem4).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.tileHomeItem5).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.tileHomeItem6).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.tileHomeItem7).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.tileHomeItem8).setOnClickListener(
                buttonListener);

        // Optional 12 slot layout
        if (rootView.findViewById(R.id.tileHomeItem9) != null) {
            // Tiles 9 to 12 exist only in the larger layouts, so the presence of tileHomeItem9
            // decides whether these four get listeners.
            rootView.findViewById(R.id.tileHomeItem9).setOnClickListener(
                    buttonListener);
            rootView.findViewById(R.id.tileHomeItem10).setOnClickListener(
                    buttonListener);
            rootView.findViewById(R.id.tileHomeItem11).setOnClickListener(
                    buttonListener);
            rootView.findViewById(R.id.tileHomeItem12).setOnClickListener(
                    buttonListener);
        }

        // 16 slot layout
        if (rootView.findViewById(R.id.tileHomeItem13) != null) {
            // The 16-tile layout is detected separately through tileHomeItem13.
            rootView.findViewById(R.id.tileHomeItem13).setOnClickListener(
                    buttonListener);
            rootView.findViewById(R.id.tileHomeItem14).setOnClickListener(
                    buttonListener);
            rootView.findViewById(R.id.tileHomeItem15).setOnClickListener(
                    buttonListener);
            rootView.findViewById(R.id.tileHomeItem16).setOnClickListener(
                    buttonListener);
        }

        rootView.findViewById(R.id.homeSearch).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.homeMarket).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.homeMenu).setOnClickListener(buttonListener);
        rootView.findViewById(R.id.homeMainDigitalClock).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.homeWeatherPanel).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.homeEventPanel).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.homeMainDate).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.homeHeadphones).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.homePages).setOnClickListener(
                buttonListener);
        rootView.findViewById(R.id.homeMainPanelWeek).setOnClickListener(
                buttonListener);

        // Dock buttons
        if (rootView.findViewById(R.id.homeTile1) != null) {
            // Dock views exist only in some layouts, so the dock data is loaded and drawn only
            // when homeTile1 is present.
            rootView.findViewById(R.id.homeTile1).setOnClickListener(
                    buttonListener);
            rootView.findViewById(R.id.homeTile2).setOnClickListener(
                    buttonListener);
            rootView.findViewById(R.id.homeTile3).setOnClickListener(
                    buttonListener);
            rootView.findViewById(R.id.homeTile4).setOnClickListener(
                    buttonListener);
            rootView.findViewById(R.id.homeTile5).setOnClickListener(
                    buttonListener);

            // Load dock bar data
            loadDockItems();

            // Set icons
            updateDockIcons();
        }

        // Add long button listeners
        HomeItemLongClickListener longButtonListener = new HomeItemLongClickListener(
                this);

        // Add button listeners
        View buttonView = rootView.findViewById(R.id.tileHomeItem1);
        // The long-click listener is also given this fragment. Tiles 1 to 8 are always present, so
        // they are wired without a check.
        buttonView.setOnLongClickListener(longButtonListener);
        buttonView = rootView.findViewById(R.id.tileHomeItem2);
        buttonView.setOnLongClickListener(longButtonListener);
        buttonView = rootView.findViewById(R.id.tileHomeItem3);
        buttonView.setOnLongClickListener(longButtonListener);
        buttonView = rootView.findViewById(R.id.tileHomeItem4);
        buttonView.setOnLongClickListener(longButtonListener);
        buttonView = rootView.findViewById(R.id.tileHomeItem5);
        buttonView.setOnLongClickListener(longButtonListener);
        buttonView = rootView.findViewById(R.id.tileHomeItem6);
        buttonView.setOnLongClickListener(longButtonListener);
        buttonView = rootView.findViewById(R.id.tileHomeItem7);
        buttonView.setOnLongClickListener(longButtonListener);
        buttonView = rootView.findViewById(R.id.tileHomeItem8);
        buttonView.setOnLongClickListener(longButtonListener);

        // Optional 12 slot layout
        if (rootView.findViewById(R.id.tileHomeItem9) != null) {
            buttonView = rootView.findViewById(R.id.tileHomeItem9);
            buttonView.setOnLongClickListener(longButtonListener);
            buttonView = rootView.findViewById(R.id.tileHomeItem10);
            buttonView.setOnLongClickListener(longButtonListener);
            buttonView = rootView.findViewById(R.id.tileHomeItem11);
            buttonView.setOnLongClickListener(longButtonListener);
            buttonView = rootView.findViewById(R.id.tileHomeItem12);
            buttonView.setOnLongClickListener(longButtonListener);
        }

        // Optional 16 slot layout
        if (rootView.findViewById(R.id.tileHomeItem13) != null) {
            buttonView = rootView.findViewById(R.id.tileHomeItem13);
            buttonView.setOnLongClickListener(longButtonListener);
            buttonView = rootView.findViewById(R.id.tileHomeItem14);
            buttonView.setOnLongClickListener(longButtonListener);
            buttonView = rootView.findViewById(R.id.tileHomeItem15);
            buttonView.setOnLongClickListener(longButtonListener);
            buttonView = rootView.findViewById(R.id.tileHomeItem16);
            buttonView.setOnLongClickListener(longButtonListener);
        }

        // Assign long click listener
        rootView.findViewById(R.id.homeSearch).setOnLongClickListener(
                longButtonListener);
        // Only the search and market buttons get long clicks among the top buttons; the menu,
        // clock and date do not.
        rootView.findViewById(R.id.homeMarket).setOnLongClickListener(
                longButtonListener);

        // Add long button listeners
        rootView.findViewById(R.id.homeWeatherPanel).setOnLongClickListener(
                longButtonListener);
        rootView.findViewById(R.id.homeHeadphones).setOnLongClickListener(
                longButtonListener);
        rootView.findViewById(R.id.homeEventPanel).setOnLongClickListener(
                longButtonListener);
        rootView.findViewById(R.id.homeMainPanelWeek).setOnLongClickListener(
                longButtonListener);

        // Dock buttons
        if (rootView.findViewById(R.id.homeTile1) != null) {
            rootView.findViewById(R.id.homeTile1).setOnLongClickListener(
                    longButtonListener);
            rootView.findViewById(R.id.homeTile2).setOnLongClickListener(
                    longButtonListener);
            rootView.findViewById(R.id.homeTile3).setOnLongClickListener(
                    longButtonListener);
            rootView.findViewById(R.id.homeTile4).setOnLongClickListener(
                    longButtonListener);
            rootView.findViewById(R.id.homeTile5).setOnLongClickListener(
                    longButtonListener);
        }

        // Fill button label views
        bindHomeItems(rootView);

        // Create Google search button
        ClockRecord data = items.loadIcon(16);

        // Check if it's a shortcut
        if (!data.name.isEmpty()) {
            // Record 16 is the search button. When its name is non-empty the icon comes from
            // IconTable by picture number; when it is empty the layout's own image stays.
            ImageView image = (ImageView) rootView.findViewById(R.id.homeSearch);
            image.setImageDrawable(getResources().getDrawable(
                    IconTable.getIconRes(data.picture)));
        }

        // Google market button
        data = items.loadIcon(17);

        // Check for shortcut
        if (!data.name.isEmpty()) {
            // Record 17 is the market button and is drawn the same way.
            ImageView image = (ImageView) rootView.findViewById(R.id.homeMarket);
            image.setImageDrawable(getResources().getDrawable(
                    IconTable.getIconRes(data.picture)));
        }

        // Create weather store
        weatherStore = new WeatherDatabase(getActivity());

        // Update weather information
        syncWeatherData();

        // Start the loader task
        if (dataTask == null) {
            // Started here when no task is held yet; onResume starts another on a day change only
            // while dataTask is null.
            dataTask = new DataLoader(this);
            dataTask.execute();
        }

        // Register for receiving folder messages
        IntentFilter filter = new IntentFilter(
                "ru.talvenix.home.hd.FOLDER");
        // Listens for the launcher's own folder broadcast action; the receiver gets this fragment.
        folderReceiver = new FolderReceiver(this);
        // Registered once per view creation and unregistered in onDestroyView(). The receivers registered in
        // onStart() are released in onStop() instead.
        getActivity().registerReceiver(folderReceiver, filter);

        // Load data
        loadReminder();

        // Check for 12 / 24 hours format
        boolean is24 = DateFormat.is24HourFormat(getActivity());
        // The system setting is read once per view creation, so a change to it shows after the
        // view is created again.
        if (!is24) {
            // applyPattern changes the shared clockFormat in place, and onResume() formats every later
            // clock update with it.
            clockFormat.applyPattern("h:mm");
        }

        // Return inflated view
        return rootView;
    }

    // ---------------------------------
    // Open home launcher item
    // ---------------------------------
    final void openHomeItem(int slot) {
        // Get data from database
        ClockRecord data = items.loadIcon(slot);

        // Check if it's a folder
        if (data.picture > 0 && data.picture < 5) {
            // Get data object
            TitlesDbHelper dbHelper = new TitlesDbHelper(getActivity());
            // Folder tiles open FolderScreen with the zero-based folder index and its title.
            // Request 33 comes back to onActivityResult, which rebinds every tile.
            FolderData tableData = dbHelper.loadTitle(data.picture - 1);

            // Open folder
            Intent intent = new Intent(getActivity().getBaseContext(), FolderScreen.class);
            intent.putExtra("folder", data.picture - 1);
            intent.putExtra("title", tableData.title);

            // Start folder activity with code
            getActivity().startActivityForResult(intent, 33);
        } // Check if it's a contact
        else if (data.picture == 256) {
            // Start call contact activity
            Intent intent = new Intent(getActivity(), CallContactScreen.class);
            // For contact records, title is the display name, name the phone number and
            // packageName the photo URI, as request 72 stores them.
            intent.putExtra("number", 0);
            intent.putExtra("name", data.title);
            intent.putExtra("phone", data.name);
            intent.putExtra("contact", data.packageName);
            startActivity(intent);
        } // Check for empty slot
        else if (!data.name.equals("")) {
            // A record with an empty name is an empty slot, and clicking it does nothing.
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(data.packageName,
                        data.name));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // A launch failure shows a toast and skips the recent-apps entry, because the
                // exception jumps past addRecentApp.
                startActivity(intent);

                // Write into recent applications
                RecentAppsManager manager = RecentAppsManager.getInstance();
                manager.addRecentApp(data.title, data.packageName, data.name);

            } catch (Exception e) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_shortcut),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled screen changes nothing. Each request code
     * matches the screen that was started: 33 folder, 34 top button editor, 38 weather location,
     * 64 item menu, 65 add menu, 70 text editor, 71 dock editor, 72 contact picker, 73 settings.
     */
    @Override
    public final void onActivityResult(int request, int result, Intent data) {
        // Check for Ok
        if (result == Activity.RESULT_OK) {
            // Shortcut config request
            if (request == 34) {
                // Get data object
                ClockRecord record = new ClockRecord();

                // Set slot
                record.id = selectedIndex;

                // Update record
                record.picture = data.getIntExtra("picture", 27);
                // Request 34 comes from editHomeItem, so selectedIndex is 16 or 17. Picture 27 is
                // used when the editor returns none.
                record.title = data.getStringExtra("title");
                record.name = data.getStringExtra("name");
                record.packageName = data.getStringExtra("package");

                // Update icon
                items.updateIcon(record);

                // Update the icon
                ImageView image = null;
                // Any index other than 16 updates the market button's image.
                if (selectedIndex == 16)
                    image = (ImageView) rootView.findViewById(R.id.homeSearch);
                else
                    image = (ImageView) rootView.findViewById(R.id.homeMarket);
                image.setImageDrawable(getResources().getDrawable(
                        IconTable.getIconRes(record.picture)));
            }

            // Check for weather edit request
            else if (request == 38) {
                // Update weather data
                weatherData.city = data.getStringExtra("city");
                // Only the location is written here; time is untouched, so onResume() fetches once
                // the refresh interval is found to have passed.
                weatherData.country = data.getStringExtra("country");
                // Only the location is saved here. The next fetch in onResume uses the stored
                // woeid.
                weatherData.woeid = data.getStringExtra("woeid");

                // Update the data
                weatherStore.updateWeather(weatherData);
            }

            // Check for folder screen update
            else if (request == 33) {
                // Update the home items
                bindHomeItems(rootView);
            }

            // Check for shortcut menu item selection
            else if (request == 64) {
                // Get index
                int index = data.getIntExtra("result", -1);

                // Check for edit icon
                switch (index) {
                    // Request 64 is the menu for a filled tile: 1 opens the add menu again with
                    // request 65 to replace the item, 2 empties the slot, and 3 edits a folder or
                    // renames the tile.
                    case 1:
                        // Create intent
                        Intent menuIntent = new Intent(getActivity().getBaseContext(),
                                MenuScreen.class);
                        menuIntent.putExtra("menu", 4);
                        getActivity().startActivityForResult(menuIntent, 65);
                        break;
                    case 2:
                        // Remove item
                        ClockRecord record = new ClockRecord();

                        // Set slot
                        record.id = selectedIndex;

                        // Create data
                        record.picture = 0;
                        // Picture 0 with empty strings is what showItemMenu treats as empty and
                        // what bindHomeItem draws as a blank slot.
                        record.title = "";
                        record.name = "";
                        record.packageName = "";

                        // Update icon
                        items.updateIcon(record);

                        // Update home items
                        bindHomeItems(rootView);
                        break;
                    case 3:
                        // Check for folder
                        ClockRecord item = items.loadIcon(selectedIndex);
                        // Folders open FolderScreen with "edit" set; other items open the text
                        // editor, whose request 70 result renames the tile.
                        if (item.picture > 0 && item.picture < 5) {
                            // Get data object
                            TitlesDbHelper dbHelper = new TitlesDbHelper(getActivity());
                            FolderData tableData = dbHelper
                                    .loadTitle(item.picture - 1);

                            // Open folder
                            Intent intent = new Intent(getActivity(),
                                    FolderScreen.class);
                            intent.putExtra("folder", item.picture - 1);
                            intent.putExtra("title", tableData.title);
                            intent.putExtra("edit", true);

                            // Start folder activity with code
                            getActivity().startActivityForResult(intent, 33);
                        } else {
                            // Create intent
                            Intent textIntent = new Intent(getActivity(),
                                    TextEditScreen.class);
                            textIntent.putExtra("text", item.title);
                            getActivity().startActivityForResult(textIntent, 70);
                        }
                        break;
                }
            } else if (request == 65) {
                // Get index
                int index = data.getIntExtra("result", -1);

                // Check for edit icon
                switch (index) {
                    // Request 65 is the add menu: 1 picks a program, 2 picks a folder, and 3 picks
                    // a contact through request 72. Any other index does nothing.
                    case 1:
                        // Create dialog
                        dialog = new Dialog(getActivity());
                        dialog.setTitle(getResources().getString(
                                R.string.choose));

                        // Load all programs data
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        // The program picker uses its own inflated layout, so none of the home
                        // views are changed.
                        LinearLayout layout = (LinearLayout) inflater.inflate(
                                R.layout.all_programs_fragment, null);

                        // Load the programs
                        loadAppList();

                        // Create grid adapter
                        gridAdapter = new AllProgramsAdapter(
                                getActivity().getLayoutInflater(), appEntries);

                        // Find grid view

                        gridView = (GridView) layout
                                .findViewById(R.id.gridAllPrograms);

                        // Set grid adapter
                        gridView.setAdapter(gridAdapter);

                        // Check for landscape mode
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                            gridView.setNumColumns(4);
                        else
                            gridView.setNumColumns(5);

                        // Set dimensions
                        gridView.setVerticalSpacing(4);
                        // Spacing is in pixels, because setVerticalSpacing and
                        // setHorizontalSpacing take pixel values.
                        gridView.setHorizontalSpacing(4);

                        // Set view
                        dialog.setContentView(layout);

                        // Configure listener
                        AllProgramsClickListener listener = new AllProgramsClickListener(
                                this);
                        gridView.setOnItemClickListener(listener);

                        // Show the dialog
                        dialog.show();
                        break;

                    // Launcher current folders
                    case 2:
                        // Create dialog
                        dialog = new Dialog(getActivity());
                        dialog.setTitle(getResources().getString(
                                R.string.choose_folder));

                        // Load all programs data
                        LayoutInflater inflater2 = getActivity().getLayoutInflater();
                        LinearLayout layout2 = (LinearLayout) inflater2
                                .inflate(R.layout.all_programs_fragment, null);

                        // Get package manager
                        PackageManager packageManager = getActivity().getPackageManager();

                        // Create main intent action
                        Intent mainIntent = new Intent(Intent.ACTION_MAIN,
                                null);
                        // The query covers launcher activities only; the result is checked for
                        // null before appEntries is rebuilt.
                        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                        // Get list of all programs
                        List localList = packageManager.queryIntentActivities(
                                mainIntent, 0);
                        Collections.sort(localList,
                                new ResolveInfo.DisplayNameComparator(
                                        packageManager));

                        // For all applications
                        if (localList != null) {
                            // Get size
                            int len = localList.size();

                            // Load entries
                            if (appEntries == null)
                                appEntries = new ArrayList<ProgramInfo>(len);
                            // After clearing, loadFolderItems appends exactly four folder entries,
                            // so this picker always lists four folders.
                            appEntries.clear();

                            // Create folder data
                            loadFolderItems();
                        }

                        // Create grid adapter
                        gridAdapter = new AllProgramsAdapter(
                                getActivity().getLayoutInflater(), appEntries);

                        // Find grid view

                        gridView = (GridView) layout2
                                .findViewById(R.id.gridAllPrograms);

                        // Set grid adapter
                        gridView.setAdapter(gridAdapter);

                        // Set dimensions
                        gridView.setNumColumns(4);
                        // Four columns are used here in both orientations, unlike the program
                        // picker.
                        gridView.setVerticalSpacing(4);
                        gridView.setHorizontalSpacing(4);

                        // Set view
                        dialog.setContentView(layout2);

                        // Configure listener
                        FolderPickListener listener2 = new FolderPickListener(
                                this);
                        gridView.setOnItemClickListener(listener2);

                        // Show the dialog
                        dialog.show();
                        break;
                    case 3:
                        // Asks for phone-number rows, so the returned URI points at a phone entry
                        // that the request 72 query can read the number from.
                        Intent contactIntent = new Intent(Intent.ACTION_PICK,
                                Uri.parse("content://contacts"));
                        contactIntent
                                .setType("vnd.android.cursor.dir/phone_v2");
                        getActivity().startActivityForResult(contactIntent, 72);
                        break;
                    default:
                        break;
                }
            } else if (request == 71) {
                // For the home dock bar buttons
                if (selectedIndex < 5) {
                    // Create dock item data
                    DockItem item = new DockItem();

                    // Set slot id
                    item.id = selectedIndex;

                    // Create data
                    item.type = data.getIntExtra("type", 1);
                    // Request 71 comes from editDockItem. The selectedIndex < 5 check keeps
                    // dockItems.set inside the five dock positions. Type and picture default to 1
                    // when the editor returns none.
                    item.picture = data.getIntExtra("picture", 1);
                    item.name = data.getStringExtra("name");
                    item.packageName = data.getStringExtra("package");

                    // Update data in the database
                    DockDbHelper dbHelper = new DockDbHelper(getActivity());
                    dbHelper.updateDockItem(item);

                    // Update our map
                    dockItems.set(selectedIndex, item);

                    // Update label
                    updateDockIcons();
                }
            } else if (request == 70) {
                // Get text
                String text = data.getStringExtra("text");
                // An empty text leaves the tile's title as it was, so a tile cannot be renamed to
                // nothing here.
                if (!text.isEmpty()) {
                    // Get current item
                    ClockRecord item = items.loadIcon(selectedIndex);
                    item.title = text;

                    // Update home item
                    items.updateIcon(item);

                    // Update the screen
                    bindHomeItems(rootView);
                }
            } else if (request == 72) {
                // Load contact data
                Cursor contactCursor = null;
                try {

                    // Extract name, phone number and photo
                    Uri contactsData = data.getData();
                    // The column order fixes the cursor indexes below: 0 is the name, 1 the number
                    // and 2 the photo URI.
                    String[] projection = new String[]{
                            ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.Contacts.PHOTO_URI};
                    contactCursor = getActivity().getContentResolver().query(contactsData,
                            projection, null, null, null);

                    // Load the data
                    if (contactCursor != null && contactCursor.moveToFirst()) {

                        // Get contact data
                        ClockRecord item = new ClockRecord();
                        item.id = selectedIndex;
                        // Picture 256 is the contact marker that bindHomeItem and openHomeItem
                        // test for.
                        item.picture = 256;
                        item.title = contactCursor.getString(0);
                        item.name = contactCursor.getString(1);
                        String data1 = contactCursor.getString(2);
                        // A missing photo is stored as "" because bindHomeItem calls isEmpty() on
                        // packageName for contacts.
                        if (data1 == null)
                            data1 = "";
                        item.packageName = data1;

                        // Update database
                        items.updateIcon(item);

                        // Update screen
                        bindHomeItems(rootView);
                    }
                } catch (Exception exception) {
                    // Any failure while querying or saving shows a toast and leaves the slot
                    // unchanged.
                    Toast.makeText(getActivity(), "Exception!", Toast.LENGTH_SHORT).show();
                } finally {
                    // The cursor is closed on both the success and the failure path.
                    if (contactCursor != null)
                        contactCursor.close();
                }
            } else if (request == 73) {
                // Load settings
                loadSettings();

                // Sync weather
                syncWeatherData();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle data) {
        // Save current screen state
        super.onSaveInstanceState(data);

        // Save stylus, headset and plug state
        data.putBoolean("stylus", stylusInserted);
        // The keys match the ones onCreateView reads from savedInstanceState.
        data.putBoolean("headset", headsetPlugged);
        data.putBoolean("plug", plugged);
    }

    // ---------------------------------
    // Bind data to home items
    // ---------------------------------
    final void bindHomeItems(View rootView) {
        // Bind data
        bindHomeItem(0, (TextView) rootView.findViewById(R.id.textHomeItem1),
                (ImageView) rootView.findViewById(R.id.pictureHomeItem1));
        // Tile view numbers are one-based and record slots zero-based: slot 0 binds textHomeItem1
        // and pictureHomeItem1.
        bindHomeItem(1, (TextView) rootView.findViewById(R.id.textHomeItem2),
                (ImageView) rootView.findViewById(R.id.pictureHomeItem2));
        bindHomeItem(2, (TextView) rootView.findViewById(R.id.textHomeItem3),
                (ImageView) rootView.findViewById(R.id.pictureHomeItem3));
        bindHomeItem(3, (TextView) rootView.findViewById(R.id.textHomeItem4),
                (ImageView) rootView.findViewById(R.id.pictureHomeItem4));
        bindHomeItem(4, (TextView) rootView.findViewById(R.id.textHomeItem5),
                (ImageView) rootView.findViewById(R.id.pictureHomeItem5));
        bindHomeItem(5, (TextView) rootView.findViewById(R.id.textHomeItem6),
                (ImageView) rootView.findViewById(R.id.pictureHomeItem6));
        bindHomeItem(6, (TextView) rootView.findViewById(R.id.textHomeItem7),
                (ImageView) rootView.findViewById(R.id.pictureHomeItem7));
        bindHomeItem(7, (TextView) rootView.findViewById(R.id.textHomeItem8),
                (ImageView) rootView.findViewById(R.id.pictureHomeItem8));

        // Extended layout
        if (rootView.findViewById(R.id.tileHomeItem9) != null) {
            // The larger layouts are detected by their first extra tile, the same test
            // onCreateView uses when it wires listeners.
            bindHomeItem(8, (TextView) rootView.findViewById(R.id.textHomeItem9),
                    (ImageView) rootView.findViewById(R.id.pictureHomeItem9));
            bindHomeItem(9, (TextView) rootView.findViewById(R.id.textHomeItem10),
                    (ImageView) rootView.findViewById(R.id.pictureHomeItem10));
            bindHomeItem(10, (TextView) rootView.findViewById(R.id.textHomeItem11),
                    (ImageView) rootView.findViewById(R.id.pictureHomeItem11));
            bindHomeItem(11, (TextView) rootView.findViewById(R.id.textHomeItem12),
                    (ImageView) rootView.findViewById(R.id.pictureHomeItem12));
        }

        // 16 slots layout
        if (rootView.findViewById(R.id.tileHomeItem13) != null) {
            bindHomeItem(12, (TextView) rootView.findViewById(R.id.textHomeItem13),
                    (ImageView) rootView.findViewById(R.id.pictureHomeItem13));
            bindHomeItem(13, (TextView) rootView.findViewById(R.id.textHomeItem14),
                    (ImageView) rootView.findViewById(R.id.pictureHomeItem14));
            bindHomeItem(14, (TextView) rootView.findViewById(R.id.textHomeItem15),
                    (ImageView) rootView.findViewById(R.id.pictureHomeItem15));
            bindHomeItem(15, (TextView) rootView.findViewById(R.id.textHomeItem16),
                    (ImageView) rootView.findViewById(R.id.pictureHomeItem16));
        }
    }

    /**
     * A null result only shows a toast and leaves time unchanged, so a later onResume() call past
     * the interval tries again. With a result, the view is redrawn first and the same weatherData
     * object is then stored.
     */
    @Override
    public final void onResult(ru.talvenix.home.hd.weather.LocationResult result) {
        // Check for resuls
        if (result != null) {
            // Get current timestamp
            Calendar calendar = Calendar.getInstance();

            // Update weather data object
            weatherData.id = 0;
            // time is the arrival time on this device, not a time taken from the result. Both
            // the refresh interval in onResume() and the freshness cutoff in updateWeatherView count from
            // it.
            weatherData.time = calendar.getTimeInMillis();
            // The condition code feeds WeatherFormatter in weatherMode 1, and the temperatures are
            // stored as received and converted only for display.
            weatherData.condition = result.conditionCode;
            weatherData.current = result.temperature;
            weatherData.humidity = result.humidity;
            weatherData.pressure = result.pressure;
            weatherData.windSpeed = result.windSpeed;

            // Update forecast
            ru.talvenix.home.hd.weather.WeatherDay tmpForecast = result.today;
            // today fills day1, which updateWeatherView shows on the day of the fetch.
            weatherData.day1Cond = tmpForecast.code;
            weatherData.day1High = tmpForecast.high;
            weatherData.day1Low = tmpForecast.low;
            // tomorrow fills day2, which updateWeatherView shows on the day after the fetch.
            tmpForecast = result.tomorrow;
            weatherData.day2Cond = tmpForecast.code;
            weatherData.day2High = tmpForecast.high;
            weatherData.day2Low = tmpForecast.low;

            // Update coordinates and sunset data
            weatherData.latitude = result.latitude;
            weatherData.longitude = result.longitude;
            weatherData.sunrise = result.sunrise;
            weatherData.sunset = result.sunset;

            // Update extended data
            weatherData.windDir = result.windDirection;

            // Update more forecasts
            tmpForecast = result.day3;
            weatherData.day3Cond = tmpForecast.code;
            weatherData.day3High = tmpForecast.high;
            weatherData.day3Low = tmpForecast.low;
            tmpForecast = result.day4;
            weatherData.day4Cond = tmpForecast.code;
            weatherData.day4High = tmpForecast.high;
            weatherData.day4Low = tmpForecast.low;
            tmpForecast = result.day5;
            weatherData.day5Cond = tmpForecast.code;
            weatherData.day5High = tmpForecast.high;
            weatherData.day5Low = tmpForecast.low;

            // Update weather view
            updateWeatherView();

            // Update database
            weatherStore.updateWeather(weatherData);

        } else {
            // Display a toast
            String warning = getResources().getString(R.string.toast_no_weather);
            Toast.makeText(getActivity(), warning, Toast.LENGTH_SHORT).show();
        }
    }

    // Show item menu
    final void showItemMenu(int slot) {
        // Load menu item
        selectedIndex = slot;
        // selectedIndex keeps the tile index from 0 to 15 for the request 64 or 65 result. A slot
        // counts as empty only when picture is 0 and name is "", so the add menu opens directly
        // for it.
        ClockRecord item = items.loadIcon(slot);

        // Create menu intent
        Intent menuIntent = new Intent(getActivity().getBaseContext(), MenuScreen.class);

        // Check if the slot is empty
        if (item.picture == 0 && item.name.equals("")) {
            menuIntent.putExtra("menu", 4);
            getActivity().startActivityForResult(menuIntent, 65);
        } else {
            // Start the menu activity
            menuIntent.putExtra("menu", 5);
            getActivity().startActivityForResult(menuIntent, 64);
        }
    }

    /**
     * Gets the top-button index, 0 or 1. Adding 16 selects record 16 (search) or 17 (market). For
     * an empty record, editHomeItem gets the index back and adds 16 again itself.
     */
    final void handleItemClick(int slot) {
        // Load actual item
        slot = slot + 16;
        // Example: index 1 loads record 17. With no name stored, editHomeItem(1) opens the editor
        // with picture 37.
        ClockRecord item = items.loadIcon(slot);

        // Edit an empty slot, otherwise launch it
        if (item.name.equals("")) {
            editHomeItem(slot - 16);
        } else {
            // Launch application
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(item.packageName, item.name));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            // Try to start activity
            try {
                startActivity(intent);

                // Write into recent applications
                RecentAppsManager manager = RecentAppsManager.getInstance();
                // Runs only after startActivity returns, so a failed launch is not recorded.
                manager.addRecentApp(item.title, item.packageName, item.name);

            } catch (Exception exception) {
                // Load error string
                String error = getResources().getString(R.string.error_shortcut);
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Edit home item
    final void editHomeItem(int slot) {
        // Get data
        selectedIndex = 16 + slot;
        // Empty top buttons start the editor with fixed default pictures, 27 for slot 0 and 37 for
        // slot 1; filled ones pass their stored picture and title.
        ClockRecord item = items.loadIcon(selectedIndex);

        // Create intent
        Intent intent = new Intent(getActivity(), IconEditHome.class);

        // Set intent data
        if (item.name.isEmpty() && slot == 0) {
            intent.putExtra("picture", 27);
            intent.putExtra("title", "");
        } else if (item.name.isEmpty() && slot == 1) {
            intent.putExtra("picture", 37);
            intent.putExtra("title", "");
        } else {
            intent.putExtra("picture", item.picture);
            intent.putExtra("title", item.title);
        }

        intent.putExtra("name", item.name);
        intent.putExtra("package", item.packageName);

        // Start the activity with callback
        getActivity().startActivityForResult(intent, 34);
    }

    // Edit dock item
    final void editDockItem(int slot) {
        // Load menu item
        selectedIndex = slot;
        // selectedIndex keeps the dock position for the request 71 result, which writes the edited
        // item back at that index.
        DockItem data = (DockItem) dockItems.get(slot);

        // Create intent
        Intent menuIntent = new Intent(getActivity().getBaseContext(), DockbarEdit.class);

        // Create extras
        menuIntent.putExtra("picture", data.picture);
        menuIntent.putExtra("name", data.name);
        menuIntent.putExtra("package", data.packageName);
        menuIntent.putExtra("type", data.type);

        // Start the menu activity
        getActivity().startActivityForResult(menuIntent, 71);
    }

    // Launch dock item
    final void launchDockItem(int slot) {

        // Only the five dock slots
        if (slot <= 4) {
            // Load dock bar item from map
            DockItem data = (DockItem) dockItems.get(slot);

            // Check item type
            switch (data.type) {
                // The action is chosen by type, while setDockIcon chooses the drawable by picture,
                // so the icon and the action are stored separately. Type 0 launches an application
                // only when both name and package are set; types 1 to 8 open fixed screens; any
                // other type does nothing.
                case 0:
                    if (!data.name.isEmpty() && !data.packageName.isEmpty()) {
                        // Launch shortcut
                        Intent contentIntent = new Intent(
                                Intent.ACTION_MAIN);
                        contentIntent
                                .addCategory(Intent.CATEGORY_LAUNCHER);
                        contentIntent.setComponent(new ComponentName(
                                data.packageName, data.name));
                        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        try {
                            startActivity(contentIntent);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_shortcut),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case 1:
                    startActivity(new Intent(getActivity().getBaseContext(),
                            ConnectivityScreen.class));
                    break;
                case 2:
                    startActivity(new Intent(getActivity().getBaseContext(), TodayScreen.class));
                    break;
                case 3:
                    startActivity(new Intent(getActivity().getBaseContext(), DeviceScreen.class));
                    break;
                case 4:
                    startActivity(new Intent(getActivity().getBaseContext(),
                            HomePrograms.class));
                    break;
                case 5:
                    Intent notifyIntent = new Intent(getActivity().getBaseContext(),
                            QuickMenu.class);
                    // The start extra tells QuickMenu which page to open.
                    notifyIntent.putExtra("start", 1);
                    startActivity(notifyIntent);
                    break;
                case 6:
                    startActivity(new Intent(getActivity().getBaseContext(),
                            ContactsScreen.class));
                    break;
                case 7:
                    startActivity(new Intent(getActivity().getBaseContext(),
                            DockProgramsScreen.class));
                    break;
                case 8:
                    startActivity(new Intent(getActivity().getBaseContext(),
                            DockWidgetScreen.class));
                    break;
            }
        }

    }

    // Save widget mode
    final void saveWidgetMode(int type) {
        // Get preferences
        prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        // Start editing
        SharedPreferences.Editor editor = prefs.edit();

        // Update configuration
        if (type == 0)
            editor.putInt(widgetPrefKey, widgetMode);
        else
            editor.putInt(calendarPrefKey, calendarMode);

        // Save changes
        editor.commit();
    }

    /**
     * Registers the tick, headset, pen and battery receivers, and onStop() unregisters the same ones,
     * so the two must stay paired. It also opens a due reminder and starts the last-call loader
     * when widgetMode is 3 and none exists.
     */
    @Override
    public final void onStart() {
        // Pass the event
        super.onStart();

        // Create time tick receiver for the clock
        timeTickReceiver = new TickReceiver(this);
        // TIME_TICK is delivered once a minute only to receivers registered at runtime, which is
        // why the clock receiver is registered here and not declared elsewhere.
        getActivity().registerReceiver(timeTickReceiver, new IntentFilter(
                Intent.ACTION_TIME_TICK));

        // Register headset receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // The same headset receiver object is registered again on each start, after onStop has
        // unregistered it.
        getActivity().registerReceiver(headsetReceiver, filter);

        // Register pen insert receiver
        Context context = getActivity();
        PenInsertListener penListener = new PenInsertListener(this);
        if (context != null) {
            if (penManager.a == null) {
                penManager.a = new a();
            }
            IntentFilter penFilter = new IntentFilter();
            penFilter.addAction("com.samsung.pen.INSERT");
            context.registerReceiver(penManager.a, penFilter);
            penManager.a.a(penListener);
        }

        // Register battery receiver
        filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state straight away and the plug flag is current from the start.
        getActivity().registerReceiver(batteryReceiver, filter);

        // Start the reminder activity
        if (reminderState == 1) {
            // Start reminder activity
            startActivity(new Intent(getActivity().getBaseContext(),
                    ReminderScreen.class));
        } else if (reminderState == 2) {
            // Get current date
            Calendar now = Calendar.getInstance();

            // Check time
            if (reminderTime < now.getTimeInMillis()) {
                // Update reminder state
                reminderState = 1;
                // A waiting reminder whose time has passed moves to state 1. For example, a
                // reminder due at 10:00 seen at 10:05 turns the icon to the due one and opens
                // ReminderScreen.
                updateStatusIcon();

                // Start reminder activity
                startActivity(new Intent(getActivity().getBaseContext(),
                        ReminderScreen.class));
            }
        }

        // Check for last call task
        if (widgetMode == 3 && calendarTask == null) {
            // Start the loader task
            calendarTask = new LastCallLoader(this);
            // Starts the last-call loader here as well as in loadEventCard, because the mode may
            // be 3 while no task is held.
            calendarTask.execute();
        }

        // Check for the update message
        if (showExpiry) {
            // Create alert dialog
            final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
            // Built and shown anew on each start while showExpiry holds; the update and close
            // buttons each get a listener given this fragment.
            alert.setTitle(R.string.app_name);
            alert.setMessage(getResources().getString(R.string.exp));
            alert.setCancelable(true);
            alert.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
            alert.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
                            .getString(R.string.update),
                    new UpdateClickListener(this));
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
                            .getString(R.string.close),
                    new CloseClickListener(this));
            alert.setCancelable(true);
            alert.show();
        }
    }

    /**
     * The clock text is refreshed on every resume. The date, week strip, event date, data loader,
     * weather view and today screen are redone only when the day of month differs from currentDay.
     * The event reload, weather fetch and night mode are checked on every call.
     */
    @Override
    public final void onResume() {
        // Pass the event
        super.onResume();

        // Get current time
        Calendar calendar = Calendar.getInstance();

        // Update the clock
        digitalClock.setText(clockFormat.format(new Date()));

        // Check if the day has changed
        if (currentDay != calendar.get(Calendar.DAY_OF_MONTH)) {
            // Get month
            String text = "";
            // Same month lookup as in onCreateView, run again here because the day changed while
            // the fragment was not visible.
            switch (calendar.get(Calendar.MONTH)) {
                case 0:
                    text = getResources().getString(R.string.month_name_01);
                    break;
                case 1:
                    text = getResources().getString(R.string.month_name_02);
                    break;
                case 2:
                    text = getResources().getString(R.string.month_name_03);
                    break;
                case 3:
                    text = getResources().getString(R.string.month_name_04);
                    break;
                case 4:
                    text = getResources().getString(R.string.month_name_05);
                    break;
                case 5:
                    text = getResources().getString(R.string.month_name_06);
                    break;
                case 6:
                    text = getResources().getString(R.string.month_name_07);
                    break;
                case 7:
                    text = getResources().getString(R.string.month_name_08);
                    break;
                case 8:
                    text = getResources().getString(R.string.month_name_09);
                    break;
                case 9:
                    text = getResources().getString(R.string.month_name_10);
                    break;
                case 10:
                    text = getResources().getString(R.string.month_name_11);
                    break;
                default:
                    text = getResources().getString(R.string.month_name_12);
                    break;
            }

            // Get date
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            text = text + " " + currentDay;
            TextView label = (TextView) rootView
                    .findViewById(R.id.homeMainDateText);
            label.setText(text);

            // Set year
            text = "" + calendar.get(Calendar.YEAR);
            label = (TextView) rootView.findViewById(R.id.homeMainYearText);
            label.setText(text);

            // Set week number
            text = getResources().getString(R.string.week);
            text = text + " " + calendar.get(Calendar.WEEK_OF_YEAR);
            label = (TextView) rootView.findViewById(R.id.homeMainWeek);
            label.setText(text);

            // Select the day of the week
            TextView label2 = null;

            // Reset weekday colors
            label2 = (TextView) rootView.findViewById(R.id.homeMainMonday);
            // 0x80AAAAAA is ARGB grey at half opacity. Every label is reset first, otherwise the
            // previous day's white highlight would remain.
            label2.setTextColor(0x80AAAAAA);
            label2 = (TextView) rootView.findViewById(R.id.homeMainTuesday);
            label2.setTextColor(0x80AAAAAA);
            label2 = (TextView) rootView.findViewById(R.id.homeMainWednesday);
            label2.setTextColor(0x80AAAAAA);
            label2 = (TextView) rootView.findViewById(R.id.homeMainThursday);
            label2.setTextColor(0x80AAAAAA);
            label2 = (TextView) rootView.findViewById(R.id.homeMainFriday);
            label2.setTextColor(0x80AAAAAA);
            label2 = (TextView) rootView.findViewById(R.id.homeMainSaturday);
            label2.setTextColor(0x80AAAAAA);
            label2 = (TextView) rootView.findViewById(R.id.homeMainSunday);
            label2.setTextColor(0x80AAAAAA);

            // Set monthday color
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            // With Sunday first in portrait the labels sit one view over, so the highlight does too
            if (calendar.getFirstDayOfWeek() == Calendar.SUNDAY
                    && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                weekDay = weekDay % 7 + 1;
            // The shift moves the highlight one view later, matching the relabelled row: Sunday
            // (1) becomes 2 and lights the Monday view, and Saturday (7) becomes 7 % 7 + 1 = 1 and
            // lights the Sunday view.
            switch (weekDay) {
                case Calendar.SUNDAY:
                    label2 = (TextView) rootView.findViewById(R.id.homeMainSunday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.MONDAY:
                    label2 = (TextView) rootView.findViewById(R.id.homeMainMonday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.TUESDAY:
                    label2 = (TextView) rootView.findViewById(R.id.homeMainTuesday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.WEDNESDAY:
                    label2 = (TextView) rootView
                            .findViewById(R.id.homeMainWednesday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.THURSDAY:
                    label2 = (TextView) rootView.findViewById(R.id.homeMainThursday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.FRIDAY:
                    label2 = (TextView) rootView.findViewById(R.id.homeMainFriday);
                    label2.setTextColor(Color.WHITE);
                    break;
                case Calendar.SATURDAY:
                    label2 = (TextView) rootView.findViewById(R.id.homeMainSaturday);
                    label2.setTextColor(Color.WHITE);
                    break;
            }

            // Set event date text
            if (widgetMode == 0) {
                // startMillis 0 means no event is loaded. Only the day-of-month numbers of today
                // and tomorrow are compared, and any other day keeps the label it had.
                if (eventData.timestamp != 0) {
                    // Try updating date label
                    Calendar eventCal = Calendar.getInstance();
                    // Compares day numbers only. On the 31st, an event on the 1st still counts as
                    // tomorrow, because tomorrow is found by adding one day to a copy of today's
                    // calendar.
                    eventCal.setTimeInMillis(eventData.timestamp);
                    int eventDay = eventCal.get(Calendar.DAY_OF_MONTH);
                    Calendar tomorrow = (Calendar) calendar.clone();
                    tomorrow.add(Calendar.DAY_OF_MONTH, 1);

                    // Check for today or tomorrow
                    if (eventDay == currentDay)
                        eventData.date = getResources().getString(R.string.today);
                    else if (eventDay == tomorrow.get(Calendar.DAY_OF_MONTH))
                        eventData.date = getResources().getString(R.string.tomorrow);

                    // Update label
                    TextView date = (TextView) rootView
                            .findViewById(R.id.homeEventDate);
                    date.setText(eventData.date);
                }
            }

            // Load the data
            if (dataTask == null) {
                // Start the loader task
                dataTask = new DataLoader(this);
                // A reload is requested on each day change, but only while no data task is held.
                dataTask.execute();
            }

            // Update weather view
            updateWeatherView();

            // Check for today screen
            if (openTodayOnStart) {
                // Opens the today screen once per day change, and only when that setting is on.
                Intent todayIntent = new Intent(getActivity().getBaseContext(),
                        PageToday.class);
                todayIntent.putExtra("first", true);
                startActivity(todayIntent);
            }

            // Check for the update message
            if (calendar.get(Calendar.YEAR) == 2015
                    && calendar.get(Calendar.MONTH) > 8) {
                // Create alert dialog
                final AlertDialog alert = new AlertDialog.Builder(getActivity())
                        .create();
                // Built the same way as the dialog in onStart, with the expiry update and close
                // listeners.
                alert.setTitle(R.string.app_name);
                alert.setMessage(getResources().getString(R.string.exp));
                alert.setCancelable(true);
                alert.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
                alert.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
                                .getString(R.string.update),
                        new ExpiryUpdateListener(this));
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
                                .getString(R.string.close),
                        new ExpiryCloseListener(this));
                alert.setCancelable(true);
                alert.show();
            }
        }

        // Reload the event when it is due
        Long now = calendar.getTimeInMillis();
        // An event whose end time has passed triggers a new load, provided no event task is held.
        if (widgetMode == 0 && eventData.endTime < now
                && eventTask == null) {
            eventTask = new CalendarEventLoader(this);
            eventTask.execute();
        }

        // Check for weather update
        if (refreshMode != 0) {
            // Calculate update interval
            long update;
            switch (refreshMode) {
                case 1:
                    // Minutes are multiplied by 60,000 ms. For example, mode 2 gives 7,200,000 ms,
                    // so data fetched at 8:00 is refetched on the first online resume after 10:00.
                    update = 80 * 60000;
                    break;
                case 2:
                    update = 120 * 60000;
                    break;
                case 3:
                    update = 180 * 60000;
                    break;
                case 4:
                    update = 240 * 60000;
                    break;
                default:
                    update = 360 * 60000;
                    break;
            }

            // Check timer
            if (now > weatherData.time + update
                    && ru.talvenix.home.hd.weather.NetworkChecker.isOnline(getActivity())) {
                // Check for chosen city
                if (weatherData.woeid.isEmpty()) {
                    // weatherEditTime limits the location editor to at most once per refresh
                    // interval, so a user who leaves it empty is not asked again on every resume.
                    if (now > weatherEditTime + update) {
                        weatherEditTime = now;
                        // Start edit activity
                        Intent intent = new Intent(getActivity().getBaseContext(),
                                WeatherEdit.class);
                        // Without a stored woeid the location editor opens with request 38 instead of
                        // fetching. That result stores only the location, so the fetch happens on a
                        // later call while time is still old.
                        intent.putExtra("city", weatherData.city);
                        intent.putExtra("country", weatherData.country);
                        intent.putExtra("woeid", weatherData.woeid);
                        getActivity().startActivityForResult(intent, 38);
                    }
                } else {
                    // Start the loader task
                    weatherFetcher.load(getActivity().getBaseContext(),
                            weatherData.woeid, this);
                }
            }
        }

        // Change night mode
        updateNightMode();
    }

    /**
     * Unregisters the receivers registered in onStart() and cancels the data and event loaders.
     */
    @Override
    public final void onStop() {
        // Call super method
        super.onStop();

        // Unregister the receiver
        if (timeTickReceiver != null)
            getActivity().unregisterReceiver(timeTickReceiver);

        // Unregister the receiver
        if (headsetReceiver != null)
            getActivity().unregisterReceiver(headsetReceiver);

        // Free pen manager
        penManager.a(getActivity());

        // Unregister battery receiver
        if (batteryReceiver != null)
            getActivity().unregisterReceiver(batteryReceiver);

        // Cancel loader task
        if (dataTask != null)
            dataTask.cancel(true);

        // Cancel the event task
        if (eventTask != null)
            eventTask.cancel(true);
    }

    /**
     * Unregisters the folder receiver registered in onCreateView before calling the superclass;
     * penManager.a(getActivity()) is called here as well as in onStop().
     */
    @Override
    public final void onDestroyView() {
        // Unregister folder receiver
        if (folderReceiver != null)
            getActivity().unregisterReceiver(folderReceiver);

        // Free pen manager
        penManager.a(getActivity());

        // Call super
        super.onDestroyView();
    }
}
