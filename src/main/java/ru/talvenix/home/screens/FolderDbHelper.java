/*
 * Stores folder items in a SQLite table of 48 fixed rows, ids 0 to 47, created blank on first use.
 * The folder screens treat these rows as pages of 12, so page p uses rows p*12 through p*12+11,
 * giving four pages. saveFolderItem only updates an existing row, and loadFolderItem reads one row
 * into a ClockRecord.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FolderDbHelper extends SQLiteOpenHelper {

	public FolderDbHelper(Context context) {
		super(context, "FolderDB", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		//создание таблицы для информации об элементах папки
		String CREATE_TABLE = "CREATE TABLE folder_table(id INTEGER PRIMARY KEY,picture INTEGER,title TEXT,name TEXT,packagename TEXT)";
		db.execSQL(CREATE_TABLE);
		//заполнение таблицы по умолчанию
		for (int i = 0; i < 48; i++) {
			ContentValues values = new ContentValues(); 
			values.put("id", i); 
			values.put("picture", 0); 
			values.put("title", "");
			values.put("name", "");
			values.put("packagename", "");
			db.insert("folder_table", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops all folder contents and reseeds blank rows.
		db.execSQL("DROP TABLE IF EXISTS folder_table");  
        onCreate(db);
	}
	
	public int saveFolderItem(ClockRecord record) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues(); 
	    values.put("id", record.id); 
	    values.put("picture", record.picture); 
	    values.put("title", record.title);
	    values.put("name", record.name);
	    values.put("packagename", record.packageName);
	    // Returns 1 when the id is one of the seeded rows and 0 otherwise; the database is closed
	    // after every save.
	    int result = db.update("folder_table", values, "id = ?", new String[] {String.valueOf(record.id)});
	    db.close();
	    return result;
	}
	
	final ClockRecord loadFolderItem(int id) {
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.query("folder_table", new String[] {"id", "picture", "title", "name", "packagename"}, 
	    		"id=?", new String[] { String.valueOf(id) }, null, null, null, null);
	    if (cursor != null)
	        cursor.moveToFirst();

	    // The projection order fixes the column indexes; id and picture are parsed from text back
	    // to int.
	    ClockRecord record = new ClockRecord(Integer.parseInt(cursor.getString(0)),Integer.parseInt(cursor.getString(1)),cursor.getString(2),cursor.getString(3),cursor.getString(4));
	    cursor.close();
	    return record;
	}
}
