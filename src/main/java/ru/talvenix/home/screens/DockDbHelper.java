/*
 * SQLite store of five dock bar entries with ids 0-4. Each entry has a type, a picture number, a
 * class name and a package. onCreate seeds the entries with default types, so the dock has content
 * before anything is saved. Later calls only update or read one row by id, and writes open and
 * close the database per call.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DockDbHelper extends SQLiteOpenHelper
{
	public DockDbHelper( Context context )
	{
		// Database version 2. Opening an older file runs onUpgrade, which replaces every entry
		// with the defaults.
		super( context, "DockDB", null, 2 );
	}

	public final int updateDockItem( DockItem item )
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put( "id", item.id );
		values.put( "type", item.type );
		values.put( "picture", item.picture );
		values.put( "name", item.name );
		values.put( "packagename", item.packageName );
		// The id column is rewritten with its own value. The return is the count of changed rows,
		// which is 0 for an id outside 0-4.
		int update = db.update( "dock_table", values, "id = ?", new String[] {String.valueOf( item.id )} );
		db.close();
		return update;
	}


	final DockItem getDockItem( int id )
	{
		Cursor cursor = null;

		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.query( "dock_table", new String[] {"id", "type", "picture", "name", "packagename"}, "id=?", new String[] {String.valueOf( id )}, null, null, null, null );

		if( cursor != null )
		{
			cursor.moveToFirst();
		}

		// Indexes follow the projection above: id, type, picture, name, package. The id must name
		// an existing row (0-4).
		DockItem item = new DockItem( Integer.parseInt( cursor.getString( 0 ) ), Integer.parseInt( cursor.getString( 1 ) ), Integer.parseInt( cursor.getString( 2 ) ), cursor.getString( 3 ), cursor.getString( 4 ) );
		cursor.close();
		return item;
	}

	@Override
	public final void onCreate( SQLiteDatabase db )
	{
		db.execSQL( "CREATE TABLE dock_table(id INTEGER PRIMARY KEY,type INTEGER,picture INTEGER, TEXT,name TEXT,packagename TEXT)" );

		for( int i = 0; i < 5; i++ )
		{
			ContentValues values = new ContentValues();
			values.put( "id", i );

			// Seeded type and picture are always equal. Row 0 gets 1, row 1 gets 2, row 2 gets 4
			// and row 3 gets 3.
			switch( i )
			{
				case 0:
				{
					values.put( "type", 1 );
					values.put( "picture", 1 );
				}
				break;

				case 1:
				{
					values.put( "type", 2 );
					values.put( "picture", 2 );
				}
				break;

				case 2:
				{
					values.put( "type", 4 );
					values.put( "picture", 4 );
				}
				break;

				case 3:
				{
					values.put( "type", 3 );
					values.put( "picture", 3 );
				}
				break;

				// Only row 4 reaches this branch, and it receives type and picture 7.
				default:
				{
					values.put( "type", 7 );
					values.put( "picture", 7 );
				}
				break;
			}

			values.put( "name", "" );
			values.put( "packagename", "" );
			db.insert( "dock_table", null, values );
		}
	}

	@Override
	public final void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// Drops all entries, so saved choices are lost and the defaults return.
		db.execSQL( "DROP TABLE IF EXISTS dock_table" );
		onCreate( db );
	}

}
