/*
 * Plain data holder for an item with an id, package, name, title, timestamp and kind code. The
 * timestamp constructor always sets kind to 3, and the no-argument one leaves every field at its
 * default.
 */
package ru.talvenix.home.screens;

public final class ItemInfo {
    int id;
    String name;
    String packageName;
    String title;
    long timestamp;
    int kind;

    public ItemInfo(int id, String packageName, String name, String title, int kind) {
        this.id = id;
        this.title = packageName;
        this.name = name;
        this.packageName = title;
        this.kind = kind;
    }

    public ItemInfo() {}

    public ItemInfo(int id, String packageName, String name, String title, long timestamp) {
        this.id = id;
        this.title = packageName;
        this.name = name;
        this.packageName = title;
        this.timestamp = timestamp;
        this.kind = 3;
    }
}
