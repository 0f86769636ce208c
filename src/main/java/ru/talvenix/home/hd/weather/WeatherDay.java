package ru.talvenix.home.hd.weather;

/** One day of forecast: condition code (0-47, 3200 = not available), low and high in °F. */
public final class WeatherDay {

    public int code;
    public int low;
    public int high;

    WeatherDay(int code, int low, int high) {
        this.code = code;
        this.low = low;
        this.high = high;
    }
}
