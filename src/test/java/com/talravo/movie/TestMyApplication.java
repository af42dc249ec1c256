package com.talravo.movie;

import android.os.SystemClock;
import android.provider.Settings;

import com.talravo.movie.host.StandInServer;

/**
 * Robolectric creates this in place of MyApplication (its Test-prefixed name) so that the phone it
 * stands for has what a real one has before the app starts: an ANDROID_ID, a clock at today's date,
 * and the app's server, here the stand-in on this machine.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
