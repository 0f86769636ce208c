/*
 * Keeps favorite shortcuts in a SQLite table of 24 fixed rows, ids 0 to 23, which are created
 * empty when the database is first made. Callers never insert rows. saveFavorite overwrites the
 * row with the matching id, and loadFavorite reads one row back into a ClockRecord. Each save
 * opens the writable database and then closes it.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FavoritesDbHelper extends SQLiteOpenHelper {
	
	public FavoritesDbHelper(Context context) {
		super(context, "FavoritesDB", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//создание таблицы для информации об избранных программах
		String CREATE_TABLE = "CREATE TABLE favorites_table(id INTEGER PRIMARY KEY,picture INTEGER,title TEXT,name TEXT,packagename TEXT)";
		db.execSQL(CREATE_TABLE);
		//заполнение таблицы по умолчанию
		for (int i = 0; i < 24; i++) {
			ContentValues values = new ContentValues(); 
			values.put("id", i); 
			values.put("picture", 0); 
			values.put("title", "");
			values.put("name", "");
			values.put("packagename", "");
			db.insert("favorites_table", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change throws away every stored favorite and reseeds the 24 empty rows.
		db.execSQL("DROP TABLE IF EXISTS favorites_table");  
        onCreate(db);
	}
	
	public int saveFavorite(ClockRecord record) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues(); 
	    values.put("id", record.id); 
	    values.put("picture", record.picture); 
	    values.put("title", record.title);
	    values.put("name", record.name);
	    values.put("packagename", record.packageName);
	    // The result is the number of rows changed: 1 for a seeded id and 0 for any other id.
	    int result = db.update("favorites_table", values, "id = ?", new String[] {String.valueOf(record.id)});
	    db.close();
	    return result;
	}
	
	final ClockRecord loadFavorite(int id) {
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.query("favorites_table", new String[] {"id", "picture", "title", "name", "packagename"}, 
	    		"id=?", new String[] { String.valueOf(id) }, null, null, null, null);
	    if (cursor != null)
	        cursor.moveToFirst();

	    // Each column is read as a string and parsed back to int where needed, in the order of the
	    // projection above.
	    ClockRecord record = new ClockRecord(Integer.parseInt(cursor.getString(0)),Integer.parseInt(cursor.getString(1)),cursor.getString(2),cursor.getString(3),cursor.getString(4));
	    cursor.close();
	    return record;
	}
}
