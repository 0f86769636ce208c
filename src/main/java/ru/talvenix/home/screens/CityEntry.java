package ru.talvenix.home.screens;

/**
 * One city clock slot of CityDB: place, "UTC ±hh:mm" zone label and Olson zone id.
 */
public final class CityEntry {
    int id;
    String cityName;
    String countryName;
    String woeid;
    String timezoneName;
    String olsonName;

    public CityEntry(int id, String cityName, String countryName, String woeid, String timezoneName,
            String olsonName) {
        this.id = id;
        this.cityName = cityName;
        this.countryName = countryName;
        this.woeid = woeid;
        this.timezoneName = timezoneName;
        this.olsonName = olsonName;
    }
}
