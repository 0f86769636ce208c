package ru.talvenix.home.screens;

/**
 * One five-column tile row (id, picture, title, name, packagename), as the tile stores write it.
 */
public final class ClockRecord {
    int id;
    int picture;
    String title;
    String name;
    String packageName;

    public ClockRecord() {}

    public ClockRecord(int id, int picture, String title, String name, String packageName) {
        this.id = id;
        this.picture = picture;
        this.title = title;
        this.name = name;
        this.packageName = packageName;
    }
}
