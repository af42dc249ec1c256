package com.talravo.movie.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickThrottle {

    private static long lastClickTime = 0;

    private ClickThrottle() {
    }

    /**
     * True when the previous click was less than 800 ms ago.
     */
    public static boolean isRapidClick() {
        return isRapidClickWithin(800);
    }

    /**
     * True when the previous click was less than interval ms ago; every call counts as a click.
     */
    public static synchronized boolean isRapidClickWithin(long interval) {
        long now = SystemClock.uptimeMillis();
        long delta = now - lastClickTime;
        lastClickTime = now;
        return delta >= 0 && delta < interval;
    }
}
