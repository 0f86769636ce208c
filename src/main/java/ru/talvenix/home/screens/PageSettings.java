package ru.talvenix.home.screens;

/**
 * The weather row of WeatherDB: the place, the time of the last fetch, current conditions and
 * five days of forecast (condition code, low, high).
 */
public final class PageSettings {
    int id;
    String city;
    String country;
    String woeid;
    long time;
    int condition;
    int current;
    String windDir;
    String windSpeed;
    String humidity;
    String pressure;
    String latitude;
    String longitude;
    String sunrise;
    String sunset;
    int day1Cond, day1Low, day1High;
    int day2Cond, day2Low, day2High;
    int day3Cond, day3Low, day3High;
    int day4Cond, day4Low, day4High;
    int day5Cond, day5Low, day5High;

    public PageSettings() {}

    public PageSettings(int id, String city, String country, String woeid, long time) {
        this.id = id;
        this.city = city;
        this.country = country;
        this.woeid = woeid;
        this.time = time;
    }
}
