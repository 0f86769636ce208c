package ru.talvenix.home.screens;

/**
 * One left-page tile row of HomeLeftDB; picture 255 means an empty tile.
 */
public final class HomeLeftItem {
    int id;
    int picture;
    int color;
    String title;
    String name;
    String packageName;

    public HomeLeftItem() {}

    public HomeLeftItem(int id, int picture, int color, String title, String name, String packageName) {
        this.id = id;
        this.picture = picture;
        this.color = color;
        this.title = title;
        this.name = name;
        this.packageName = packageName;
    }
}
