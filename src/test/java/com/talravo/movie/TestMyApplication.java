package com.talravo.movie;

import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.talravo.movie.host.StandInServer;

import java.lang.reflect.Field;

/**
 * Robolectric creates this in place of MyApplication (its Test-prefixed name) so that the phone it
 * stands for has what a real one has before the app starts: an ANDROID_ID, a clock at today's date,
 * the app's server, here the stand-in on this machine, and, as in the new process a phone starts the
 * app in, no receiver of an earlier start left in the app's local broadcasts.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            StandInServer.start();
            Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            localBroadcasts.setAccessible(true);
            localBroadcasts.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
