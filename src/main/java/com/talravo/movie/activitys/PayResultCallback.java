/*
 * Channel callback that PayCallback binds once a payment URL exists. Result 1 checks
 * activity.priceInfo with isPriceUnchanged and either goes straight to launchPayUrl or hands the
 * price to onOrderValidated; any other result sends request 163 and shows a one-button dialog
 * whose button finishes the activity.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.utils.DialogManager;

class PayResultCallback implements ResultCallback {
    final PayCallback parent;
    final String orderNo;

    PayResultCallback(PayCallback parent, String orderNo) {
        this.parent = parent;
        this.orderNo = orderNo;
    }

    @Override
    public void onResult(int what, Object result) {
        if (what == 1) {
            if (parent.activity.isPriceUnchanged(parent.activity.priceInfo)) {
                parent.activity.launchPayUrl(orderNo);
            } else {
                parent.activity.onOrderValidated(orderNo, parent.activity.priceInfo);
            }
        } else {
            // The result is turned into text with String.valueOf, so a null result is sent as the
            // string "null".
            RequestHelper.request(parent.activity, 163, parent.activity.handler, parent.activity.buildRequestParams(7, String.valueOf(result)));
            DialogManager.showOneButtonDialog(
                    parent.activity,
                    "",
                    "",
                    "",
                    false,
                    new DialogConfirmListener(this)
            );

        }
    }

}
