package com.talravo.movie.activitys;

/**
 * 显示toast
 */
class SettingLatestVersionToast
        implements Runnable {

    final SettingActivity activity;

    SettingLatestVersionToast(
            final SettingActivity activity_) {
        activity = activity_;
    }

    @Override
    public void run() {
        activity.showShortToast("已是最新版本");
    }
}
