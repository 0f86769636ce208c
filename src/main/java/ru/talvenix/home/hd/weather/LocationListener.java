package ru.talvenix.home.hd.weather;

/** Gets the answer of a WeatherLoader on the main thread: null when the fetch or parse failed. */
public interface LocationListener {

    void onResult(LocationResult result);
}
