/*
 * Background thread that waits one second, then reads the WebView cookie for url and stores it for
 * the current channel and account when none is saved yet. It then reports the login result to the
 * activity and stops the captcha timer. For channel type 11, the account is first taken from the
 * cookie's mobile parameter.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.talravo.movie.ext.ticket.impl.ParamMap;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;

class CookieFetchThread extends Thread {

    final ThirdMovieSelectSeatActivity activity;
    final String url;

    CookieFetchThread(ThirdMovieSelectSeatActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        boolean isLoginSuccess = false;
        try {
            // An interrupt during the pause is only logged, and the cookie is read anyway.
            this.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String cookie = CookieManager.getInstance().getCookie(this.url);
        // Channel 11 carries the account's mobile number inside the cookie
        if (activity.channelType == 11) {
            ParamMap map = new ParamMap(cookie);
            String userName = map.getParam("mobile");
            if (!TextUtils.isEmpty(userName)) {
                activity.thirdAccount = userName;
            }
        }

        // Nothing is saved or reported if cookies are already stored. Saving also needs a nonzero
        // channel and a non-empty account; otherwise a failed login is reported.
        if (TextUtils.isEmpty(TicketPrefs.getCookies(activity.channelType, activity.thirdAccount))) {
            if (activity.channelType != 0 && !TextUtils.isEmpty(activity.thirdAccount)) {
                TicketPrefs.saveCookies(activity.channelType, activity.thirdAccount, cookie);
                isLoginSuccess = true;
            }

            activity.postLoginStatus(isLoginSuccess);
        }

        // The timer is cancelled on every path, whether or not a result was reported.
        activity.thirdCaptchaTimer.cancel();
    }
}
