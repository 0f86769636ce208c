/*
 * Keeps page tile settings in an SQLite table whose rows, ids 0 to 19, are created once on first
 * open. updatePage rewrites one row by id, and loadPage reads one row back into a ClockRecord.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PagesDatabase extends SQLiteOpenHelper {
    public PagesDatabase(Context context) {
        super(context, "PagesDB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE pages_table(id INTEGER PRIMARY KEY,picture INTEGER,title TEXT,name TEXT,packagename TEXT)";
        db.execSQL(CREATE_TABLE);
        // Seeds twenty placeholder rows with picture 255 and empty strings; updatePage can change
        // only these existing rows.
        for (int i = 0; i < 20; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            values.put("picture", 255);
            values.put("title", "");
            values.put("name", "");
            values.put("packagename", "");
            db.insert("pages_table", null, values);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table discards every saved tile and restores the seeded
        // defaults.
        db.execSQL("DROP TABLE IF EXISTS pages_table");
        onCreate(db);
    }

    public final int updatePage(ClockRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", record.id);
        values.put("picture", record.picture);
        values.put("title", record.title);
        values.put("name", record.name);
        values.put("packagename", record.packageName);
        // Returns the number of rows changed: 1 for ids 0 to 19 and 0 for any other id, because
        // update never inserts.
        int result = db.update("pages_table", values, "id = ?", new String[]{String.valueOf(record.id)});
        db.close();
        return result;
    }

    final ClockRecord loadPage(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("pages_table", new String[]{"id", "picture", "title", "name", "packagename"}, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // The id must be a seeded one, because getString on an empty cursor throws. Id and picture
        // are read as text and parsed to int.
        ClockRecord record = new ClockRecord(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), cursor.getString(2), cursor.getString(3), cursor.getString(4));
        cursor.close();
        return record;
    }
}
