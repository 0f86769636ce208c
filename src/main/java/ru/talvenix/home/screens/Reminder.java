package ru.talvenix.home.screens;

/**
 * The reminder row of RemindDB: text, font size, state flag and due time in milliseconds.
 */
public final class Reminder {
    int id;
    String text;
    int font;
    int flag;
    long time;

    public Reminder(int id, String text, int font, int flag, long time) {
        this.id = id;
        this.text = text;
        this.font = font;
        this.flag = flag;
        this.time = time;
    }
}
