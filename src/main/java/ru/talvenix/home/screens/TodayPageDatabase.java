/*
 * Keeps the today page's tile settings in an SQLite table created with four rows, ids 0 to 3.
 * updateEntry rewrites one row by id, and loadEntry reads one row back into a ClockRecord.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TodayPageDatabase extends SQLiteOpenHelper {
    public TodayPageDatabase(Context context) {
        super(context, "PageTodayDB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE page_today_table(id INTEGER PRIMARY KEY,picture INTEGER,title TEXT,name TEXT,packagename TEXT)";
        db.execSQL(CREATE_TABLE);
        // Seeds four placeholder rows with picture 0 and empty strings, unlike the 255 that
        // PagesDatabase uses; updateEntry can change only these rows.
        for (int i = 0; i < 4; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            values.put("picture", 0);
            values.put("title", "");
            values.put("name", "");
            values.put("packagename", "");
            db.insert("page_today_table", null, values);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table discards every saved entry and restores the four
        // defaults.
        db.execSQL("DROP TABLE IF EXISTS page_today_table");
        onCreate(db);
    }

    public final int updateEntry(ClockRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", record.id);
        values.put("picture", record.picture);
        values.put("title", record.title);
        values.put("name", record.name);
        values.put("packagename", record.packageName);
        // Returns the number of rows changed: 1 for ids 0 to 3 and 0 otherwise, because update
        // never inserts.
        int result = db.update("page_today_table", values, "id = ?", new String[]{String.valueOf(record.id)});
        db.close();
        return result;
    }

    final ClockRecord loadEntry(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("page_today_table", new String[]{"id", "picture", "title", "name", "packagename"}, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // Only a seeded id works, because getString on an empty cursor throws. Id and picture are
        // read as text and parsed to int.
        ClockRecord record = new ClockRecord(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), cursor.getString(2), cursor.getString(3), cursor.getString(4));
        cursor.close();
        return record;
    }
}
