/*
 * Click handler that closes the order screen's movie share dialog when it is showing.
 */
package com.talravo.movie.activitys;

import android.view.View;

class OrderPopupCloseClickListener implements View.OnClickListener {

    final OrderActivity activity;

    OrderPopupCloseClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // movieShareDialog must already exist when this fires, because it is used without a null
        // check.
        if (activity.movieShareDialog.isShowing()) activity.movieShareDialog.dismiss();
    }
}
