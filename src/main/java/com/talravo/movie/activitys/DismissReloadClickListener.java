/*
 * On tap, closes the order payment dialog if it is showing, clears waitingExternalPay and rechecks
 * payment status for the value given at construction.
 */
package com.talravo.movie.activitys;

import android.view.View;

class DismissReloadClickListener implements View.OnClickListener {

    final ThirdTicketOrderPreviewActivity activity;
    final String value;
    DismissReloadClickListener(ThirdTicketOrderPreviewActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // The null and isShowing checks let this run whether the dialog was never created or is
        // already closed.
        if (activity.orderPayDialog != null && activity.orderPayDialog.isShowing()) {
            activity.orderPayDialog.dismiss();
        }
        activity.waitingExternalPay = false;
        activity.checkPayStatus(value);
    }

}
