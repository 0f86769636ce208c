/*
 * Stand-in for Android's call log provider (authority call_log), which Robolectric lacks: the
 * `calls` table (number, name, date, duration, type), filled by insert on CallLog.Calls.CONTENT_URI
 * and queried with the caller's selection and sort order (the program asks for `date DESC`).
 */
package ru.talvenix.home.hosts;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import java.util.List;
import org.robolectric.Robolectric;

public class CallLogHost extends SqlHost {

    /** Registers the stand-in with Robolectric under call_log. */
    public static CallLogHost register() {
        return Robolectric.setupContentProvider(CallLogHost.class, CallLog.AUTHORITY);
    }

    @Override
    String[] schema() {
        return new String[] {
            "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
                + " date INTEGER, duration INTEGER DEFAULT 0, type INTEGER)"};
    }

    @Override
    String table(Uri uri) {
        if (!"calls".equals(uri.getPathSegments().get(0))) throw new IllegalArgumentException("insert " + uri);
        return "calls";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sort) {
        List<String> path = uri.getPathSegments();
        if (!path.get(0).equals("calls") || path.size() > 2) throw new IllegalArgumentException("query " + uri);
        if (path.size() == 2) {
            return select("calls", "_id = ?", new String[] {path.get(1)}, projection, selection, selectionArgs, sort);
        }
        return select("calls", "1", new String[0], projection, selection, selectionArgs, sort);
    }
}
