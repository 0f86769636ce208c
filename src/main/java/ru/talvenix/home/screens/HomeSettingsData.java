/*
 * Holds one row of launcher settings as plain fields. The empty constructor leaves every field at
 * Java's default of 0 or false.
 */
package ru.talvenix.home.screens;

/**
 * The launcher settings row of SettingsDB (row 0), one field per column.
 */
public final class HomeSettingsData {
    int id;
    boolean headphones;
    boolean stylus;
    boolean today;
    int weather;
    boolean measure;
    int fontSize;
    boolean plug;
    boolean internet;
    int back;
    int now;
    int widget;
    boolean portrait;

    public HomeSettingsData() {}

    /**
     * The thirteen arguments are assigned in declared order, so callers must pass them in that
     * order; swapping two booleans or two ints still compiles.
     */
    public HomeSettingsData(int id, boolean headphones, boolean stylus, boolean today, int weather, boolean measure,
            int fontSize, boolean plug, boolean internet, int back, int now, int widget, boolean portrait) {
        this.id = id;
        this.headphones = headphones;
        this.stylus = stylus;
        this.today = today;
        this.weather = weather;
        this.measure = measure;
        this.fontSize = fontSize;
        this.plug = plug;
        this.internet = internet;
        this.back = back;
        this.now = now;
        this.widget = widget;
        this.portrait = portrait;
    }
}
