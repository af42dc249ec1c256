/*
 * Opens the app's SQLite database file. On first install it creates the city_info, danmu and
 * cancel_channel tables; when upgrading from version 1 or 2 it adds only the tables that are
 * missing. The constructor opens a writable database at once. The table-creation helpers write
 * through the shared database field, not through the handle SQLiteOpenHelper passes to its
 * callbacks.
 */
package com.talravo.movie.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MovieDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "manman_movie.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade with the old value, so each new
	 * table needs a matching oldVersion branch there.
	 */
	private static final int DB_VERSION = 3;
	private static MovieDbHelper instance = null;
	private SQLiteDatabase database = null;

	/**
	 * Synchronized so that concurrent first calls build a single helper; only the Context from the
	 * first call is kept.
	 */
	public static synchronized MovieDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MovieDbHelper(context);
		}
		return instance;
	}

	public MovieDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// getWritableDatabase runs onCreate or onUpgrade before it returns, while this field is
		// still null. That is why both callbacks assign the field themselves before the create
		// helpers use it.
		database = this.getWritableDatabase();
		Log.d("DataBaseHelper", "database:" + database);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		this.database = database;
		createCityInfoTable();
		createDanmuTable();
		createCancelChannelTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (database == null) {
			database = db;
		}
		// The branches add up: a version-1 database gets both tables, a version-2 database gets
		// only cancel_channel. IF NOT EXISTS makes a repeated create harmless.
		if (oldVersion < 2) {
			createDanmuTable();
		}
		if (oldVersion < 3) {
			createCancelChannelTable();
		}
	}

	/**
	 * 创建暂停渠道表
	 * com.talravo.movie.db
	 */
	private void createCancelChannelTable() {
		String cancelChannelSQL = "CREATE TABLE IF NOT EXISTS cancel_channel(_id INTEGER PRIMARY KEY,cancel_tag INTEGER,cancel_channel_id TEXT);";
		database.execSQL(cancelChannelSQL);
	}

	private void createDanmuTable() {
		String danmuSQL = "CREATE TABLE IF NOT EXISTS danmu(_id INTEGER PRIMARY KEY,movie_id TEXT,comment TEXT,type INTEGER,upgrade_time TEXT);";
		database.execSQL(danmuSQL);
	    }
	/**
	 * 创建CityInfo数据库
	 * com.talravo.movie.db
	 */
	private void createCityInfoTable() {

		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(MovieContract.CityInfo.TABLE_NAME);
		sb.append(" (");
		sb.append(MovieContract.CityInfo._ID + " INTEGER PRIMARY KEY,");
		sb.append(MovieContract.CityInfo.COLUMN_CITY_ID + " TEXT,");
		sb.append(MovieContract.CityInfo.COLUMN_CITY_NAME + " TEXT,");
		sb.append(MovieContract.CityInfo.COLUMN_PINYIN + " TEXT,");
		sb.append(MovieContract.CityInfo.COLUMN_ISHOT + " TEXT,");
		sb.append(MovieContract.CityInfo.COLUMN_FIRST_LETTER + " TEXT");
		sb.append(");");
		database.execSQL(sb.toString());
	}

	public void clearCityInfo() {
		// Deletes every city row directly on the database, not through the content resolver.
		database.delete(MovieContract.CityInfo.TABLE_NAME, null, null);
	}
}
