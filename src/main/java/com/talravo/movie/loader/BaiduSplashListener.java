/*
 * Forwards splash events to AdLoader.SplashCallback and skips each one when the callback is null.
 * A failure first shows the SDK's message as a toast and then calls onAdFailed; this listener
 * never calls onAdNoAd.
 */
package com.talravo.movie.loader;

import com.baidu.mobads.SplashAdListener;
import com.talravo.movie.utils.ToastUtils;

final class BaiduSplashListener implements SplashAdListener {
    final AdLoader.SplashCallback callback;

    BaiduSplashListener(AdLoader.SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdPresent() {
        if (callback != null)
            callback.onAdPresent();
    }

    @Override
    public void onAdDismissed() {
        if (callback != null)
            callback.onAdDismissed();
    }

    @Override
    public void onAdFailed(String s) {
    	// The toast is shown even when callback is null.
    	ToastUtils.showToast(s);
        if (callback != null)
            callback.onAdFailed();
    }

    @Override
    public void onAdClick() {
        if (callback != null)
            callback.onAdClicked();
    }
}
