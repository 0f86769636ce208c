/*
 * Keeps the five home tiles in a SQLite table, homeleft_table, with one row per tile id 0 to 4.
 * onCreate seeds every row with defaults, so saveItem can rely on an UPDATE by id instead of
 * inserting, and loadItem reads a row back into a HomeLeftItem. A schema version change drops the
 * table and reseeds it, which discards saved tiles.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HomeLeftDatabase extends SQLiteOpenHelper {
    public HomeLeftDatabase(Context context) {
        // Database file HomeLeftDB at schema version 2; raising the number makes onUpgrade run on
        // the next open.
        super(context, "HomeLeftDB", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE homeleft_table(id INTEGER PRIMARY KEY,picture INTEGER,color INTEGER,title TEXT,name TEXT,packagename TEXT)");
        // All five rows must exist up front because saveItem only updates and never inserts.
        for (int i = 0; i < 5; i++) {
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(i));
            values.put("picture", Integer.valueOf(255));
            values.put("color", Integer.valueOf(0));
            values.put("title", "");
            values.put("name", "");
            values.put("packagename", "");
            db.insert("homeleft_table", null, values);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS homeleft_table");
        onCreate(db);
    }

    public final int saveItem(HomeLeftItem item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(item.id));
        values.put("picture", Integer.valueOf(item.picture));
        values.put("color", Integer.valueOf(item.color));
        values.put("title", item.title);
        values.put("name", item.name);
        values.put("packagename", item.packageName);
        // Returns the number of rows updated: 1 for an id from 0 to 4, 0 for any other id, since
        // no row is created.
        int i = db.update("homeleft_table", values, "id = ?", new String[]{String.valueOf(item.id)});
        db.close();
        return i;
    }

    final HomeLeftItem loadItem(int id) {
        Cursor cursor = getReadableDatabase().query("homeleft_table", new String[]{"id", "picture", "color", "title", "name", "packagename"}, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // Numbers are read through getString and Integer.parseInt; the column indexes follow the
        // projection order above.
        HomeLeftItem item = new HomeLeftItem(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), Integer.parseInt(cursor.getString(2)), cursor.getString(3), cursor.getString(4), cursor.getString(5));
        cursor.close();
        return item;
    }
}
