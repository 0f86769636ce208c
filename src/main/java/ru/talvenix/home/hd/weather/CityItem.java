package ru.talvenix.home.hd.weather;

/** A place found by a search: its woeid, name, country and region ("" when it has none). */
public final class CityItem {

    public String woeid;
    public String city;
    public String country;
    public String region;
}
