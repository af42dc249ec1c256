/*
 * Background thread that waits 400 ms, stores the WebView cookie for url in the activity, then
 * sends one channel-specific request carrying that cookie. Channel type 11 posts the account and
 * hands the reply to JsonStatusCallback. Channel type 7 fetches an image through
 * BitmapLoadCallback. Other channel types send nothing.
 */
package com.talravo.movie.activitys;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.ticket.impl.ChannelCache;
import com.talravo.movie.ext.ticket.impl.HttpClient2;

class LoadSeatDataThread extends Thread {
    final ThirdMovieSelectSeatActivity activity;
    final String url;
    final String seatId;

    LoadSeatDataThread(ThirdMovieSelectSeatActivity activity, String url, String seatId) {
        this.activity = activity;
        this.url = url;
        this.seatId = seatId;
    }

    @Override
    public void run() {
        // SystemClock.sleep ignores interrupts, so the pause always runs its full 400 ms before
        // the cookie is read.
        SystemClock.sleep(400L);
        CookieManager cookieManager = CookieManager.getInstance();
        activity.captchaCookie = cookieManager.getCookie(this.url);
        // This millisecond timestamp is passed as a format argument to the channel's URL template.
        long currentTimeMillis = System.currentTimeMillis();
        String requestUrl;
        String imageUrl;
        if (activity.channelType == 11) {
            // Channel 11: post the account with the session cookie, the reply is a JSON status
            ApiConfig config = ChannelCache.getChannel(activity.channelType);
            requestUrl = String.format(config.postUrlFormat, currentTimeMillis);
            String params = String.format(config.postParamsFormat, activity.thirdAccount);
            HttpClient2.post(requestUrl, activity.captchaCookie, params, new JsonStatusCallback(this));
        } else {
            // Channel type 7 also needs a non-empty cookie; without one the thread ends without
            // sending anything.
            if (activity.channelType != 7 || TextUtils.isEmpty(activity.captchaCookie)) {
                return;
            }

            // Channel 7: load the captcha image with the session cookie
            imageUrl = String.format(ChannelCache.getChannel(activity.channelType).captchaUrlFormat, this.seatId, currentTimeMillis);
            HttpClient2.get(imageUrl, activity.captchaCookie, new BitmapLoadCallback(this));
        }
    }
}
