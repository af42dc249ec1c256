package com.talravo.movie.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves the tables of MovieDbHelper under MovieContract.AUTHORITY:
 * content://com.talravo.movie_provider/{city_info,danmu}.
 */
public class MovieProvider extends ContentProvider {

	private static final int CITY_INFO = 1;
	private static final int DANMU = 2;

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(MovieContract.AUTHORITY, MovieContract.CityInfo.TABLE_NAME, CITY_INFO);
		uriMatcher.addURI(MovieContract.AUTHORITY, MovieContract.Danmu.TABLE_NAME, DANMU);
	}

	private MovieDbHelper dbHelper;

	@Override
	public boolean onCreate() {
		return true;
	}

	private synchronized SQLiteDatabase getDatabase() {
		if (dbHelper == null) {
			dbHelper = MovieDbHelper.getInstance(getContext());
		}
		return dbHelper.getWritableDatabase();
	}

	private static String tableName(Uri uri) {
		switch (uriMatcher.match(uri)) {
			case CITY_INFO:
				return MovieContract.CityInfo.TABLE_NAME;
			case DANMU:
				return MovieContract.Danmu.TABLE_NAME;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static HashMap<String, String> projectionMap(Uri uri) {
		if (uriMatcher.match(uri) == CITY_INFO) {
			return MovieContract.CityInfo.PROJECTION_MAP;
		}
		return MovieContract.Danmu.PROJECTION_MAP;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(tableName(uri));
		builder.setProjectionMap(projectionMap(uri));
		Cursor cursor = builder.query(getDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		if (uriMatcher.match(uri) == CITY_INFO) {
			return MovieContract.CityInfo.CONTENT_TYPE_DIR;
		}
		return "vnd.android.cursor.dir/vnd.talravo.movie." + tableName(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = getDatabase().insert(tableName(uri), null, values);
		if (rowId < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = getDatabase().delete(tableName(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = getDatabase().update(tableName(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Runs the whole batch in one transaction; a failing operation rolls all of it back.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			ContentProviderResult[] results = new ContentProviderResult[operations.size()];
			for (int i = 0; i < operations.size(); i++) {
				ContentProviderOperation operation = operations.get(i);
				if (i > 0 && operation.isYieldAllowed()) {
					db.yieldIfContendedSafely();
				}
				results[i] = operation.apply(this, results, i);
			}
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}
}
