/*
 * Handles the create-order result on the preview screen and picks the next step by result code: 0
 * leads either to handleFailure with code 3 or to onAccountChangeClick, 2 means the seat or
 * screening can no longer be sold, 5 on channel type 7 hands the string result to launchPlayer,
 * and every other code counts as success.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.ticket.impl.ApiRequests;
import com.talravo.movie.utils.ToastUtils;

class OrderPreviewCallback implements ResultCallback {
    final ThirdTicketOrderPreviewActivity activity;

    OrderPreviewCallback(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int what, Object obj) {
        if (what == 0) {
            String requestResult = (String) obj;
            activity.dismissProgressDialog();

            if (TextUtils.isEmpty(requestResult) || requestResult.indexOf("") == -1) {
                activity.trackCreateOrderFail("" + requestResult + "]");
                ApiRequests.reportOrderError(activity.orderInfo, "" + requestResult + "]");
                activity.handleFailure(3, requestResult);
            } else {
                activity.trackCreateOrderFail("");
                activity.onAccountChangeClick();
            }

        } else if (what == 2) {
            activity.dismissProgressDialog();

            // isPlayTimeNear picks the toast: one says the screening has stopped selling tickets,
            // the other says the chosen seat is already taken.
            if (activity.isPlayTimeNear()) {
                ToastUtils.showToast("为了您的观影体验,该场次已经停止售票，赶紧去选择其他场次吧!");
            } else {
                ToastUtils.showToast("您选的座位已被占,赶紧选择其他座位吧!");

            }
            // Request 155 with buildRequestParams(5, null) is sent in both cases, its reply going
            // to activity.handler, and the failure is tracked and reported as a taken seat.
            RequestHelper.request(activity.getApplicationContext(), 155, activity.handler, activity.buildRequestParams(5, null));
            activity.trackCreateOrderFail("下单失败[座位被占]");
            ApiRequests.reportOrderError(activity.orderInfo, "下单失败[座位被占]");
        } else if (activity.orderInfo.channel.typeId == 7 && what == 5) {
            activity.launchPlayer((String) obj);
        } else {
            activity.dismissProgressDialog();
            activity.trackCreateOrderSuccess();

            // On success, channel type 101 sends request 32 built from the result string, and
            // every other type passes that string to generateOrder.
            if (activity.orderInfo.channel.typeId == 101) {
                RequestHelper.request(activity, 32, activity.handler, activity.buildOrderParams((String) obj));
            } else {
                String response = (String) obj;
                activity.generateOrder(response);
            }
        }
    }
}
