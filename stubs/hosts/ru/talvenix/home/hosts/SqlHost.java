/*
 * Shared base of the host provider stand-ins (CalendarHost, ContactsHost, CallLogHost): a
 * ContentProvider over an in-memory SQLite database that stores what it is given through insert
 * and answers queries with the caller's projection, selection and sort order. Update and delete
 * are not played: the program never calls them on these providers.
 */
package ru.talvenix.home.hosts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

abstract class SqlHost extends ContentProvider {

    SQLiteDatabase db;

    /** CREATE statements of the tables and views. */
    abstract String[] schema();

    /** The table that an insert on this URI fills. */
    abstract String table(Uri uri);

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                for (String sql : schema()) d.execSQL(sql);
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int from, int to) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** Queries `from` with the caller's selection, narrowed by `where` (its values in whereArgs). */
    Cursor select(String from, String where, String[] whereArgs, String[] projection,
            String selection, String[] selectionArgs, String sort) {
        if (selection != null && !selection.trim().isEmpty()) where = where + " AND (" + selection + ")";
        String[] args = whereArgs;
        if (selectionArgs != null) {
            args = new String[whereArgs.length + selectionArgs.length];
            System.arraycopy(whereArgs, 0, args, 0, whereArgs.length);
            System.arraycopy(selectionArgs, 0, args, whereArgs.length, selectionArgs.length);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(from);
        return builder.query(db, projection, where, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), "_id", values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete " + uri);
    }
}
