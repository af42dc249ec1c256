package com.talravo.movie.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

/**
 * com.talravo.movie.db
 */
public class MovieContract {
	/**
	 * Shared by all three content URIs; resolver calls on them reach only the provider registered
	 * under this exact authority.
	 */
	public static final String AUTHORITY = "com.talravo.movie_provider";
	public static final class CityInfo implements BaseColumns {
		public static final String TABLE_NAME = "city_info";
		/**
		 * MIME types for a set of city rows and a single city row, following the
		 * vnd.android.cursor.dir and vnd.android.cursor.item conventions.
		 */
		public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.talravo.movie.cityinfolist";
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.talravo.movie.cityinfoitem";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
		public static final String COLUMN_CITY_ID = "city_id";
		public static final String COLUMN_CITY_NAME = "city_name";
		public static final String COLUMN_PINYIN = "pinyin";
		public static final String COLUMN_ISHOT = "ishot";
		public static final String COLUMN_FIRST_LETTER = "first_letter";
		/**
		 * Identity map from column name to column name. A column added to the table but not added
		 * here is left out of the map.
		 */
		public static final HashMap<String, String> PROJECTION_MAP = new HashMap<String, String>();
		static {
			PROJECTION_MAP.put(_ID, _ID);
			PROJECTION_MAP.put(COLUMN_CITY_ID, COLUMN_CITY_ID);
			PROJECTION_MAP.put(COLUMN_CITY_NAME, COLUMN_CITY_NAME);
			PROJECTION_MAP.put(COLUMN_PINYIN, COLUMN_PINYIN);
			PROJECTION_MAP.put(COLUMN_ISHOT, COLUMN_ISHOT);
			PROJECTION_MAP.put(COLUMN_FIRST_LETTER,COLUMN_FIRST_LETTER);
		};
	};

	public static final class Danmu implements BaseColumns {
		public static final String TABLE_NAME = "danmu";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);
		public static final String COLUMN_MOVIE_ID = "movie_id";
		public static final String COLUMN_COMMENT = "comment";
		public static final String COLUMN_TYPE = "type";
		public static final String COLUMN_UPGRADE_TIME = "upgrade_time";
		/**
		 * Identity map for the danmu columns; the same rule applies when adding columns.
		 */
		public static final HashMap<String, String> PROJECTION_MAP = new HashMap<String, String>();
		static {
			PROJECTION_MAP.put(_ID, _ID);
			PROJECTION_MAP.put(COLUMN_MOVIE_ID, COLUMN_MOVIE_ID);
			PROJECTION_MAP.put(COLUMN_COMMENT, COLUMN_COMMENT);
			PROJECTION_MAP.put(COLUMN_TYPE, COLUMN_TYPE);
			PROJECTION_MAP.put(COLUMN_UPGRADE_TIME, COLUMN_UPGRADE_TIME);

		}
	}

	public static final class CancelChannel implements BaseColumns {
		public static final String TABLE_NAME = "cancel_channel";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);
		public static final String COLUMN_CHANNEL_ID = "cancel_channel_id";
		public static final String COLUMN_TAG = "cancel_tag";
        /**
         * Identity map for the cancel_channel columns, including _ID.
         */
        public static final HashMap<String, String> PROJECTION_MAP = new HashMap<String, String>();
		static {
			PROJECTION_MAP.put(_ID, _ID);
			PROJECTION_MAP.put(COLUMN_CHANNEL_ID, COLUMN_CHANNEL_ID);
			PROJECTION_MAP.put(COLUMN_TAG, COLUMN_TAG);
		}
	}
}
