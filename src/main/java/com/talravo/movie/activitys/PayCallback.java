/*
 * Handles the request for a payment URL. Result 1 with a non-empty string saves it to
 * activity.payUrl, tracks and reports it, and binds a PayResultCallback to the channel; any other
 * result is a failure, handled either as a taken seat that resends request 155 or as a pay failure
 * passed to handleFailure.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.ticket.impl.ApiRequests;
import com.talravo.movie.utils.ToastUtils;

class PayCallback implements ResultCallback {
    final ThirdTicketOrderPreviewActivity activity;
    final String orderNo;

    PayCallback(ThirdTicketOrderPreviewActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void onResult(int what, Object obj) {
        // The progress dialog is closed first in every case, including after a timeout.
        activity.dismissProgressDialog();

        if (activity.timeoutFlag) {
            activity.cancelTimeout();
        } else {
            activity.cancelTimeout();
            // A result of 1 with a null or empty string still falls through to the failure branch.
            if (what == 1 && !TextUtils.isEmpty((String) obj)) {
                activity.payUrl = (String) obj;
                activity.trackRequestPaySuccess();
                ApiRequests.reportOrderError(activity.orderInfo, "成功到达支付");
                // The URL is passed as PayResultCallback's orderNo, so launchPayUrl and
                // onOrderValidated later receive this URL rather than the order number.
                activity.bindChannelCallback(new PayResultCallback(this, (String) obj));
            } else {
                String errorMessage = (String) obj;
                if ("".equals(errorMessage)) {
                    activity.dismissProgressDialog();
                    ToastUtils.showToast("");
                    RequestHelper.request(activity.getApplicationContext(), 155, activity.handler, activity.buildRequestParams(5, null));
                    activity.trackCreateOrderFail("下单失败[座位被占]");
                    ApiRequests.reportOrderError(activity.orderInfo, "下单失败[座位被占]");
                } else {
                    activity.trackRequestPayFail("" + errorMessage + "]");
                    ApiRequests.reportOrderError(activity.orderInfo, "" + errorMessage + "]");

                    if ("".equals(errorMessage)) {
                        activity.handleFailure(2, orderNo);
                    } else {
                        activity.handleFailure(5, orderNo);
                    }
                }
            }
        }
    }
}
