/*
 * Keeps one row of weather data for a city in a SQLite table through the platform's
 * SQLiteOpenHelper. The helper calls onCreate when the database file is first made and onUpgrade
 * when the stored schema version is below 2. onCreate builds the table and seeds a row with id 0,
 * and loadWeather always reads that id-0 row back into a PageSettings. updateWeather writes every
 * column of a PageSettings onto the row whose id matches its id. Each method opens the database
 * itself, and updateWeather closes it before returning.
 */
package ru.talvenix.home.screens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Класс для работы с базой данных с данными о погоде
public final class WeatherDatabase extends SQLiteOpenHelper {
	
	// Конструктор
	public WeatherDatabase(Context context) {
		
		// Database name and schema version 2; raising the version makes the helper run onUpgrade
		// on devices holding an older file, which rebuilds the table.
		super(context, "WeatherDB", null, 2);
		
	} // WeatherDatabase
	
	// Обновление погодных данных города
	public final int updateWeather(PageSettings pageSettings) {
		
		// Writes all thirty columns, id included, onto the existing row matched by
		// pageSettings.id. No row is inserted, so an id with no row leaves the table unchanged and
		// the method returns 0.
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		
		cv.put("id", pageSettings.id);
		cv.put("city", pageSettings.city);
		cv.put("country", pageSettings.country);
		cv.put("woeid", pageSettings.woeid);
		cv.put("time", pageSettings.time);
		cv.put("condition", pageSettings.condition);
		cv.put("current", pageSettings.current);
		cv.put("winddir", pageSettings.windDir);
		cv.put("windspeed", pageSettings.windSpeed);
		cv.put("humidity", pageSettings.humidity);
		cv.put("pressure", pageSettings.pressure);
		cv.put("t1_cond", pageSettings.day1Cond);
		cv.put("t1_low", pageSettings.day1Low);
		cv.put("t1_high", pageSettings.day1High);
		cv.put("t2_cond", pageSettings.day2Cond);
		cv.put("t2_low", pageSettings.day2Low);
		cv.put("t2_high", pageSettings.day2High);
		cv.put("latitude", pageSettings.latitude);
		cv.put("longitude", pageSettings.longitude);
		cv.put("sunrise", pageSettings.sunrise);
		cv.put("sunset", pageSettings.sunset);
		cv.put("t3_cond", pageSettings.day3Cond);
		cv.put("t3_low", pageSettings.day3Low);
		cv.put("t3_high", pageSettings.day3High);
		cv.put("t4_cond", pageSettings.day4Cond);
		cv.put("t4_low", pageSettings.day4Low);
		cv.put("t4_high", pageSettings.day4High);
		cv.put("t5_cond", pageSettings.day5Cond);
		cv.put("t5_low", pageSettings.day5Low);
		cv.put("t5_high", pageSettings.day5High);
		
		// SQLiteDatabase.update returns the count of rows changed: 1 when the id row exists and 0
		// otherwise. That count is what the caller receives.
		int result = database.update("weather_table", cv, "id = ?",
			new String[] {String.valueOf(pageSettings.id)});
		// The database is closed before the count is returned, so the next call reopens it through
		// the helper.
		database.close();
		return result;
		
	} // updateWeather
	
	// Загрузка данных о погоде
	final PageSettings loadWeather() {
		
		// Reads only the row with id 0, whatever id the stored PageSettings carries. The column
		// order in this projection fixes the cursor indexes 0 to 29 used below.
		SQLiteDatabase database = this.getReadableDatabase();		
		Cursor cursor = database.query("weather_table", new String[] { "id", "city", "country", "woeid", "time",
			"condition", "current", "winddir", "windspeed", "humidity", "pressure", "t1_cond", "t1_low", "t1_high",
			"t2_cond", "t2_low", "t2_high", "latitude", "longitude", "sunrise", "sunset", "t3_cond", "t3_low", "t3_high",
			"t4_cond", "t4_low", "t4_high", "t5_cond", "t5_low", "t5_high"}, "id=?",
			new String[] { String.valueOf(0) }, null, null, null, null);
			
		PageSettings pageSettings;
		if (cursor != null) {			
			// moveToFirst places the cursor on the id-0 row, and the getString calls below expect
			// that row to be there.
			cursor.moveToFirst();		
			// Numeric columns are read as text and parsed, so each one must hold text that
			// Integer.parseInt or Long.parseLong accepts. onCreate seeds every such column with a
			// number.
			pageSettings = new PageSettings(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
				cursor.getString(3), Long.parseLong(cursor.getString(4)));
			pageSettings.condition = Integer.parseInt(cursor.getString(5));
			pageSettings.current = Integer.parseInt(cursor.getString(6));
			pageSettings.windDir = cursor.getString(7);
			pageSettings.windSpeed = cursor.getString(8);
			pageSettings.humidity = cursor.getString(9);
			pageSettings.pressure = cursor.getString(10);
			pageSettings.day1Cond = Integer.parseInt(cursor.getString(11));
			pageSettings.day1Low = Integer.parseInt(cursor.getString(12));
			pageSettings.day1High = Integer.parseInt(cursor.getString(13));
			pageSettings.day2Cond = Integer.parseInt(cursor.getString(14));
			pageSettings.day2Low = Integer.parseInt(cursor.getString(15));
			pageSettings.day2High = Integer.parseInt(cursor.getString(16));
			pageSettings.latitude = cursor.getString(17);
			pageSettings.longitude = cursor.getString(18);
			pageSettings.sunrise = cursor.getString(19);
			pageSettings.sunset = cursor.getString(20);
			pageSettings.day3Cond = Integer.parseInt(cursor.getString(21));
			pageSettings.day3Low = Integer.parseInt(cursor.getString(22));
			pageSettings.day3High = Integer.parseInt(cursor.getString(23));
			pageSettings.day4Cond = Integer.parseInt(cursor.getString(24));
			pageSettings.day4Low = Integer.parseInt(cursor.getString(25));
			pageSettings.day4High = Integer.parseInt(cursor.getString(26));
			pageSettings.day5Cond = Integer.parseInt(cursor.getString(27));
			pageSettings.day5Low = Integer.parseInt(cursor.getString(28));
			pageSettings.day5High = Integer.parseInt(cursor.getString(29));			
		} else {			
			// Fallback with id 0, empty city, country and woeid, and time 0, used when no cursor
			// is returned.
			pageSettings = new PageSettings(0, "", "", "", 0);
		}
		
		if (cursor != null) {
			cursor.close();
		}
		return pageSettings;
		
	} // loadWeather
	
	// Вызывается при создании базы
	@Override
	public final void onCreate(SQLiteDatabase database) {
		
		// Column names here must match the keys used in updateWeather, loadWeather and the seed
		// row below. time is declared LONG and read back with Long.parseLong.
		String CREATE_TABLE = "CREATE TABLE weather_table(id INTEGER PRIMARY KEY,city TEXT,country TEXT,woeid TEXT,time LONG," +
			"condition INTEGER,current INTEGER,winddir TEXT,windspeed TEXT,humidity TEXT,pressure TEXT,t1_cond INTEGER," +
			"t1_low INTEGER,t1_high INTEGER,t2_cond INTEGER,t2_low INTEGER,t2_high INTEGER,latitude TEXT,longitude TEXT,sunrise TEXT," +
			"sunset TEXT,t3_cond INTEGER,t3_low INTEGER,t3_high INTEGER,t4_cond INTEGER,t4_low INTEGER,t4_high INTEGER," +
			"t5_cond INTEGER,t5_low INTEGER,t5_high INTEGER)";
		database.execSQL(CREATE_TABLE);
		ContentValues cv = new ContentValues();		
		// Seeds the id-0 row that loadWeather and onUpgrade look up, so a freshly created database
		// has a row to read.
		cv.put("id", 0);
		cv.put("city", "Moscow");
		cv.put("country", "Russia");
		cv.put("woeid", "2122265");
		cv.put("time", 0);
		cv.put("condition", 3200);
		cv.put("current", 0);
		cv.put("current", 0);
		cv.put("winddir", "");
		cv.put("windspeed", "");
		cv.put("humidity", "");
		cv.put("pressure", "");
		cv.put("t1_cond", 3200);
		cv.put("t1_low", 0);
		cv.put("t1_high", 0);
		cv.put("t2_cond", 3200);
		cv.put("t2_low", 0);
		cv.put("t2_high", 0);
		cv.put("latitude", "");
		cv.put("longitude", "");
		cv.put("sunrise", "");
		cv.put("sunset", "");
		cv.put("t3_cond", 3200);
		cv.put("t3_low", 0);
		cv.put("t3_high", 0);
		cv.put("t4_cond", 3200);
		cv.put("t4_low", 0);
		cv.put("t4_high", 0);
		cv.put("t5_cond", 3200);
		cv.put("t5_low", 0);
		cv.put("t5_high", 0);
		
		database.insert("weather_table", null, cv);
		
	} // onCreate
	
	// Вызывается при обновлении базы
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

		// Only city, country and woeid survive an upgrade; every other column returns to the seed
		// values from onCreate.
		String city = null;
		String country = null;
		String woeid = null;
		boolean exist = false;		
		Cursor cursor = database.query("weather_table", new String[] {"id", "city", "country", "woeid"},
			"id=?", new String[] { String.valueOf(0) }, null, null, null, null);
			
		if (cursor != null) {		
			cursor.moveToFirst();
			city = cursor.getString(1);
			country = cursor.getString(2);
			woeid = cursor.getString(3);
			exist = true;			
		}
		
		if (cursor != null) {
			cursor.close();
		}
		// Dropping the table and recreating it through onCreate resets the schema to the current
		// column list and re-inserts the default id-0 row, which the saved values then overwrite.
		database.execSQL("DROP TABLE IF EXISTS weather_table");
		this.onCreate(database);

		if (exist) {			
			ContentValues cv = new ContentValues();
			cv.put("city", city);
			cv.put("country", country);
			cv.put("woeid", woeid);
			// Updates only the three saved columns of the freshly seeded row, keeping the seed's
			// weather fields.
			database.update("weather_table", cv, "id = ?", new String[] {String.valueOf(0)});
		}
		
	} // onUpgrade
	
} // WeatherDatabase
