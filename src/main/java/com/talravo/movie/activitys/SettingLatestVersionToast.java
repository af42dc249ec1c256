/*
 * A Runnable that shows a short toast on the given activity saying the app is already the latest
 * version.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.base.BaseActivity;

/**
 * 显示toast
 */
class SettingLatestVersionToast
        implements Runnable {

    final BaseActivity activity;

    SettingLatestVersionToast(
            final BaseActivity activity_) {
        activity = activity_;
    }

    @Override
    public void run() {
        activity.showShortToast("已是最新版本");
    }
}
