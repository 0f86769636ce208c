/*
 * Keeps a 20-row SQLite table, icons_table in the HomeDB database, whose rows hold a picture
 * number, title, class name and package name keyed by id. onCreate creates ids 0 to 19 with empty
 * values, so updateIcon only rewrites existing rows. An upgrade carries rows 0 to 16 over by
 * reading them, dropping and recreating the table, then writing them back.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class IconDatabase extends SQLiteOpenHelper {

public IconDatabase(Context ctxt) {
	super(ctxt, "HomeDB", null, 2);
}

/**
 * Returns the number of rows changed; 0 means no row had that id, since update never inserts. The
 * database is closed after each call.
 */
public final int updateIcon(ClockRecord entry) {
SQLiteDatabase db = getWritableDatabase();
ContentValues dr = new ContentValues();
dr.put("id", entry.id);
dr.put("picture", entry.picture);
dr.put("title", entry.title);
dr.put("name", entry.name);
dr.put("packagename", entry.packageName);
int rc = db.update("icons_table", dr, "id = ?", new String[] {String.valueOf(entry.id)});
db.close();
return (rc);
}

final ClockRecord loadIcon(int id) {
SQLiteDatabase db = getReadableDatabase();
Cursor cursor = db.query("icons_table", new String[] {"id",
	"picture", "title", "name", "packagename"},
	"id=?", new String[] {String.valueOf(id)}, null, null, null, null);
	if (cursor != null) cursor.moveToFirst();
// id and picture are read as strings and parsed, so they must hold digit strings. The constructor
// takes id, picture, title, name, then package name.
ClockRecord ce = new ClockRecord(
	Integer.parseInt(cursor.getString(0)),
	Integer.parseInt(cursor.getString(1)),
	cursor.getString(2), cursor.getString(3),
	cursor.getString(4));
cursor.close();
return (ce);
}

@Override
public void onCreate(SQLiteDatabase db) {
	db.execSQL("CREATE TABLE icons_table(id INTEGER PRIMARY KEY,picture INTEGER,title TEXT,name TEXT,packagename TEXT)");
	for  (int i = 0 ; i < 20 ; i++) {
		ContentValues dr = new ContentValues();
		dr.put("id", i);
		dr.put("picture", 0);
		dr.put("title", "");
		dr.put("name", "");
		dr.put("packagename", "");
		db.insert("icons_table", null, dr);
	}
}

@Override
public void onUpgrade(SQLiteDatabase db, int oldversion,
	int newversion) {
	// The copy is held in memory because the table is dropped before rewriting. Only ids 0 to 16
	// survive, and ids 17 to 19 come back empty from onCreate.
	ArrayList list = new ArrayList(17);
	for (int i = 0 ; i < 17 ; i++) {
		Cursor cursor = db.query("icons_table", new String[] {"id", "picture",
			"title", "name", "packagename"}, "id=?",
			new String[] {String.valueOf(i)}, null, null, null, null);
		if (cursor != null) cursor.moveToFirst();
		ClockRecord ce = new ClockRecord(
			Integer.parseInt(cursor.getString(0)),
			Integer.parseInt(cursor.getString(1)),
			cursor.getString(2),
			cursor.getString(3),
			cursor.getString(4));
		cursor.close();
		list.add(ce);
	}
	db.execSQL("DROP TABLE IF EXISTS icons_table");
	onCreate(db);
	for (int i = 0 ; i < 17 ; i++) {
		ClockRecord ce = (ClockRecord) list.get(i);
		ContentValues dr = new ContentValues();
		dr.put("id", ce.id);
		dr.put("picture", ce.picture);
		dr.put("title", ce.title);
		dr.put("name", ce.name);
		dr.put("packagename", ce.packageName);
		// Updating rather than inserting works because onCreate has just recreated every id from 0
		// to 19.
		db.update("icons_table", dr, "id = ?",
			new String[] {String.valueOf(ce.id)});
	}
}

}
