/*
 * Handles the price lookup for an order: result 1 stores the returned TicketInfo in
 * activity.priceInfo and posts requestPay to the UI thread, while any other result tracks and
 * reports the failure and calls handleFailure with code 4.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.channel.TicketInfo;
import com.talravo.movie.ext.ticket.impl.ApiRequests;

class OrderSubmitCallback implements ResultCallback {
    final ThirdTicketOrderPreviewActivity activity;
    final String orderNo;

    OrderSubmitCallback(ThirdTicketOrderPreviewActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void onResult(int what, Object obj) {
        if (activity.timeoutFlag) {
            activity.cancelTimeout();
        } else {
            activity.cancelTimeout();

            if (what == 1) {
                activity.trackGetPriceSuccess();
                activity.priceInfo = (TicketInfo) obj;
                // priceInfo is assigned before the runnable is posted, so requestPay and the later
                // PayResultCallback both see the new price.
                activity.runOnUiThread(new OrderSubmitRunnable(this));
            } else {
                activity.dismissProgressDialog();
                activity.trackGetPriceFail("");
                ApiRequests.reportOrderError(activity.orderInfo, "");
                activity.handleFailure(4, orderNo);
            }
        }
    }

}
