/*
 * Closes the activity's priceDiffDialog on click without checking isShowing; priceDiffDialog must
 * be non-null when the click arrives.
 */
package com.talravo.movie.activitys;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
    final ThirdTicketOrderPreviewActivity activity;

    DismissPopupListener(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.priceDiffDialog.dismiss();
    }
}
