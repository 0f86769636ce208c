/*
 * Stores six connectivity slots in a SQLite table, one row per id from 0 to 5, each holding a
 * picture number, title, name and package name as a ClockRecord. onCreate seeds every row so that
 * later writes can be plain updates. onUpgrade drops the table and reseeds it, which loses the
 * saved slots.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ConnectivityDbHelper extends SQLiteOpenHelper {

	public ConnectivityDbHelper(Context ctx) {
		super(ctx, "ConnectivityDB", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE connectivity_table(id INTEGER PRIMARY KEY,picture INTEGER,title TEXT,name TEXT,packagename TEXT)");

		// The six blank rows must exist because saveItem only updates and never inserts.
		for (int i = 0; i < 6; i++) {
			ContentValues cv = new ContentValues();
			cv.put("id", Integer.valueOf(i));
			cv.put("picture", Integer.valueOf(0));
			cv.put("title", "");
			cv.put("name", "");
			cv.put("packagename", "");
			db.insert("connectivity_table", null, cv);
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS connectivity_table");
		onCreate(db);
	}

	public final int saveItem(ClockRecord node) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", Integer.valueOf(node.id));
		cv.put("picture", Integer.valueOf(node.picture));
		cv.put("title", node.title);
		cv.put("name", node.name);
		cv.put("packagename", node.packageName);
		// Returns the number of rows changed: 1 for a seeded id, 0 for any id outside 0 to 5.
		int result = db.update("connectivity_table", cv, "id = ?", new String[] { String.valueOf(node.id) });
		db.close();
		return result;
	}

	final ClockRecord loadItem(int id) {
		SQLiteDatabase db = getReadableDatabase();
		// The read expects the row to exist; an id with no row leaves the cursor with nothing to
		// read.
		Cursor cursor = db.query("connectivity_table", new String[] { "id", "picture", "title", "name", "packagename" },
				"id=?", new String[] { String.valueOf(id) }, null, null, null, null);

		if (cursor != null)
			cursor.moveToFirst();

		// Columns are read by position in the projection order above, and id and picture are
		// parsed back from text to ints.
		ClockRecord record = new ClockRecord(Integer.parseInt(cursor.getString(0)),
				Integer.parseInt(cursor.getString(1)),
				cursor.getString(2),
				cursor.getString(3),
				cursor.getString(4));
		cursor.close();
		return record;
	}
}
