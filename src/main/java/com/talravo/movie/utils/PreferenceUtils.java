/*
 * Static wrappers around one SharedPreferences file named my_preferences, opened in private mode
 * when the class is first loaded. Each setter opens an editor, writes one key and commits it
 * synchronously. Each getter returns the stored value or the given default.
 */
package com.talravo.movie.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talravo.movie.MyApplication;

public class PreferenceUtils {
    private static SharedPreferences prefs = null;

    static {
        // Runs on first use of the class, so MyApplication.instance must already be set, or class
        // loading fails with ExceptionInInitializerError.
        prefs = MyApplication.instance.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public static void setFloat(String key, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void setLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * The int default is widened to long; if the key holds a value of another type, getLong throws
     * ClassCastException.
     */
    public static long getLong(String key, int defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
