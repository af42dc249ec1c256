/*
 * Closes the activity's priceDiffDialog on click, checking isShowing first so a click after the
 * dialog has already closed does nothing.
 */
package com.talravo.movie.activitys;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final ThirdTicketOrderPreviewActivity activity;

    DismissPopupClickListener(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.priceDiffDialog.isShowing()) {
            activity.priceDiffDialog.dismiss();
        }
    }
}
