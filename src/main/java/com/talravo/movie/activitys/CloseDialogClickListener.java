/*
 * Click handler that closes the pay-state check dialog if it exists and is showing, and then
 * finishes the confirmation activity.
 */
package com.talravo.movie.activitys;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {

    final PerformConfirmOrderActivity activity;

    CloseDialogClickListener(PerformConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.checkPayStateDialog != null && activity.checkPayStateDialog.isShowing())
            activity.checkPayStateDialog.dismiss();

        // This runs even when no dialog was open, so a tap always leaves the screen.
        activity.finish();
    }
}
