/*
 * Shows stored weather for one city and refreshes it when it is stale. onCreate reads the saved
 * unit, interval and widget settings from SettingsDatabase and the last forecast from intent
 * extras into the shared PageSettings weatherData. It draws that data when its time is non-zero
 * and starts a WeatherLoader load when the data is over an hour old. The forecast returns through
 * onResult, which copies it into weatherData, redraws through updateViews, saves it through
 * WeatherDatabase and sets an OK result. onActivityResult takes an edited location (request 41,
 * reloading when the WOE ID changes) or edited settings (request 49, saved and redrawn), and the
 * activity finishes whenever it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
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
import ru.talvenix.home.hd.weather.WeatherLoader;

public class WeatherScreen extends Activity implements LocationListener {

	//Прогноз погоды для отображения
	PageSettings weatherData = new PageSettings();
	TextView cityText;
	TextView countryText;
	TextView dateText;
	TextView currentText;
	TextView currentTemperature;
	TextView todayText;
	TextView todayTemperature;
	TextView windText;
	TextView humidityText;
	TextView pressureText;
	TextView tomorrowText;
	TextView tomorrowTemperature;
	/**
	 * Created in onCreate; onActivityResult loads, edits and saves settings through it.
	 */
	SettingsDatabase settingsStore;
	/**
	 * true converts the Fahrenheit values to Celsius and scales wind and pressure; false shows the
	 * numbers as received.
	 */
	boolean useMetric = true;
	/**
	 * Stored as settings.weather; this class only compares it and saves it.
	 */
	int updateInterval = 0;
	/**
	 * Stored as settings.widget; this class only compares it and saves it.
	 */
	int widgetId = 0;
	//Обработчик сохранения данных погоды
	WeatherDatabase updateListener = new WeatherDatabase(this);
	/**
	 * Shared by the start-up load and the load after a WOE ID change; both report to onResult.
	 */
	private WeatherLoader weatherLoader = new WeatherLoader();

	//Получить значение в градусах Цельсия
	private static int toCelsius(int value) {
		// Float maths, then the cast truncates toward zero: 50 gives 10, 33 gives 0.55 so 0, and
		// 30 gives -1.11 so -1.
		return (int)((value - 32.0f) * 5.0f / 9.0f);
	}

	//Обновить интерфейс
	private void updateViews() {
		//Обновить текущую погоду
		int temp = weatherData.current;
		String text = "";
		if (useMetric) {
			temp = toCelsius(temp);
			// Only positive values get a "+"; zero prints as "0" and negatives carry their own
			// minus.
			if (temp > 0) {
				text += "+";
			}
			text += temp;
		} else {
			text += temp;
		}
		currentTemperature.setText(text);
		//Обновить погоду на сегодня
		temp = weatherData.day1Low;
		int temp2 = weatherData.day1High;
		text = "";
		if (useMetric) {
			temp = toCelsius(temp);
			temp2 = toCelsius(temp2);
			// Compared after conversion, so two Fahrenheit values that truncate to the same
			// Celsius value print once: low 32 and high 33 both become 0 and show "0".
			if (temp == temp2) {
				if (temp > 0) {
					text += "+";
				}
				text += temp;
			} else {
				if (temp > 0) {
					text += "+";
				}
				text += temp;
				text += " ... ";
				if (temp2 > 0) {
					text += "+";
				}
				text += temp2;
			}
		} else {
			// Fahrenheit mode adds no plus signs.
			if (temp == temp2) {
				text += temp;
			} else {
				text += temp;
				text += " ... ";			
				text += temp2;
			}
		}
		todayTemperature.setText(text);
		//Обновить погоду на завтра
		temp = weatherData.day2Low;
		temp2 = weatherData.day2High;
		text = "";
		// Same range formatting as today, applied to the second day.
		if (useMetric) {
			temp = toCelsius(temp);
			temp2 = toCelsius(temp2);
			if (temp == temp2) {
				if (temp > 0) {
					text += "+";
				}
				text += temp;
			} else {
				if (temp > 0) {
					text += "+";
				}
				text += temp;
				text += " ... ";
				if (temp2 > 0) {
					text += "+";
				}
				text += temp2;
			}
		} else {
			if (temp == temp2) {
				text += temp;
			} else {
				text += temp;
				text += " ... ";			
				text += temp2;
			}
		}
		tomorrowTemperature.setText(text);
		//Обновить иконку текущей погоды
		ImageView todayIcon = (ImageView)findViewById(R.id.weatherCurrentIcon);
		int condition = weatherData.condition;
		// One condition code sets both the text and the icon, so the two always match.
		bindCondition(currentText, todayIcon, condition);
		//Обновить иконку погоды на сегодня
		todayIcon = (ImageView)findViewById(R.id.weatherTodayIcon);
		condition = weatherData.day1Cond;
		bindCondition(todayText, todayIcon, condition);
		//Обновить иконку погоды на завтра
		todayIcon = (ImageView)findViewById(R.id.weatherTomorrowIcon);
		condition = weatherData.day2Cond;
		bindCondition(tomorrowText, todayIcon, condition);
		//Дата и время обновления погоды
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(this);
		String date = dateFormat.format(weatherData.time);
		java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);
		String time = timeFormat.format(weatherData.time);
		date = date + " " + time;
		dateText.setText(date);
		//Скорость и направление ветра
		date = "";
		// windDir must be an integer string; Integer.parseInt throws NumberFormatException on null
		// or any other text.
		int wind = Integer.parseInt(weatherData.windDir);
		// windDir is read as a bearing in degrees, split into eight 45-degree sectors centred on the
		// compass points. Below 22 and from 337 up both give north, and 22 to 66 gives north-east.
		if (wind >= 22) {
			if (wind < 67) {
				date += getResources().getString(R.string.wind_north);
				date += getResources().getString(R.string.wind_east);
			} else if (wind < 112) {
				date += getResources().getString(R.string.wind_east);
			} else if (wind < 157) {
				date += getResources().getString(R.string.wind_south);
				date += getResources().getString(R.string.wind_east);
			} else if (wind < 202) {
				date += getResources().getString(R.string.wind_south);				
			} else if (wind < 247) {
				date += getResources().getString(R.string.wind_south);
				date += getResources().getString(R.string.wind_west);
			} else if (wind < 292) {
				date += getResources().getString(R.string.wind_west);				
			} else if (wind < 337) {
				date += getResources().getString(R.string.wind_north);
				date += getResources().getString(R.string.wind_west);
		    } else {
		    	date += getResources().getString(R.string.wind_north);						
		    }
		} else {
			date += getResources().getString(R.string.wind_north);
		}
		date += ", ";
		String metric;
		int windVal = 0;
		if (useMetric) {
			// Integer arithmetic: a windSpeed of 10 gives 450 / 100 = 4.
			windVal = Integer.parseInt(weatherData.windSpeed) * 45 / 100;
			metric = getResources().getString(R.string.weather_wind2);
		} else {
			// Non-metric mode shows windSpeed unchanged.
			windVal = Integer.parseInt(weatherData.windSpeed);
			metric = getResources().getString(R.string.weather_wind3);
		}
		date += windVal;
		date += " " + metric;
		// The label is added last, giving label, direction, comma, speed and unit in that order.
		date = getResources().getString(R.string.weather_wind1) + " " + date;
		windText.setText(date);
		//Влажность воздуха
		date = getResources().getString(R.string.weather_humidity) + " " + weatherData.humidity + "%";
		humidityText.setText(date);
		//Атмосферное давление
		float press = 0;
		if (useMetric) {
			// 25.4 is millimetres per inch, so "29.92" gives 759.968 here; the pressure string
			// must parse as a float.
			press = Float.parseFloat(weatherData.pressure) * 25.4f;
			date = getResources().getString(R.string.weather_pressure2);
		} else {
			press = Float.parseFloat(weatherData.pressure);
			date = getResources().getString(R.string.weather_pressure3);
		}
		text = getResources().getString(R.string.weather_pressure1);
		// The cast drops the fraction rather than rounding: 759.968 shows as 759.
		int i = (int)press;
		text += " " + i + " " + date;
		pressureText.setText(text);		
	}

	//Определить иконку и текст для состояния погоды
	private static void bindCondition(TextView text, ImageView icon, int condition) {
		text.setText(WeatherFormatter.getWeatherText(condition));
		icon.setImageResource(WeatherFormatter.getWeatherIcon(condition));
	}

	//Обработка получения прогноза погоды
	@Override
	public final void onResult(LocationResult result) {
		if (result != null) {
			Calendar calendar = Calendar.getInstance();
			// The time of the fetch, not any time from the provider, becomes the stamp used for
			// display and for the one-hour staleness check.
			weatherData.time = calendar.getTimeInMillis();
			weatherData.condition = result.conditionCode;
			weatherData.current = result.temperature;
			weatherData.windDir = result.windDirection;
			weatherData.windSpeed = result.windSpeed;
			weatherData.humidity = result.humidity;
			weatherData.pressure = result.pressure;
			// result.today through result.day5 must all be non-null; days three to five are stored
			// but not drawn by this class.
			weatherData.day1Cond = result.today.code;
			weatherData.day1Low = result.today.low;
			weatherData.day1High = result.today.high;
			weatherData.day2Cond = result.tomorrow.code;
			weatherData.day2Low = result.tomorrow.low;
			weatherData.day2High = result.tomorrow.high;
			weatherData.latitude = result.latitude;
			weatherData.longitude = result.longitude;
			weatherData.sunrise = result.sunrise;
			weatherData.sunset = result.sunset;
			weatherData.day3Cond = result.day3.code;
			weatherData.day3Low = result.day3.low;
			weatherData.day3High = result.day3.high;
			weatherData.day4Cond = result.day4.code;
			weatherData.day4Low = result.day4.low;
			weatherData.day4High = result.day4.high;
			weatherData.day5Cond = result.day5.code;
			weatherData.day5Low = result.day5.low;
			weatherData.day5High = result.day5.high;
			updateViews();
			// Saved after the redraw; the OK result returns the launching intent to the caller.
			updateListener.updateWeather(weatherData);
			setResult(RESULT_OK, getIntent());
		} else {
			//Сообщение о том что погода не загружена
			Toast.makeText(this, getResources().getString(R.string.toast_no_weather), Toast.LENGTH_SHORT).show();
		}
	}

	//Обработать результаты диалоговых окон
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		if (result == RESULT_OK) {
			if (request == 41) {
				//Проверка что WOE ID изменилось
				String oldWoeId = weatherData.woeid;
				weatherData.city = data.getStringExtra("city");
				weatherData.country = data.getStringExtra("country");
				weatherData.woeid = data.getStringExtra("woeid");
				cityText.setText(weatherData.city);
				countryText.setText(weatherData.country);
				//Сохранить данные
				updateListener.updateWeather(weatherData);
				setResult(RESULT_OK, getIntent());
				//Обновить погоду
				if (!oldWoeId.equals(weatherData.woeid)) {
				   if (!NetworkChecker.isOnline(this)) {
						Toast.makeText(this, getResources().getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
				   } else {
		            	//Получить прогноз погоды
		            	weatherLoader.load(getBaseContext(), weatherData.woeid, this);
				   }
				}
			} else if (request == 49) {
				// Defaults are the current values, so a missing extra counts as unchanged.
				int i = data.getIntExtra("update", updateInterval);
				boolean b = data.getBooleanExtra("measure", useMetric);
				int w = data.getIntExtra("widget", widgetId);
				// Nothing is saved and no result is set unless at least one of the three values
				// differs.
				if (i != updateInterval || b != useMetric || w != widgetId) {
					updateInterval = i;
					useMetric = b;
					widgetId = w;
					// The full stored settings are loaded first so that only these three fields
					// change on save.
					HomeSettingsData settings = settingsStore.loadSettings();
					settings.measure = useMetric;
					settings.weather = updateInterval;
					settings.widget = widgetId;
					settingsStore.saveSettings(settings);
					// A time of 0 means no forecast has been loaded yet, so there is nothing to
					// draw.
					if (weatherData.time != 0) {
						updateViews();
					}
					setResult(RESULT_OK, getIntent());
				}
			}
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather);

        cityText = (TextView)findViewById(R.id.weatherCity);
        countryText = (TextView)findViewById(R.id.weatherCountry);
        dateText = (TextView)findViewById(R.id.weatherDate);
        currentText = (TextView)findViewById(R.id.weatherCurrentText);
        currentTemperature = (TextView)findViewById(R.id.weatherCurrentTemperature);
        todayText = (TextView)findViewById(R.id.weatherTodayText);
        todayTemperature = (TextView)findViewById(R.id.weatherTodayTemperature);
        windText = (TextView)findViewById(R.id.weatherWind);
        humidityText = (TextView)findViewById(R.id.weatherHumidity);
        pressureText = (TextView)findViewById(R.id.weatherPressure);
        tomorrowText = (TextView)findViewById(R.id.weatherTomorrowText);
        tomorrowTemperature = (TextView)findViewById(R.id.weatherTomorrowTemperature);
        
        // Settings are read before the extras so the first updateViews uses the saved units.
        settingsStore = new SettingsDatabase(this);
        HomeSettingsData settings = settingsStore.loadSettings();
        useMetric = settings.measure;
        updateInterval = settings.weather;
        widgetId = settings.widget;
        
        final Intent intent = getIntent();
        weatherData.city = intent.getStringExtra("city");
        weatherData.country = intent.getStringExtra("country");
        weatherData.woeid = intent.getStringExtra("woeid");
        // Missing extras give 0 for numbers and null for strings; a time of 0 marks data that was
        // never loaded.
        weatherData.time = intent.getLongExtra("time", 0);
        weatherData.condition = intent.getIntExtra("current", 0);
        weatherData.current = intent.getIntExtra("temperature", 0);
        weatherData.day1Cond = intent.getIntExtra("t1_condition", 0);
        weatherData.day1Low = intent.getIntExtra("t1_low", 0);
        weatherData.day1High = intent.getIntExtra("t1_high", 0);
        weatherData.day2Cond = intent.getIntExtra("t2_condition", 0);
        weatherData.day2Low = intent.getIntExtra("t2_low", 0);
        weatherData.day2High = intent.getIntExtra("t2_high", 0);
        weatherData.latitude = intent.getStringExtra("latitude");
        weatherData.longitude = intent.getStringExtra("longitude");
        weatherData.sunrise = intent.getStringExtra("sunrise");
        weatherData.sunset = intent.getStringExtra("sunset");
        weatherData.windDir = intent.getStringExtra("wind1");
        weatherData.windSpeed = intent.getStringExtra("wind2");
        weatherData.humidity = intent.getStringExtra("humidity");
        weatherData.pressure = intent.getStringExtra("pressure");
        weatherData.day3Cond = intent.getIntExtra("t3_condition", 0);
        weatherData.day3Low = intent.getIntExtra("t3_low", 0);
        weatherData.day3High = intent.getIntExtra("t3_high", 0);
        weatherData.day4Cond = intent.getIntExtra("t4_condition", 0);
        weatherData.day4Low = intent.getIntExtra("t4_low", 0);
        weatherData.day4High = intent.getIntExtra("t4_high", 0);
        weatherData.day5Cond = intent.getIntExtra("t5_condition", 0);
        weatherData.day5Low = intent.getIntExtra("t5_low", 0);
        weatherData.day5High = intent.getIntExtra("t5_high", 0);
        
        cityText.setText(weatherData.city);
        countryText.setText(weatherData.country);
        if (weatherData.time != 0) {
        	updateViews();
        }
        // One hour is 3,600,000 ms; with time 0 the test is always true, so a screen without data
        // always tries to load.
        if (Calendar.getInstance().getTimeInMillis() > weatherData.time + 60 * 60 * 1000) {
        	//Обновления погоды устарели, попытка загрузить новые данные
		   if (!NetworkChecker.isOnline(this)) {
				Toast.makeText(this, getResources().getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
		   } else {
            	//Получить прогноз погоды
            	weatherLoader.load(getBaseContext(), weatherData.woeid, this);
		   }
        }
        
        // One listener handles the background, the four tiles, the city setting and the provider
        // views.
        WeatherScreenClickListener listener = new WeatherScreenClickListener(this);
        findViewById(R.id.weatherTransparent).setOnClickListener(listener);
        findViewById(R.id.weatherTile1).setOnClickListener(listener);
        findViewById(R.id.weatherTile2).setOnClickListener(listener);
        findViewById(R.id.weatherTile3).setOnClickListener(listener);
        findViewById(R.id.weatherTile4).setOnClickListener(listener);
        findViewById(R.id.citySetting).setOnClickListener(listener);
        findViewById(R.id.weatherProvider).setOnClickListener(listener);
	}

	@Override
    protected void onStop() {
		super.onStop();
		// Because every stop finishes the activity, any later visit starts a new instance that
		// rereads its extras and settings.
		finish();
    }
}
