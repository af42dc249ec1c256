/*
 * Splash advertisement callback for MainActivity. When an ad shows, the splash image is hidden,
 * the main content is shown, and for adType 1 a visible countdown starts. Dismissal goes straight
 * to the movie screen, while no-ad and failure both call scheduleNavigation with 3000 ms.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.loader.AdLoader;

class MainSplashCallback implements AdLoader.SplashCallback {

    final MainActivity activity;

    MainSplashCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdPresent() {
        activity.splashImage.setVisibility(View.GONE);
        activity.mainContent.setVisibility(View.VISIBLE);
        if (activity.adType == 1) {
            activity.countDownView.setVisibility(View.VISIBLE);
            // The timer is an inner class of the activity, hence activity.new. It runs for 5000 ms
            // in 1000 ms ticks, which gives five ticks.
            activity.new SplashCountDownTimer(5000L, 1000L).start();
        }
    }

    @Override
    public void onAdDismissed() {
        activity.skipToMovie();
    }

    @Override
    public void onAdNoAd() {
        activity.scheduleNavigation(3000, false);
    }

    @Override
    public void onAdFailed() {
        activity.scheduleNavigation(3000, false);
    }
}
