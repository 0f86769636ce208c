/*
 * Stores clock slot settings in a SQLite table holding picture, title, name and package name per
 * id. When the database is first created, rows 0, 1 and 2 are filled with blanks, so updateClock
 * only ever rewrites rows and never adds them. Each method opens and closes its own connection.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ClockDatabase extends SQLiteOpenHelper {

    public ClockDatabase(Context context) {
        super(context, "ClockDB", null, 1);
    }

    /**
     * Returns the number of rows changed, so an id with no seeded row (outside 0 to 2) gives 0 and
     * is not stored.
     */
    public final int updateClock(ClockRecord clock) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", clock.id);
        values.put("picture", clock.picture);
        values.put("title", clock.title);
        values.put("name", clock.name);
        values.put("packagename", clock.packageName);
        int result = db.update("clock_table", values, "id = ?", new String[] { String.valueOf(clock.id) });
        db.close();
        return result;
    }

    /**
     * Reads one row by id and converts the numeric columns from strings with Integer.parseInt.
     */
    final ClockRecord loadClock(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query("clock_table", new String[]{ "id", "picture", "title", "name", "packagename" }, "id=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (c != null)
            c.moveToFirst();
        // If the id has no row, moveToFirst finds nothing and reading column 0 throws, so callers
        // should only pass the seeded ids.
        ClockRecord clock = new ClockRecord(Integer.parseInt(c.getString(0)), Integer.parseInt(c.getString(1)), c.getString(2), c.getString(3), c.getString(4));
        c.close();
        return clock;
    } // loadClock()

    // Creating Tables
    @Override
    public final void onCreate(SQLiteDatabase db) {
        String CREATE_CLOCKS_TABLE = "CREATE TABLE clock_table("
                + "id INTEGER PRIMARY KEY,picture INTEGER,title TEXT,"
                + "name TEXT,packagename TEXT)";
        db.execSQL(CREATE_CLOCKS_TABLE);
        // Seeds three blank slots, with picture 0 and empty strings, which loadClock and
        // updateClock depend on.
        for(int i=0;i<3;i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            values.put("picture", 0);
            values.put("title", "");
            values.put("name", "");
            values.put("packagename", "");
            db.insert("clock_table", null, values);
        }
    } // onCreate()

    // Upgrading database
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and seeds it again, so saved slot settings are lost
        // on upgrade.
        db.execSQL("DROP TABLE IF EXISTS clock_table");
        onCreate(db);
    }

}
