package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
    final ThirdTicketOrderPreviewActivity activity;
    final String orderNo;
    final AlertDialog dialog;

    ConfirmDialogClickListener(ThirdTicketOrderPreviewActivity a, String s1, AlertDialog d) {
        this.activity = a;
        this.orderNo = s1;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.launchPayUrl(orderNo);
        dialog.dismiss();
    }
}
