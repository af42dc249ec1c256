/*
 * Receives a phone number string. If the number is non-empty and passes
 * ReportActivity.processString, it is stored in the order and shown in the mobile input; otherwise
 * the mobile label container is made visible. The progress dialog is hidden in both cases, and
 * when force is set the order is then submitted.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;
import android.view.View;

import com.talravo.movie.ext.channel.ResultCallback;

class ThirdTicketStringCallback implements ResultCallback {

    final ThirdTicketOrderPreviewActivity activity;

    final boolean force;
    ThirdTicketStringCallback(ThirdTicketOrderPreviewActivity activity, boolean force) {
        this.activity = activity;
        this.force = force;
    }

    @Override
    public void onResult(int status, Object data) {
        // data must be a String or null; any other type throws ClassCastException.
        String phone = (String) data;
        if (!TextUtils.isEmpty(phone) && ReportActivity.processString(phone)) {
            activity.orderInfo.mobile = phone;
            activity.mobileInput.setText(activity.orderInfo.mobile);
            activity.dismissProgressDialog();
        } else {
            activity.mobileLabelContainer.setVisibility(View.VISIBLE);
            activity.dismissProgressDialog();
        }
        // The submit happens whether or not a number was found.
        if (force) {
            activity.submitOrder();
        }
    }

}
