/*
 * Keeps the launcher's tile slots in one SQLite table, "today_table". Each row holds a slot id, a
 * picture number, a title, and a class and package name. onCreate seeds the slot rows, saveTile
 * overwrites a row by id and loadTile reads one back into a ClockRecord. Rows are only ever
 * updated, never inserted, once the database exists.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TodayDatabase extends SQLiteOpenHelper {

    public TodayDatabase(final Context context) {
        // The schema version is 1. Raising it runs onUpgrade, which discards all saved tiles.
        super(context, "TodayDB", null, 1);
    }

    /**
     * Updates the row whose id matches clockRecord.id and returns the number of rows changed. An
     * id outside the seeded range matches nothing, so it returns 0 and nothing is stored.
     */
    public final int saveTile(ClockRecord clockRecord) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", clockRecord.id);
        values.put("picture", clockRecord.picture);
        values.put("title", clockRecord.title);
        values.put("name", clockRecord.name);
        values.put("packagename", clockRecord.packageName);

        // The id is the primary key, so at most one row changes.
        int i = db.update("today_table", values, "id = ?", new String[] { String.valueOf(clockRecord.id)});
        db.close();
        return i;
    }

    /**
     * Reads the row for slot. The slot must be a seeded id: with no matching row, moveToFirst
     * fails and the getString calls below throw. The picture column is read as a string and
     * parsed, so it must hold digits.
     */
    final ClockRecord loadTile(int slot) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("today_table", new String[] { "id",
                "picture", "title", "name", "packagename"}, "id=?",
                new String[] { String.valueOf(slot) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        ClockRecord clockRecord = new ClockRecord(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)), cursor.getString(2), cursor.getString(3), cursor.getString(4));
        cursor.close();
        return clockRecord;
    }

    public final void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE today_table(" + "id INTEGER PRIMARY KEY,picture INTEGER,title TEXT,name TEXT,packagename TEXT)";
        db.execSQL(CREATE_TABLE);

        // Seed one empty row per tile slot: nine slots, ids 0 through 8
        for (int j = 0; j < 9; j++) {

            ContentValues values = new ContentValues();
            values.put("id", j);
            values.put("picture", 0);
            values.put("title", "");
            values.put("name", "");
            values.put("packagename", "");
            db.insert("today_table", null, values);
        }
    }

    /**
     * Drops and rebuilds the table, so any upgrade replaces every saved tile with an empty seeded
     * row.
     */
    public final void onUpgrade(SQLiteDatabase db, int i, int j) {
        db.execSQL("DROP TABLE IF EXISTS today_table");
        onCreate(db);
    }
}
