/*
 * Stores folder titles in a SQLite table seeded with four rows, ids 0 to 3, each with picture 0
 * and an empty title. saveTitle overwrites the row matching the FolderData id, and loadTitle reads
 * one row back. Only onCreate inserts rows.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TitlesDbHelper extends SQLiteOpenHelper {

	public TitlesDbHelper(Context context) {
		super(context, "TitlesDB", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//создание таблицы для информации о заголовках
		String CREATE_TABLE = "CREATE TABLE titles_table(id INTEGER PRIMARY KEY,picture INTEGER,title TEXT)";
		db.execSQL(CREATE_TABLE);
		//заполнение таблицы по умолчанию
		for (int i = 0; i < 4; i++) {
			ContentValues values = new ContentValues(); 
			values.put("id", i); 
			values.put("picture", 0); 
			values.put("title", "");
			db.insert("titles_table", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops every saved title and reseeds four blank rows.
		db.execSQL("DROP TABLE IF EXISTS titles_table");  
        onCreate(db);
	}
	
	public int saveTitle(FolderData data) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues(); 
	    values.put("id", data.id); 
	    values.put("picture", data.picture); 
	    values.put("title", data.title);
	    // The result is the count of rows updated, either 1 or 0.
	    int result = db.update("titles_table", values, "id = ?", new String[] {String.valueOf(data.id)});
	    db.close();
	    return result;
	}
	
	final FolderData loadTitle(int id) {
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.query("titles_table", new String[] {"id", "picture", "title"}, 
	    		"id=?", new String[] { String.valueOf(id) }, null, null, null, null);
	    if (cursor != null)
	        cursor.moveToFirst();

	    // id and picture come back as text and are parsed to int, while title stays a string.
	    FolderData data = new FolderData(Integer.parseInt(cursor.getString(0)),Integer.parseInt(cursor.getString(1)),cursor.getString(2));
	    cursor.close();
	    return data;
	}
}
