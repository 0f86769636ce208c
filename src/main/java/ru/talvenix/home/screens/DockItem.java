package ru.talvenix.home.screens;

/**
 * One dock row of DockDB: slot id, button type, picture, app class name and package.
 */
public final class DockItem {
    int id;
    int type;
    int picture;
    String name;
    String packageName;

    public DockItem() {}

    public DockItem(int id, int type, int picture, String name, String packageName) {
        this.id = id;
        this.type = type;
        this.picture = picture;
        this.name = name;
        this.packageName = packageName;
    }
}
