/*
 * Keeps quick shortcut slots in one SQLite table of ten rows with ids 0 to 9, each holding a
 * picture number, title, name and package name. onCreate seeds all ten rows, and updateShortcut
 * and loadShortcut only act on existing rows by id, never inserting. A version bump drops the
 * table and reseeds it, which discards any saved shortcuts.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class QuickDbHelper extends SQLiteOpenHelper {
  
   private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "quick_table";
    private static final String DATABASE_NAME = "QuickDB";

    public QuickDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(id INTEGER PRIMARY KEY,picture INTEGER,title TEXT,name TEXT,packagename TEXT)");
    
        // Seeds ids 0 to 9 with empty strings; slot 9 alone starts with picture 1, and the rest
        // start with 0.
        for (int i = 0; i < 10; i++) {		   
	    ContentValues values = new ContentValues();
            values.put("id", i);
	    if (i == 9)
	        values.put("picture", 1);
	    else values.put("picture", 0);
	    values.put("title", "");
            values.put("name", "");
	    values.put("packagename", "");	
	    db.insert(TABLE_NAME, null, values);		
	}
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    
        onCreate(db);
    }
    
    /**
     * Overwrites the row whose id equals en.id and returns the number of rows changed. That is 1
     * for ids 0 to 9 and 0 for any other id, because no row is created. The database is closed
     * after each call.
     */
    public final int updateShortcut(ClockRecord en) {

	SQLiteDatabase db = this.getWritableDatabase();	 
        ContentValues values = new ContentValues();
        values.put("id", en.id);
	values.put("picture", en.picture);
	values.put("title", en.title);
        values.put("name", en.name);
        values.put("packagename", en.packageName);
 
            // updating row
        int status = db.update(TABLE_NAME, values, "id = ?",new String[] { String.valueOf(en.id) });
        db.close();
	return status;       
     }
    
    final ClockRecord loadShortcut(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        Cursor cursor = db.query(TABLE_NAME, new String[] {"id","picture","title","name","packagename"}, "id" + "=?",new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // Columns are read back as strings and parsed, in projection order: id, picture, title,
        // name, packagename. If no row matches the id, the cursor has no row and reading it
        // throws.
        ClockRecord entry = new ClockRecord(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), cursor.getString(2), cursor.getString(3),cursor.getString(4));
        cursor.close();
  
        return entry;
    }
    
}
