/*
 * Stores eight device-screen slots in a SQLite table, ids 0 to 7, each with a picture number,
 * title, name and package name read and written as a ClockRecord. onCreate seeds all eight rows so
 * that saveDevice can update in place. onUpgrade drops the table and reseeds it, which clears the
 * saved slots.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DeviceDbHelper extends SQLiteOpenHelper {

	public DeviceDbHelper(Context ctx) {
		super(ctx, "DeviceDB", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE device_table(id INTEGER PRIMARY KEY,picture INTEGER,title TEXT,name TEXT,packagename TEXT)");

		// Eight rows, one for each slot index 0 to 7 that DeviceClickListener passes to
		// launchSlot.
		for (int i = 0; i < 8; i++) {
			ContentValues cv = new ContentValues();
			cv.put("id", Integer.valueOf(i));
			cv.put("picture", Integer.valueOf(0));
			cv.put("title", "");
			cv.put("name", "");
			cv.put("packagename", "");
			db.insert("device_table", null, cv);
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS device_table");
		onCreate(db);
	}

	public final int saveDevice(ClockRecord node) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", Integer.valueOf(node.id));
		cv.put("picture", Integer.valueOf(node.picture));
		cv.put("title", node.title);
		cv.put("name", node.name);
		cv.put("packagename", node.packageName);
		// Returns the number of rows changed: 1 for ids 0 to 7, and 0 for any other id because
		// nothing is inserted.
		int result = db.update("device_table", cv, "id = ?", new String[] { String.valueOf(node.id) });
		db.close();
		return result;
	}

	final ClockRecord loadDevice(int id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("device_table", new String[] { "id", "picture", "title", "name", "packagename" },
				"id=?", new String[] { String.valueOf(id) }, null, null, null, null);

		if (cursor != null)
			cursor.moveToFirst();

		ClockRecord record = new ClockRecord(Integer.parseInt(cursor.getString(0)),
				Integer.parseInt(cursor.getString(1)),
				cursor.getString(2),
				cursor.getString(3),
				cursor.getString(4));
		cursor.close();
		return record;
	}
}
