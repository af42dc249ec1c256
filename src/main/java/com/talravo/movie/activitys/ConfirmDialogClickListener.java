/*
 * Click listener for a confirm button in an AlertDialog on the order preview screen: it opens
 * payment through launchPayUrl with the bound order number, then dismisses the dialog it was
 * given.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
    final ThirdTicketOrderPreviewActivity activity;
    final String orderNo;
    final AlertDialog dialog;

    ConfirmDialogClickListener(ThirdTicketOrderPreviewActivity activity, String orderNo, AlertDialog dialog) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.launchPayUrl(orderNo);
        dialog.dismiss();
    }
}
