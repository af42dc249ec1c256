/*
 * On tap, turns off autoSelect, closes the payment dialog if it is showing, clears
 * waitingExternalPay and rechecks payment status for the value given at construction.
 */
package com.talravo.movie.activitys;

import android.view.View;

class RetryReloadClickListener implements View.OnClickListener {

    final ThirdTicketOrderPreviewActivity activity;

    final String value;
    RetryReloadClickListener(ThirdTicketOrderPreviewActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        activity.autoSelect = false;
        // Checking for null and isShowing lets the tap work whether or not the dialog is up.
        if (activity.orderPayDialog != null && activity.orderPayDialog.isShowing()) {
            activity.orderPayDialog.dismiss();
        }
        activity.waitingExternalPay = false;
        activity.checkPayStatus(value);
    }

}
