package ru.talvenix.home.screens;

/**
 * One note row of NotesDB: slot id, font size and text.
 */
public final class Note {
    int id;
    int font;
    String text;

    public Note() {}

    public Note(int id, int font, String text) {
        this.id = id;
        this.font = font;
        this.text = text;
    }
}
