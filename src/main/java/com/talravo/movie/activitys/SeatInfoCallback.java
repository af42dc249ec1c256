/*
 * Handles the ticket-code lookup result on the preview screen and continues with startBuyFlow in
 * every case, whether the lookup succeeded, failed or timed out.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.ticket.impl.ApiRequests;

class SeatInfoCallback implements ResultCallback {
    final ThirdTicketOrderPreviewActivity activity;

    SeatInfoCallback(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int what, Object obj) {
        // Unlike the other preview callbacks, a timeout here still starts the buy flow, so the
        // purchase goes on without the lookup result.
        if (activity.timeoutFlag) {
            activity.cancelTimeout();
            activity.startBuyFlow();
        } else {
            activity.cancelTimeout();

            if (what == 1) {
                String[] strArr = ((String) obj).split("");
                activity.priceInfo.notice = strArr[0];
                // tagline is set only when exactly two parts come back, and priceInfo must already
                // be non-null.
                if (strArr.length == 2) {
                    activity.priceInfo.tagline = strArr[1];
                }
                activity.trackGetTicketCodeSuccess("");
                activity.startBuyFlow();
            } else {
                activity.dismissProgressDialog();
                String errorMessage = (String) obj;
                activity.trackGetTicketCodeSuccess("" + errorMessage + "");
                ApiRequests.reportOrderError(activity.orderInfo, "" + errorMessage + "");
                activity.startBuyFlow();
            }
        }
    }

}
