/*
 * Click listener whose only effect is dismissing the AlertDialog passed to its constructor,
 * leaving the order and the activity state untouched.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final ThirdTicketOrderPreviewActivity activity;
    final AlertDialog dialog;

    DismissDialogClickListener2(ThirdTicketOrderPreviewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
