/*
 * Stores notes in an SQLite table with id, font and text columns. onCreate builds the table and
 * seeds twelve empty rows with ids 0 to 11. updateNote overwrites a row by id, and findNote reads
 * one back. No method here inserts rows after seeding, so notes live only in those twelve slots.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class NotesDatabase extends SQLiteOpenHelper
{
    public NotesDatabase(Context context)
    {
        // The file is named NotesDB and the schema version is 1. Raising the version triggers
        // onUpgrade, which drops all stored notes.
        super(context, "NotesDB", null, 1);
    }

    public final int updateNote(Note note)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", note.id);
        cv.put("font", note.font);
        cv.put("text", note.text);
        // Returns the number of rows changed, which is 0 when no row has that id. The database is
        // opened and closed on every call.
        int result = db.update("notes_table", cv, "id = ?", new String[] { String.valueOf(note.id) });
        db.close();
        return result;
    }

    final Note findNote(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(
            "notes_table",
            new String[] {"id","font","text"},
            "id" + "=?",
            new String[] { String.valueOf(id) },
            null,
            null,
            null,
            null);
        if (cursor != null) cursor.moveToFirst();
        // Columns are read by position (0 id, 1 font, 2 text) in the projection order, and the
        // numbers are parsed from strings.
        Note note = new Note(Integer.parseInt(cursor.getString(0)),Integer.parseInt(cursor.getString(1)),cursor.getString(2));
        cursor.close();
        return note;
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        String CREATE_NOTES_TABLE = "CREATE TABLE notes_table(id INTEGER PRIMARY KEY," + //0
                                                             "font INTEGER," + //1
                                                             "text TEXT)"; //2
        db.execSQL(CREATE_NOTES_TABLE);
        // Seeds ids 0 to 11 with font 1 and empty text, so updates to those ids always find a row.
        for (int id=0; id<12; id++)
        {
            ContentValues cv = new ContentValues();
            cv.put("id", id);
            cv.put("font", 1);
            cv.put("text", "");
            db.insert("notes_table", null, cv);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Upgrading drops the table and rebuilds it, so every note is lost and the twelve empty
        // rows return.
        db.execSQL("DROP TABLE IF EXISTS notes_table");
        onCreate(db);
    }
}
