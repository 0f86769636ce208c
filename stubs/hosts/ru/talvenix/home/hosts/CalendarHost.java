/*
 * Stand-in for Android's calendar provider (authority com.android.calendar), which Robolectric
 * lacks. It serves `events` (and `events/<id>`) and `instances/when/<begin>/<end>`: one instance
 * per event whose time (dtstart to dtend, or dtstart alone without dtend) overlaps the window;
 * recurrence rules and durations are stored, not expanded. Insert on
 * Events.CONTENT_URI stores an event the way a calendar app would. Events are visible unless
 * inserted with visible=0 (the real provider takes that flag from the event's calendar).
 */
package ru.talvenix.home.hosts;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import java.util.List;
import org.robolectric.Robolectric;

public class CalendarHost extends SqlHost {

    /** Registers the stand-in with Robolectric under com.android.calendar. */
    public static CalendarHost register() {
        return Robolectric.setupContentProvider(CalendarHost.class, CalendarContract.AUTHORITY);
    }

    @Override
    String[] schema() {
        return new String[] {
            "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER,"
                + " dtstart INTEGER, dtend INTEGER, duration TEXT, eventTimezone TEXT, rrule TEXT,"
                + " title TEXT, description TEXT, eventLocation TEXT, allDay INTEGER DEFAULT 0,"
                + " visible INTEGER DEFAULT 1)",
            "CREATE VIEW instances AS SELECT _id, _id AS event_id, dtstart AS begin,"
                + " COALESCE(dtend, dtstart) AS end, calendar_id, dtstart, dtend, rrule, title,"
                + " description, eventLocation, allDay, visible FROM events"};
    }

    @Override
    String table(Uri uri) {
        if (!"events".equals(uri.getPathSegments().get(0))) throw new IllegalArgumentException("insert " + uri);
        return "events";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sort) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 4 && path.get(0).equals("instances") && path.get(1).equals("when")) {
            return select("instances", "begin <= CAST(? AS INTEGER) AND end >= CAST(? AS INTEGER)", new String[] {path.get(3), path.get(2)},
                    projection, selection, selectionArgs, sort);
        }
        if (path.size() == 1 && path.get(0).equals("events")) {
            return select("events", "1", new String[0], projection, selection, selectionArgs, sort);
        }
        if (path.size() == 2 && path.get(0).equals("events")) {
            return select("events", "_id = ?", new String[] {path.get(1)}, projection, selection, selectionArgs, sort);
        }
        throw new IllegalArgumentException("query " + uri);
    }
}
