/*
 * Closes NewOrderActivity's share dialog on click. The isShowing check makes a click do nothing
 * when the dialog is already hidden.
 */
package com.talravo.movie.activitys;

import android.view.View;

class OrderDialogDismissClickListener implements View.OnClickListener {
    final NewOrderActivity activity;

    OrderDialogDismissClickListener(final NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shareDialog.isShowing()) {
            activity.shareDialog.dismiss();
        }
    }
}
