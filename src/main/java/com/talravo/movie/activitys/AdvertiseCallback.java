/*
 * Reacts to splash-ad events for AdvertiseActivity: when an ad appears it shows the given TextView
 * and starts the activity's countDownTimer. Dismissal, no ad or failure each close the activity,
 * and clicks do nothing.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.TextView;

import com.talravo.movie.loader.AdLoader;

class AdvertiseCallback implements AdLoader.SplashCallback
{
    final AdvertiseActivity activity;
    final TextView view;
    AdvertiseCallback(AdvertiseActivity activity,TextView view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAdClicked()
    {

    }

    @Override
    public void onAdPresent()
    {
        view.setVisibility(View.VISIBLE);
        // The countdown belongs to the activity, so it runs only once an ad is actually shown.
        activity.countDownTimer.start();
    }

    @Override
    public void onAdDismissed()
    {
        activity.finish();
    }

    @Override
    public void onAdNoAd()
    {
        activity.finish();
    }

    @Override
    public void onAdFailed()
    {
        activity.finish();
    }
}
