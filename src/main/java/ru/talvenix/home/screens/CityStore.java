/*
 * Keeps four city clock slots in the SQLite table city_table of CityDB, seeded on creation with
 * Moscow, London, New York and Tokyo as ids 0 to 3. saveCity rewrites a slot by id and getCity
 * reads one back as a CityEntry; neither adds rows, so ids outside 0 to 3 have no row. A version
 * upgrade drops the table and seeds it again, losing any saved cities.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the four city clock slots, ids 0 to 3, seeded with four cities; saving only updates.
 */
public final class CityStore extends SQLiteOpenHelper {

    /**
     * The column order matches the CityEntry constructor and the cursor indexes in getCity; index
     * 0 is id.
     */
    private static final String[] COLUMNS = { "id", "city", "country", "woeid", "timezone", "olson" };

    public CityStore(Context context) {
        super(context, "CityDB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE city_table(id INTEGER PRIMARY KEY,city TEXT,country TEXT,woeid TEXT,timezone TEXT,olson TEXT)");
        String[][] seeds = {
                { "Moscow", "Russia", "2122265", "UTC +03:00", "Europe/Moscow" },
                { "London", "United Kingdom", "44418", "UTC +00:00", "Europe/London" },
                { "New York", "United States", "2459115", "UTC -05:00", "America/New_York" },
                { "Tokyo", "Japan", "1118370", "UTC +09:00", "Asia/Tokyo" } };
        for (int i = 0; i < seeds.length; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            // c + 1 skips the id column: seed column 0 goes to city and seed column 4 to olson.
            for (int c = 0; c < 5; c++) {
                values.put(COLUMNS[c + 1], seeds[i][c]);
            }
            db.insert("city_table", null, values);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS city_table");
        onCreate(db);
    }

    public final int saveCity(CityEntry city) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("city", city.cityName);
        values.put("country", city.countryName);
        values.put("woeid", city.woeid);
        values.put("timezone", city.timezoneName);
        values.put("olson", city.olsonName);
        // update only changes an existing row; an id with no row changes nothing and returns 0.
        int result = db.update("city_table", values, "id = ?", new String[] { String.valueOf(city.id) });
        db.close();
        return result;
    }

    final CityEntry getCity(int id) {
        Cursor cursor = getReadableDatabase().query("city_table", COLUMNS, "id=?", new String[] { String.valueOf(id) },
                null, null, null);
        cursor.moveToFirst();
        CityEntry city = new CityEntry(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5));
        cursor.close();
        return city;
    }
}
