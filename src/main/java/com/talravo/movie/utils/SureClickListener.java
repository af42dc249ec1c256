/*
 * Forwards a click on a two-button dialog's sure button to onSureClick, passing the dialog
 * captured at construction; with a null listener the click does nothing.
 */
package com.talravo.movie.utils;

import android.app.AlertDialog;
import android.view.View;

final class SureClickListener implements View.OnClickListener {
    final DialogManager.TwoButtonListener listener;
    final AlertDialog dialog;

    SureClickListener(DialogManager.TwoButtonListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onSureClick(dialog);
        }
    }
}
