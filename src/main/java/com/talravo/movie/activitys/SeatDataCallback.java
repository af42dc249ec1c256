/*
 * Completes a third-party login for ThirdMovieSelectSeatActivity. On status 1 it stores the
 * returned cookies, dismisses the login dialog, opens the order preview and reports a successful
 * fast bind. Otherwise it restarts the login and reports failure.
 */
package com.talravo.movie.activitys;

import java.util.List;

import com.talravo.movie.ext.ticket.impl.HttpClient2;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;
import com.talravo.movie.utils.CaptchaKeyGenerator;

class SeatDataCallback
        implements HttpClient2.HttpCallback {

    final ThirdMovieSelectSeatActivity activity;
    final String tag;

    SeatDataCallback(
            final ThirdMovieSelectSeatActivity activity_, final String tag_) {
        activity = activity_;
        tag = tag_;
    }

    @Override
    public void onResult(final int statu, final Object result) {
        if (statu == 1) {

            // Status 1 means a list of cookie strings. It must hold at least one entry, because
            // get(0) throws on an empty list.
            final List<String> list = (List<String>) result;
            // 保存cookie
            TicketPrefs.saveCookies(activity.channelType, activity.thirdAccount, list.get(0));
            // The whole list, not just the first entry, goes to the web view together with this
            // callback's tag.
            CaptchaKeyGenerator.setCookies(activity.webView, list, tag);
            if (activity.thirdLoginDialog != null) {
                activity.thirdLoginDialog.dismiss();
            }
            activity.openOrderPreview("");
            activity.reportFastBind(true);
        } else {
            activity.startThirdLogin();
            activity.reportFastBind(false);
        }
    }
}
