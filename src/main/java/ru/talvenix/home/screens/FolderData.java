package ru.talvenix.home.screens;

/**
 * One folder title row of TitlesDB.
 */
public final class FolderData {
    int id;
    int picture;
    String title;

    public FolderData(int id, int picture, String title) {
        this.id = id;
        this.picture = picture;
        this.title = title;
    }
}
