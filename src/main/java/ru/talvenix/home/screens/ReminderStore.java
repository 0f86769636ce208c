/*
 * Stores a single reminder in a one-row SQLite table, seeded on create with id 0, empty text, font
 * 1, flag 0 and time 0. updateReminder overwrites a row by the reminder's id, while loadReminder
 * always reads row 0, so saves are read back only when the id is 0. A version bump drops and
 * reseeds the table.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ReminderStore extends SQLiteOpenHelper {
  
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "remind_table";
    private static final String DATABASE_NAME = "RemindDB";

    public ReminderStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // SQLite gives a column declared LONG numeric affinity, so the millisecond time is kept as
        // a 64-bit integer.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(id INTEGER PRIMARY KEY,text TEXT,font INTEGER,flag INTEGER,time LONG)");
	
	ContentValues values = new ContentValues();
        values.put("id", 0);
	values.put("text", "");
        values.put("font", 1);
        values.put("flag", 0);
        values.put("time", 0L);
        db.insert(TABLE_NAME, null, values);			
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    
        onCreate(db);
    }
    
    public final int updateReminder(Reminder reminder) {

	SQLiteDatabase db = this.getWritableDatabase();	 
        ContentValues values = new ContentValues();
        values.put("id", reminder.id);
	values.put("text", reminder.text);
	values.put("font", reminder.font);
        values.put("flag", reminder.flag);
        values.put("time", reminder.time);
 
            // updating row
        int status = db.update(TABLE_NAME, values, "id = ?",new String[] { String.valueOf(reminder.id) });
        db.close();
	return status;       
     }
    
       
    final Reminder loadReminder() {
        SQLiteDatabase db = this.getReadableDatabase();
 
        Cursor cursor = db.query(TABLE_NAME, new String[] {"id","text","font","flag","time"}, "id" + "=?",new String[] { String.valueOf(0) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        Reminder reminder;
        try {
            // Every column is read as a string and parsed in projection order: id, text, font,
            // flag, time. A null numeric column makes parsing throw. The finally block closes the
            // cursor even then.
            reminder = new Reminder(Integer.parseInt(cursor.getString(0)), cursor.getString(1), Integer.parseInt(cursor.getString(2)), Integer.parseInt(cursor.getString(3)), Long.parseLong(cursor.getString(4)));
        } finally {
            cursor.close();
        }
  
        return reminder;
    }
    
}
