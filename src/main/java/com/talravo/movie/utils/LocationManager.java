package com.talravo.movie.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度定位. The Baidu location SDK here is a stand-in that has no fix, so each request hands the
 * listener, on the main thread, a BDLocation without a fix.
 */
public class LocationManager {

    private static LocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocationManager() {
    }

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void startLocation(BDLocationListener listener) {
        requestLocation(listener);
    }

    public void requestLocation(final BDLocationListener listener) {
        if (listener == null) {
            return;
        }
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveLocation(new BDLocation());
            }
        }, listener, SystemClock.uptimeMillis());
    }

    /**
     * Drops the results not yet delivered to this listener.
     */
    public void stopLocation(BDLocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }
}
