/*
 * Keeps twenty contact slots in a SQLite table, ids 0 to 19, each storing a contact reference,
 * name, number and photo URI as a ContactItem. onCreate seeds every slot with empty strings so
 * that saveContact can update in place. onUpgrade drops and reseeds the table, which clears the
 * saved contacts.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ContactsDbHelper extends SQLiteOpenHelper {

	public ContactsDbHelper(Context ctx) {
		super(ctx, "ContactsDB", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE contacts_table(id INTEGER PRIMARY KEY,contact TEXT,name TEXT,number TEXT,uri TEXT)");

		// Slots start as empty strings rather than nulls, so readers can test fields with
		// contentEquals("") as ContactsAdapter does.
		for (int i = 0; i < 20; i++) {
			ContentValues cv = new ContentValues();
			cv.put("id", Integer.valueOf(i));
			cv.put("contact", "");
			cv.put("name", "");
			cv.put("number", "");
			cv.put("uri", "");
			db.insert("contacts_table", null, cv);
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS contacts_table");
		onCreate(db);
	}

	public final int saveContact(ContactItem node) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", Integer.valueOf(node.id));
		cv.put("contact", node.contact);
		cv.put("name", node.name);
		cv.put("number", node.number);
		cv.put("uri", node.uri);
		// Returns the number of rows changed: 1 for ids 0 to 19, 0 otherwise, since no row is ever
		// inserted.
		int result = db.update("contacts_table", cv, "id = ?", new String[] { String.valueOf(node.id) });
		db.close();
		return result;
	}

	final ContactItem loadContact(int id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("contacts_table", new String[] { "id", "contact", "name", "number", "uri" }, "id=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		// Fields come back in projection order: id, contact, name, number, uri.
		ContactItem item = new ContactItem(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1),
				cursor.getString(2),
				cursor.getString(3),
				cursor.getString(4));
		cursor.close();
		return item;
	}
}
