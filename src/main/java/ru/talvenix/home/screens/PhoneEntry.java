package ru.talvenix.home.screens;

/**
 * One call-log row: call type (255 for the placeholder), name, number and date texts.
 */
public final class PhoneEntry {
    int type;
    String name;
    String number;
    String date;
    String time;

    public PhoneEntry(int type, String name, String number, String date, String time) {
        this.type = type;
        this.name = name;
        this.number = number;
        this.date = date;
        this.time = time;
    }
}
