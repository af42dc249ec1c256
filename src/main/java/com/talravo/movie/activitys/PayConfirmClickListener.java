package com.talravo.movie.activitys;

import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {
    final ThirdTicketOrderPreviewActivity activity;
    final String orderNo;

    PayConfirmClickListener(ThirdTicketOrderPreviewActivity a, String s1) {
        this.activity = a;
        this.orderNo = s1;
    }

    @Override
    public void onClick(View v) {
        activity.launchPayUrl(orderNo);
        activity.priceDiffDialog.dismiss();
    }
}
