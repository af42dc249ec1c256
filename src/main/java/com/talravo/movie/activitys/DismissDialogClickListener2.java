package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final ThirdTicketOrderPreviewActivity activity;
    final AlertDialog dialog;

    DismissDialogClickListener2(ThirdTicketOrderPreviewActivity a, AlertDialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
