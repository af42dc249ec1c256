/*
 * Click handler that closes unpayDialog if it is showing and opens MovieConfirmOrderActivity for
 * result with request code 2. The intent is tagged with a from extra of "ticket".
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class OpenConfirmOrderListener implements View.OnClickListener {

    final ThirdMovieSelectSeatActivity activity;

    OpenConfirmOrderListener(ThirdMovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.unpayDialog != null && this.activity.unpayDialog.isShowing()) {
            this.activity.unpayDialog.dismiss();
        }

        Intent intent = new Intent(activity, MovieConfirmOrderActivity.class);
        intent.putExtra("from", "ticket");
        // The orderid extra is added only when unpayInfo exists and has a non-empty orderId, so
        // the confirm screen may receive no order id.
        if (this.activity.unpayInfo != null &&
                !TextUtils.isEmpty(this.activity.unpayInfo.orderId)) {
            intent.putExtra("orderid", this.activity.unpayInfo.orderId);
        }

        activity.startActivityForResult(intent, 2);
    }
}
