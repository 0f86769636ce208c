/*
 * SQLite store of twelve dock app rows with ids 0-11. Each row holds a picture number, title,
 * class name and package. The rows are created blank when the database is first built, so
 * afterwards the helper only updates or reads by id. Each update opens and closes the writable
 * database.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DockAppsDbHelper extends SQLiteOpenHelper
{
	public DockAppsDbHelper( Context context )
	{
		// Database version 1. Raising it runs onUpgrade, which drops every saved row.
		super( context, "DockAppsDB", null, 1 );
	}

	public final int updateDockApp( ClockRecord record )
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put( "id", record.id );
		values.put( "picture", record.picture );
		values.put( "title", record.title );
		values.put( "name", record.name );
		values.put( "packagename", record.packageName );
		// Returns the number of rows changed. An id outside 0-11 matches nothing and gives 0.
		int update = db.update( "dock_apps_table", values, "id = ?", new String[] {String.valueOf( record.id )} );
		db.close();
		return update;
	}


	final ClockRecord getDockApp( int id )
	{
		Cursor cursor = null;

		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.query( "dock_apps_table", new String[] {"id", "picture", "title", "name", "packagename"}, "id=?", new String[] {String.valueOf( id )}, null, null, null, null );

		if( cursor != null )
		{
			cursor.moveToFirst();
		}

		// Numeric columns are read as strings and parsed. The id must name an existing row (0-11).
		ClockRecord record = new ClockRecord( Integer.parseInt( cursor.getString( 0 ) ), Integer.parseInt( cursor.getString( 1 ) ), cursor.getString( 2 ), cursor.getString( 3 ), cursor.getString( 4 ) );
		cursor.close();
		return record;
	}

	@Override
	public final void onCreate( SQLiteDatabase db )
	{
		db.execSQL( "CREATE TABLE dock_apps_table(id INTEGER PRIMARY KEY,picture INTEGER,title TEXT,name TEXT,packagename TEXT)" );

		// Seeds ids 0-11 with picture 0 and empty strings, so every slot starts unset.
		for( int i = 0; i < 12; i++ )
		{
			ContentValues values = new ContentValues();
			values.put( "id", i );
			values.put( "picture", 0 );
			values.put( "title", "" );
			values.put( "name", "" );
			values.put( "packagename", "" );
			db.insert( "dock_apps_table", null, values );
		}
	}

	@Override
	public final void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// Upgrading discards all saved apps and reseeds twelve blank rows.
		db.execSQL( "DROP TABLE IF EXISTS dock_apps_table" );
		onCreate( db );
	}
}
