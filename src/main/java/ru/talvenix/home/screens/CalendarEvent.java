package ru.talvenix.home.screens;

/**
 * One calendar instance (or the last call) as the event lists and the home card show it.
 */
public final class CalendarEvent {
    int id;
    String title;
    String time;
    String date;
    String description;
    long timestamp;
    long endTime;
    long eventId;

    public CalendarEvent() {}

    public CalendarEvent(int id, String title, String time) {
        this.id = id;
        this.title = title;
        this.time = time;
    }

    public CalendarEvent(int id, String title, String time, String date, String description, long timestamp,
            long endTime, long eventId) {
        this(id, title, time);
        this.date = date;
        this.description = description;
        this.timestamp = timestamp;
        this.endTime = endTime;
        this.eventId = eventId;
    }
}
