/*
 * Shows current, today's and tomorrow's weather for one city named by the launching intent.
 * onCreate binds the views and reads the city, country and woeid extras. It loads the unit
 * setting, then, when online, starts one load on weatherLoader with this activity as the listener.
 * The load is by woeid, or by an encoded "city country" query when the woeid is empty. onResult
 * copies the LocationResult into weatherInfo and writes formatted temperatures, conditions, date,
 * wind, humidity and pressure into the views, in metric or raw units depending on useMetric.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import ru.talvenix.home.hd.weather.LocationListener;
import ru.talvenix.home.hd.weather.LocationResult;
import ru.talvenix.home.hd.weather.NetworkChecker;
import ru.talvenix.home.hd.weather.QueryEncoder;
import ru.talvenix.home.hd.weather.WeatherDay;
import ru.talvenix.home.hd.weather.WeatherFetchTask;
import ru.talvenix.home.hd.weather.WeatherLoader;

/**
 * Shows the weather for one city passed in the launching intent as "city", "country" and "woeid".
 * It fills the views when onResult is called back as the LocationListener.
 */
public class CityWeather extends Activity implements LocationListener
{
    /**
     * Filled from intent extras in onCreate; woeid must not be null, because onCreate calls
     * isEmpty on it, and an empty woeid selects the lookup by name.
     */
    String cityName;
    String countryName;
    String woeid;
    
    // City information
    
    PageSettings weatherInfo = new PageSettings();
    /**
     * Serves both load paths in onCreate: load() for a woeid, or as the owner of a
     * WeatherFetchTask whose listener field is set to this activity.
     */
    private WeatherLoader weatherLoader = new WeatherLoader();
    
    // City and country header
    
    TextView cityView;
    TextView countryView;
    TextView dateView;
    
    // Weather fields
    
    TextView currentTextView;
    TextView currentTempView;
    TextView todayTextView;
    TextView todayTempView;
    TextView tomorrowTextView;
    TextView tomorrowTempView;
    TextView windView;
    TextView humidityView;
    TextView pressureView;
    
    // Use metric system
    
    boolean useMetric = true;
    
    // Converts temperature to Celsius
    
    private static int toCelsius(int temp)
    {
    	// Fahrenheit to Celsius, truncated toward zero by the int cast: 50 gives 18 * 5 / 9 = 10,
    	// and 31 gives -0.55, which becomes 0.
    	return (int)(((float)temp - 32.0f) * 5.0f / 9.0f);
    }
    
    /**
     * Maps one condition code through WeatherFormatter to both a caption and an icon resource, so
     * text and picture always come from the same code.
     */
    private static void showConditions(TextView tv, ImageView iv, int code)
    {
        tv.setText(WeatherFormatter.getWeatherText(code));
        iv.setImageResource(WeatherFormatter.getWeatherIcon(code));
    }
    
    @Override
    public final void onResult(LocationResult result) {
        // A null result means the load produced no weather; the else branch only shows a toast and
        // leaves the views as onCreate set them.
        if (result != null) {
            Calendar calendar = Calendar.getInstance();
            
            // Collect data
            
            weatherInfo.id = 0;
            weatherInfo.city = cityName;
            weatherInfo.country = countryName;
            weatherInfo.time = calendar.getTimeInMillis();
            weatherInfo.condition = result.conditionCode;
            weatherInfo.current = result.temperature;
            weatherInfo.windDir = result.windDirection;
            weatherInfo.windSpeed = result.windSpeed;
            weatherInfo.humidity = result.humidity;
            weatherInfo.pressure = result.pressure;
            // result.today and result.tomorrow are dereferenced without a check, so the loader
            // must supply both.
            WeatherDay wday = result.today;
            weatherInfo.day1Cond = wday.code;
            weatherInfo.day1Low = wday.low;
            weatherInfo.day1High = wday.high;
        	WeatherDay tday = result.tomorrow;
        	weatherInfo.day2Cond = tday.code;
        	weatherInfo.day2Low = tday.low;
        	weatherInfo.day2High = tday.high;
        	weatherInfo.sunrise = result.sunrise;
            weatherInfo.sunset = result.sunset;
            weatherInfo.latitude = result.latitude;
            weatherInfo.longitude = result.longitude;

            // Convert to metric if needed
            
            String str = "";
            // Above zero gets an explicit "+"; zero gets no sign, and negatives carry their own
            // minus. Example: 68 F gives 20, shown as "+20".
            if (useMetric)
            {
            	final int c = toCelsius(weatherInfo.current);

            	if (c > 0)
            	{ str += "+"; }
            	
            	str += c;
            }
            else
            {
            	str += weatherInfo.current;
            }
            currentTempView.setText(str);

            // Today weather
            
            str = "";
            // Low and high are compared after conversion, so 32 F and 33 F both become 0 and show
            // as the single value "0". Otherwise the text is "low ... high", each signed: 41 F and
            // 59 F give "+5 ... +15".
            if (useMetric)
            {
            	final int l = toCelsius(weatherInfo.day1Low);
            	final int h = toCelsius(weatherInfo.day1High);
                
                if (l == h)
                {
                	if (l > 0)
                	{ str += "+"; }
                	
                	str += l;
                }
                else
                {
                	if (l > 0)
                	{ str += "+"; }
                	
                	str += l + " ... ";
                	
                	if (h > 0)
                	{ str += "+"; }
                	
                	str += h;
                }
            }
            else
            {
                // Without metric the raw values are shown as they are, with no "+" sign.
                if (weatherInfo.day1Low == weatherInfo.day1High)
                {
                	str += weatherInfo.day1Low;
                }
                else
                {
                	str += weatherInfo.day1Low + " ... " + weatherInfo.day1High;
                }
            }
            todayTempView.setText(str);

            // Tomorrow weather
            
            str = "";
            // Same format rules as today's range, applied to the second forecast day.
            if (useMetric)
            {
            	final int l = toCelsius(weatherInfo.day2Low);
            	final int h = toCelsius(weatherInfo.day2High);
                
                if (l == h)
                {
                	if (l > 0)
                	{ str += "+"; }
                	
                	str += l;
                }
                else
                {
                	if (l > 0)
                	{ str += "+"; }
                	
                	str += l + " ... ";
                	
                	if (h > 0)
                	{ str += "+"; }
                	
                	str += h;
                }
            }
            else
            {
                if (weatherInfo.day2Low == weatherInfo.day2High)
                {
                	str += weatherInfo.day2Low;
                }
                else
                {
                	str += weatherInfo.day2Low + " ... " + weatherInfo.day2High;
                }
            }
            tomorrowTempView.setText(str);
            
            // Conditions
            
            showConditions(currentTextView, (ImageView)findViewById(R.id.cityWeatherCurrentIcon), weatherInfo.condition);
            showConditions(todayTextView, (ImageView)findViewById(R.id.cityWeatherTodayIcon), weatherInfo.day1Cond);
            showConditions(tomorrowTextView, (ImageView)findViewById(R.id.cityWeatherTomorrowIcon), weatherInfo.day2Cond);

            // Date
            
            // Get system date format and system time format
            
            String dateFormat = DateFormat.getDateFormat(this).format(weatherInfo.time);
            String timeFormat = DateFormat.getTimeFormat(this).format(weatherInfo.time);

            // Output
            
            String dateTime = dateFormat + " " + timeFormat;
            dateView.setText(dateTime);
            
            // Wind
            
            String windDir = getResources().getString(R.string.wind_north);
            final int digit = Integer.parseInt(weatherInfo.windDir);
            if (digit >= 22)
            {
                if (digit < 67)
                {
                    windDir = getResources().getString(R.string.wind_north);
                    windDir += getResources().getString(R.string.wind_east);
                }
                else if (digit < 112)
                {
                	windDir = getResources().getString(R.string.wind_east);
                }
                else if (digit < 157)
                {
                	windDir = getResources().getString(R.string.wind_south);
                	windDir += getResources().getString(R.string.wind_east);
                }
                else if (digit < 202)
                {
                	windDir = getResources().getString(R.string.wind_south);
                }
                else if (digit < 247)
                {
                	windDir = getResources().getString(R.string.wind_south);
                	windDir += getResources().getString(R.string.wind_west);
                }
                else if (digit < 292)
                {
                	windDir = getResources().getString(R.string.wind_west);
                }
                else if (digit < 337)
                {
                	windDir = getResources().getString(R.string.wind_north);
                	windDir += getResources().getString(R.string.wind_west);
                }
            }
            
            // Convert wind speed to metric system if required
            
            int windSpeed = 0;
            String speedUnit = "";
            
            if (useMetric)
            {
            	// Integer arithmetic truncates: 20 gives 900 / 100 = 9. The multiply comes before
            	// the divide, so small speeds are not lost to an early division.
            	windSpeed = Integer.parseInt(weatherInfo.windSpeed) * 45 / 100;
            	// Convert to meters per second
            	speedUnit = getResources().getString(R.string.weather_wind2);
            }
            else
            {
            	windSpeed = Integer.parseInt(weatherInfo.windSpeed);
            	speedUnit = getResources().getString(R.string.weather_wind3);
            }
            
            // Wind output
            
            String windInfo = getResources().getString(R.string.weather_wind1);
            windInfo = windInfo + " " + windDir + ", " + windSpeed + " " + speedUnit;
            windView.setText(windInfo);

            // Humidity
            
            String humidityInfo = getResources().getString(R.string.weather_humidity);
            // Humidity is shown as received, followed by a percent sign.
            humidityInfo = humidityInfo + " " + weatherInfo.humidity + "%";
            humidityView.setText(humidityInfo);

            // Convert pressure to metric system if required
            
            int pressure = 0;
            String pressUnit = "";
            
            if (useMetric)
            {
            	// The float is scaled by 25.4 and truncated: 29.92 gives 759.968, shown as 759.
            	// The imperial branch only truncates, so 29.92 shows as 29.
            	pressure = (int)(Float.parseFloat(weatherInfo.pressure) * 25.4f);
            	pressUnit = getResources().getString(R.string.weather_pressure2);
            }
            else
            {
            	pressure = (int)Float.parseFloat(weatherInfo.pressure);
            	pressUnit = getResources().getString(R.string.weather_pressure3);
            }

            // Pressure output
            
            String pressInfo = getResources().getString(R.string.weather_pressure1);
            pressInfo = pressInfo + " " + pressure + " " + pressUnit;
            pressureView.setText(pressInfo);
        }
        else
        {
        	// Reached only when the loader reports a null result.
        	Toast.makeText(this, getResources().getString(R.string.toast_no_weather), Toast.LENGTH_SHORT).show();
        }
    }
    
    // When creating
    
    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.city_weather);
        
        // Initialize views
        
        cityView = (TextView)findViewById(R.id.cityWeatherCity);
        countryView = (TextView)findViewById(R.id.cityWeatherCountry);
        dateView = (TextView)findViewById(R.id.cityWeatherDate);
        currentTextView = (TextView)findViewById(R.id.cityWeatherCurrentText);
        currentTempView = (TextView)findViewById(R.id.cityWeatherCurrentTemperature);
        todayTextView = (TextView)findViewById(R.id.cityWeatherTodayText);
        todayTempView = (TextView)findViewById(R.id.cityWeatherTodayTemperature);
        windView = (TextView)findViewById(R.id.cityWeatherWind);
        humidityView = (TextView)findViewById(R.id.cityWeatherHumidity);
        pressureView = (TextView)findViewById(R.id.cityWeatherPressure);
        tomorrowTextView = (TextView)findViewById(R.id.cityWeatherTomorrowText);
        tomorrowTempView = (TextView)findViewById(R.id.cityWeatherTomorrowTemperature);
        
        // Retrieve city and country data from intent
        
        final Intent intent = this.getIntent();
        cityName = intent.getStringExtra("city");
        countryName = intent.getStringExtra("country");
        woeid = intent.getStringExtra("woeid");
        
        // Fill views
        
        cityView.setText(cityName);
        countryView.setText(countryName);
        dateView.setText("");
        
        // Retrieve standard unit settings
        
        SettingsDatabase db = new SettingsDatabase(this);
        // The stored measure flag replaces the field's default of true before any load starts, so
        // onResult formats with the user's choice.
        useMetric = db.loadSettings().measure;
        
        // Load weather
        
        if (!NetworkChecker.isOnline(this))
        {
        	// Offline, no load is started, so onResult never runs and only the city and country
        	// header is filled.
        	Toast.makeText(this, getResources().getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
        else if (!woeid.isEmpty())
        {
        	// With a woeid the loader fetches directly and calls back onResult on this activity.
        	weatherLoader.load(getBaseContext(), woeid, this);
        }
        else
        {
        	// Look the city up by its name and country
        	String query = QueryEncoder.encode(cityName + " " + countryName);
        	// Name lookup: the loader's listener is set before the task runs, so the task's result
        	// reaches onResult. The query is the city and country joined by a space and encoded.
        	WeatherLoader loader = this.weatherLoader;
        	Context baseContext = getBaseContext();
        	loader.listener = this;
        	WeatherFetchTask task = new WeatherFetchTask(loader, (byte) 0);
        	task.setContext(baseContext);
        	task.execute(new String[]{query});
        }
        
        // Set on click listeners
        
        CityWeatherClickListener l = new CityWeatherClickListener(this);
        // Both views share one listener, which tells them apart itself.
        findViewById(R.id.cityWeatherTransparent).setOnClickListener(l);
        findViewById(R.id.cityWeatherProvider).setOnClickListener(l);
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        // Finishing on every stop means the screen never resumes; opening it again relaunches it
        // and fetches the weather anew.
        this.finish();
    }
}
