/*
 * Click handler that closes the unpaid-order dialog if it is showing, sets a result, and finishes
 * the confirmation activity.
 */
package com.talravo.movie.activitys;

import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener {

    final PerformConfirmOrderActivity activity;

    ConfirmCancelClickListener(PerformConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.unpayDialog != null && activity.unpayDialog.isShowing()) {
            activity.unpayDialog.dismiss();
        }

        // The starting activity receives 1000 as resultCode in onActivityResult once this activity
        // finishes.
        activity.setResult(1000);
        activity.finish();
    }
}
