/*
 * Handles the result of the channel login check for ThirdMovieSelectSeatActivity. It always
 * dismisses the progress dialog and re-enables the buy button. Then, on status 1, it opens the
 * order preview; otherwise it restarts the third-party login and clears the stored account.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;

class SeatLoadCallback
        implements ResultCallback {

    final ThirdMovieSelectSeatActivity activity;

    SeatLoadCallback(
            final ThirdMovieSelectSeatActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onResult(final int statu, final Object result) {
        activity.dismissProgressDialog();
        activity.buyButton.setClickable(true);
        if (statu == 1) {
            // checkLogin is cleared only on success, so a failure leaves it unchanged.
            activity.checkLogin = false;
            activity.openOrderPreview("");
        } else {
            activity.startThirdLogin();
            TicketPrefs.clearCurrentAccount(activity.channelType, activity.loginUrl);
        }
    }
}
