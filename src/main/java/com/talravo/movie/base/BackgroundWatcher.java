package com.talravo.movie.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talravo.movie.utils.PreferenceUtils;

/**
 * Follows the app's activities to tell when the app goes to the background: when the last one stops,
 * "ISHOME" is set if the user left with Home (BaseActivity's user-leave hint came first), else
 * "CHANGEAPP" (another app came to the front). BaseActivity.onResume and VideoPlayActivity.onResume
 * read both on the way back; BaseActivity.onCreate clears them.
 */
public class BackgroundWatcher implements Application.ActivityLifecycleCallbacks {
    static boolean userLeaving;
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Back in the app, or another of its activities opened: the user did not leave it.
        userLeaving = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0 && !activity.isChangingConfigurations()) {
            PreferenceUtils.setBoolean(userLeaving ? "ISHOME" : "CHANGEAPP", true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
