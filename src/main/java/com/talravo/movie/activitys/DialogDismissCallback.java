/*
 * One-button dialog callback for the new-order screen that dismisses the dialog passed to it.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;

import com.talravo.movie.utils.DialogManager;

class DialogDismissCallback implements DialogManager.OneButtonListener {

    final NewOrderActivity activity;

    DialogDismissCallback(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOneButtonClick(AlertDialog dialog) {
        // The isShowing check skips a dialog that has already closed.
        if (dialog.isShowing()) dialog.dismiss();
    }
}
