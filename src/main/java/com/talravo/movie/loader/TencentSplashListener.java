/*
 * Forwards splash events to AdLoader.SplashCallback and ignores each one when the callback is
 * null. Unlike the other splash listener, an empty fill arrives as onAdNoAd rather than
 * onAdFailed, and its numeric reason is dropped.
 */
package com.talravo.movie.loader;

import com.qq.e.ads.splash.SplashADListener;

final class TencentSplashListener implements SplashADListener {
    final AdLoader.SplashCallback callback ;

    TencentSplashListener(AdLoader.SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onADDismissed() {
        if (callback != null)
            callback.onAdDismissed();
    }

    @Override
    public void onNoAD(int i) {
        if (callback != null)
            callback.onAdNoAd();
    }

    @Override
    public void onADPresent() {
        if (callback != null)
            callback.onAdPresent();
    }

    @Override
    public void onADClicked() {
        if (callback != null)
            callback.onAdClicked();
    }
}
