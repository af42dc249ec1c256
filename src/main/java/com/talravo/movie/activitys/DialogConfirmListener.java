/*
 * Button handler for the one-button dialog that PayResultCallback shows on a non-success result;
 * it reaches the preview activity through two parent links, sets finishWithCode6 and finishes it.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;

import com.talravo.movie.utils.DialogManager;

class DialogConfirmListener implements DialogManager.OneButtonListener {
    final PayResultCallback parent;

    DialogConfirmListener(PayResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onOneButtonClick(AlertDialog dialog) {
        parent.parent.activity.finishWithCode6 = true;
        parent.parent.activity.finish();
    }
}
