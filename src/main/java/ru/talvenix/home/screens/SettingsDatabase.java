/*
 * Keeps the home screen settings in a SQLite table that holds one row, with id 0. Every setting is
 * an INTEGER column, and on/off flags are stored as 1 or 0. onCreate builds the table and inserts
 * the default row. onUpgrade carries the stored values across a schema change: it reads the row,
 * recreates the table and writes the values back. saveSettings and loadSettings convert between
 * that row and HomeSettingsData.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SettingsDatabase extends SQLiteOpenHelper {

	// Database Name
    private static final String DATABASE_NAME = "SettingsDB";
 
    // Database Version
    private static final int DATABASE_VERSION = 6;
    
    // Settings table name
    private static final String TABLE_SETTINGS = "settings_table";
 
    // Settings Table Columns names
    private static final String KEY_ID = "id";
    /**
     * The columns are declared in this order, and every projection below lists them in the same
     * order. So cursor indices 1 to 12 map to these keys one to one, with the id at index 0.
     */
    private static final String KEY_HEADPHONES = "headphones";
    private static final String KEY_STYLUS = "stylus";
    private static final String KEY_TODAY = "today";
    private static final String KEY_WEATHER = "weather";
    private static final String KEY_MEASURE = "measure";
    private static final String KEY_FONTSIZE = "fontsize";
    private static final String KEY_PLUG = "plug";
    private static final String KEY_INTERNET = "internet";
    private static final String KEY_BACK = "back";
    private static final String KEY_NOW = "now";
    private static final String KEY_WIDGET = "widget";
    private static final String KEY_PORTRAIT = "portrait";
	
	public SettingsDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

    // Creating Tables
    @Override
    public final void onCreate(final SQLiteDatabase db) {
        String CREATE_SETTINGS_TABLE = "CREATE TABLE " + TABLE_SETTINGS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_HEADPHONES + " INTEGER,"
                + KEY_STYLUS + " INTEGER," + KEY_TODAY + " INTEGER," + KEY_WEATHER + " INTEGER,"
                + KEY_MEASURE + " INTEGER," + KEY_FONTSIZE + " INTEGER," + KEY_PLUG + " INTEGER,"
                + KEY_INTERNET + " INTEGER," + KEY_BACK + " INTEGER," + KEY_NOW + " INTEGER,"
                + KEY_WIDGET + " INTEGER," + KEY_PORTRAIT + " INTEGER" + ")";
        
        db.execSQL(CREATE_SETTINGS_TABLE);
        
        // The default row is inserted at creation because loadSettings and onUpgrade read the id 0
        // row, and saveSettings only updates rows and cannot create one.
        ContentValues values = new ContentValues();
        values.put(KEY_ID, 0);
        values.put(KEY_HEADPHONES, 1);
        values.put(KEY_STYLUS, 1);
        values.put(KEY_TODAY, 1);
        values.put(KEY_WEATHER, 0);
        values.put(KEY_MEASURE, 1);
        values.put(KEY_FONTSIZE, 1);
        values.put(KEY_PLUG, 1);
        values.put(KEY_INTERNET, 1);
        values.put(KEY_BACK, 0);
        values.put(KEY_NOW, 0);
        values.put(KEY_WIDGET, 0);
        values.put(KEY_PORTRAIT, 0);
        db.insert(TABLE_SETTINGS, null, values);
    }
 
    // Upgrading database
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        int headphones;
        int stylus;
        int today;
        int weather;
        int measure;
        int fontsize;
        int plug;
        int internet;
        int back;
        int now;
        int widget;
        Cursor cursor;
        
        // The old version decides which columns can be read. Version 4 tables go up to back, and
        // version 5 tables also have now and widget. Any other version is read only up to plug,
        // and the later settings take the same defaults onCreate uses.
        if (oldVersion == 4) {
        	cursor = db.query(TABLE_SETTINGS, new String[] { KEY_ID, KEY_HEADPHONES, KEY_STYLUS, KEY_TODAY, KEY_WEATHER,
        			KEY_MEASURE, KEY_FONTSIZE, KEY_PLUG, KEY_INTERNET, KEY_BACK }, KEY_ID + "=?",
        			new String[] { String.valueOf(0) }, null, null, null, null);
        	if (cursor != null) {
        		cursor.moveToFirst();
        	}
        	internet = Integer.parseInt(cursor.getString(8));
        	back = Integer.parseInt(cursor.getString(9));
        	// The version 4 projection has no now or widget column, so both start at 0, as on a
        	// fresh install.
        	now = 0;
        	widget = 0;
        } else if (oldVersion == 5) {
        	cursor = db.query(TABLE_SETTINGS, new String[] { KEY_ID, KEY_HEADPHONES, KEY_STYLUS, KEY_TODAY, KEY_WEATHER,
        			KEY_MEASURE, KEY_FONTSIZE, KEY_PLUG, KEY_INTERNET, KEY_BACK, KEY_NOW, KEY_WIDGET }, KEY_ID + "=?",
        			new String[] { String.valueOf(0) }, null, null, null, null);
        	if (cursor != null) {
        		cursor.moveToFirst();
        	}
        	internet = Integer.parseInt(cursor.getString(8));
        	back = Integer.parseInt(cursor.getString(9));
        	now = Integer.parseInt(cursor.getString(10));
        	widget = Integer.parseInt(cursor.getString(11));
        } else {
        	cursor = db.query(TABLE_SETTINGS, new String[] { KEY_ID, KEY_HEADPHONES, KEY_STYLUS, KEY_TODAY, KEY_WEATHER,
        			KEY_MEASURE, KEY_FONTSIZE, KEY_PLUG }, KEY_ID + "=?",
        			new String[] { String.valueOf(0) }, null, null, null, null);
        	if (cursor != null) {
        		cursor.moveToFirst();
        	}
        	internet = 1;
        	back = 0;
        	now = 0;
        	widget = 0;
        }
    	// The first seven settings sit at the same cursor positions in all three projections, so
    	// they are read once after the branch. They must be read before the table is dropped
    	// below.
    	headphones = Integer.parseInt(cursor.getString(1));
    	stylus = Integer.parseInt(cursor.getString(2));
    	today = Integer.parseInt(cursor.getString(3));
    	weather = Integer.parseInt(cursor.getString(4));
    	measure = Integer.parseInt(cursor.getString(5));
    	fontsize = Integer.parseInt(cursor.getString(6));
    	plug = Integer.parseInt(cursor.getString(7));
    	cursor.close();
        
        // Recreating the table brings it to the current column set. onCreate also inserts the
        // default row, which is why the kept values are written with update rather than insert.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS);
        onCreate(db);
        
        ContentValues values = new ContentValues();
        values.put(KEY_ID, 0);
        values.put(KEY_HEADPHONES, headphones);
        values.put(KEY_STYLUS, stylus);
        values.put(KEY_TODAY, today);
        values.put(KEY_WEATHER, weather);
        values.put(KEY_MEASURE, measure);
        values.put(KEY_FONTSIZE, fontsize);
        values.put(KEY_PLUG, plug);
        // For example, an upgrade from version 5 keeps now and widget as stored, while an upgrade
        // from version 4 writes 0 for both.
        values.put(KEY_INTERNET, internet);
        values.put(KEY_BACK, back);
        values.put(KEY_NOW, now);
        values.put(KEY_WIDGET, widget);
        // None of the three projections reads portrait, so every upgrade sets it back to 0.
        values.put(KEY_PORTRAIT, 0);
        
        db.update(TABLE_SETTINGS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(0) });
    }
    
    // Saving settings
    public final int saveSettings(final HomeSettingsData settings) {
    	boolean headphones;
    	boolean stylus;
    	boolean today;
    	boolean measure;
    	boolean plug;
    	boolean internet;
    	boolean portrait;
    	int result = 0;
    	
    	// Writes every field of settings into the row whose id equals settings.id. It returns the
    	// number of rows changed, which is 0 when no row has that id, because nothing is inserted.
    	// Booleans become 1 or 0, and the int fields are stored as given.
    	SQLiteDatabase db = this.getWritableDatabase();
    	headphones = settings.headphones;
    	stylus = settings.stylus;
    	today = settings.today;
    	measure = settings.measure;
    	plug = settings.plug;
    	internet = settings.internet;
    	portrait = settings.portrait;
    	 
    	ContentValues values = new ContentValues();
    	values.put(KEY_ID, settings.id);
    	values.put(KEY_HEADPHONES, headphones ? 1 : 0);
    	values.put(KEY_STYLUS, stylus ? 1 : 0);
    	values.put(KEY_TODAY, today ? 1 : 0);
    	values.put(KEY_WEATHER, settings.weather);
    	values.put(KEY_MEASURE, measure ? 1 : 0);
    	values.put(KEY_FONTSIZE, settings.fontSize);
    	values.put(KEY_PLUG, plug ? 1 : 0);
    	values.put(KEY_INTERNET, internet ? 1 : 0);
    	values.put(KEY_BACK, settings.back);
    	values.put(KEY_NOW, settings.now);
    	values.put(KEY_WIDGET, settings.widget);
    	values.put(KEY_PORTRAIT, portrait ? 1 : 0);
     
    	// updating row
    	result = db.update(TABLE_SETTINGS, values, KEY_ID + " = ?",
    			new String[] { String.valueOf(settings.id) });
    	
    	// The helper's database is closed after each save. A later getReadableDatabase or
    	// getWritableDatabase call opens it again.
    	db.close(); // Closing database connection
    	
    	return result;
    }
    
    // Reading settings
    public final HomeSettingsData loadSettings() {
    	boolean headphones;
    	boolean stylus;
    	boolean today;
    	boolean measure;
    	boolean plug;
    	boolean internet;
    	boolean portrait;
    	
    	// Always reads the row with id 0. Each value comes back through getString and
    	// Integer.parseInt, so every column must hold a whole number.
    	SQLiteDatabase db = this.getReadableDatabase();
     
    	Cursor cursor = db.query(TABLE_SETTINGS, new String[] { KEY_ID, KEY_HEADPHONES, KEY_STYLUS, KEY_TODAY, KEY_WEATHER,
    			KEY_MEASURE, KEY_FONTSIZE, KEY_PLUG, KEY_INTERNET, KEY_BACK, KEY_NOW, KEY_WIDGET, KEY_PORTRAIT }, KEY_ID + "=?",
                new String[] { String.valueOf(0) }, null, null, null, null);
    	if (cursor != null) {
    		cursor.moveToFirst();
    	}
    	 
    	// Any non-zero stored value reads as true, so a flag saved as 1 comes back true and a flag
    	// saved as 0 comes back false.
    	headphones = Integer.parseInt(cursor.getString(1)) != 0;
    	stylus = Integer.parseInt(cursor.getString(2)) != 0;
    	today = Integer.parseInt(cursor.getString(3)) != 0;
    	measure = Integer.parseInt(cursor.getString(5)) != 0;
    	plug = Integer.parseInt(cursor.getString(7)) != 0;
    	internet = Integer.parseInt(cursor.getString(8)) != 0;
    	portrait = Integer.parseInt(cursor.getString(12)) != 0;
    	
    	// return settings
    	HomeSettingsData result = new HomeSettingsData(Integer.parseInt(cursor.getString(0)), headphones, stylus, today,
    			Integer.parseInt(cursor.getString(4)), measure, Integer.parseInt(cursor.getString(6)), plug,
    			internet, Integer.parseInt(cursor.getString(9)), Integer.parseInt(cursor.getString(10)),
    			Integer.parseInt(cursor.getString(11)), portrait);
    	cursor.close();
    	return result;
    }
}
