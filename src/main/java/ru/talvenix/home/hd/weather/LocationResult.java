package ru.talvenix.home.hd.weather;

import java.util.ArrayList;

/**
 * The answer of the weather service. A place search fills only cities (CityItem rows, empty when
 * nothing was found); a forecast fills the rest: temperatures in °F, wind speed in mph, wind
 * direction in degrees, pressure in inHg, humidity in %, sunrise/sunset as the service writes them.
 */
public final class LocationResult {

    public ArrayList<CityItem> cities;

    public int conditionCode;
    public int temperature;
    public String windChill;
    public String windDirection;
    public String windSpeed;
    public String humidity;
    public String pressure;
    public String visibility;
    public String sunrise;
    public String sunset;
    public String latitude;
    public String longitude;

    public WeatherDay today;
    public WeatherDay tomorrow;
    public WeatherDay day3;
    public WeatherDay day4;
    public WeatherDay day5;
}
