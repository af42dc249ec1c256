/*
 * Handles the result of a seat request for a third-party order. Status 1 records success and sends
 * request 129 built from the returned string. Status 2 records failure, shows a toast and opens
 * account switching. Status 3 records failure, reports the order error and passes failure code 2
 * to the activity.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.ticket.impl.ApiRequests;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.ToastUtils;

class ThirdTicketOrderCallback implements ResultCallback {

    final ThirdTicketOrderPreviewActivity activity;

    ThirdTicketOrderCallback(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object data) {
        if (status == 1) {
            activity.trackGetSeatSuccess();
            // On success, data must be a String; it becomes the second argument of
            // buildRequestParams.
            RequestHelper.request(activity, 129, activity.handler, activity.buildRequestParams(1, (String) data));
        } else if (status == 2) {
            activity.dismissProgressDialog();
            activity.trackGetSeatFail("");
            ToastUtils.showToast("");
            activity.onAccountChangeClick();
        } else if (status == 3) {
            activity.trackGetSeatFail("");
            ApiRequests.reportOrderError(activity.orderInfo, "");
            activity.dismissProgressDialog();
            // Any status other than 1, 2 or 3 matches no branch and does nothing.
            activity.handleFailure(2, "");
        }
    }

}
