package com.talravo.movie.utils;

/**
 * Remembers when the update check last ran (in PreferenceUtils).
 */
public class CacheManager {

    private static final String KEY_UPDATE_FETCHED = "update_fetched_time";
    /**
     * 一天检测一次
     */
    private static final long UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;

    private CacheManager() {
    }

    public static boolean isUpdateExpired() {
        long last = PreferenceUtils.getLong(KEY_UPDATE_FETCHED, 0);
        return System.currentTimeMillis() - last > UPDATE_INTERVAL;
    }

    public static void markUpdateFetched() {
        PreferenceUtils.setLong(KEY_UPDATE_FETCHED, System.currentTimeMillis());
    }
}
