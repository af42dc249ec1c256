/*
 * Pay button listener on the price-difference dialog: it opens payment through launchPayUrl with
 * the bound order number, then dismisses priceDiffDialog.
 */
package com.talravo.movie.activitys;

import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {
    final ThirdTicketOrderPreviewActivity activity;
    final String orderNo;

    PayConfirmClickListener(ThirdTicketOrderPreviewActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void onClick(View v) {
        activity.launchPayUrl(orderNo);
        activity.priceDiffDialog.dismiss();
    }
}
