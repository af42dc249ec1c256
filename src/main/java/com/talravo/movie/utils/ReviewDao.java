package com.talravo.movie.utils;

import android.content.ContentValues;

import com.talravo.movie.MyApplication;
import com.talravo.movie.db.MovieContract.Danmu;

/**
 * 操作danmu数据库: type 2 是用户自己发送的弹幕, type 1 是服务器返回的弹幕列表 ("#" 连接).
 */
public class ReviewDao {

    public static void insertReview(String movieId, String text, int type, String time) {
        ContentValues values = new ContentValues();
        values.put(Danmu.COLUMN_MOVIE_ID, movieId);
        values.put(Danmu.COLUMN_COMMENT, text);
        values.put(Danmu.COLUMN_TYPE, type);
        values.put(Danmu.COLUMN_UPGRADE_TIME, time);
        MyApplication.getContext().getContentResolver().insert(Danmu.CONTENT_URI, values);
    }

    public static void saveComment(String movieId, String joined) {
        deleteReview(movieId, 1);
        insertReview(movieId, joined, 1, System.currentTimeMillis() + "");
    }

    public static void deleteReview(String movieId, int type) {
        MyApplication.getContext().getContentResolver().delete(Danmu.CONTENT_URI,
                Danmu.COLUMN_MOVIE_ID + "=? AND " + Danmu.COLUMN_TYPE + "=?", new String[]{movieId, String.valueOf(type)});
    }
}
