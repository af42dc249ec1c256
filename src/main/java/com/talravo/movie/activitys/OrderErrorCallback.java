/*
 * Handles a channel result for an order on the preview screen. Result 1 tracks payment success,
 * reports it and fetches the ticket with the returned string; any other result either shows the
 * pay dialog again while autoSelect is true or, once it is false, closes the progress dialog and
 * tracks the failure.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.ticket.impl.ApiRequests;
import com.talravo.movie.utils.ToastUtils;

class OrderErrorCallback implements ResultCallback {
    final ThirdTicketOrderPreviewActivity activity;
    final String orderNo;

    OrderErrorCallback(ThirdTicketOrderPreviewActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void onResult(int what, Object obj) {
        // timeoutFlag is set by OrderPreviewHandler's message 2, which has already run failure
        // handling, so a late result only stops the timer.
        if (activity.timeoutFlag) {
            activity.cancelTimeout();
        } else {
            activity.cancelTimeout();

            if (what == 1) {
                activity.trackPaySuccess();
                ApiRequests.reportOrderError(activity.orderInfo, "");
                activity.fetchTicket((String) obj);
            } else if (what == 2) {
                if (activity.autoSelect) {
                    activity.showOrderPayDialog(orderNo);
                } else {
                    activity.dismissProgressDialog();
                    activity.trackUnPay("");
                    ToastUtils.showToast("");
                    // For result 2, autoSelect goes back to true after giving up, so the next
                    // result of this kind shows the pay dialog again.
                    activity.autoSelect = true;
                }
            } else if (activity.autoSelect) {
                activity.showOrderPayDialog(orderNo);
            } else {
                String errorMessage = (String) obj;
                activity.dismissProgressDialog();
                activity.trackUnPay("" + errorMessage + "");
                ApiRequests.reportOrderError(activity.orderInfo, "" + errorMessage + "");
            }
        }
    }
}
