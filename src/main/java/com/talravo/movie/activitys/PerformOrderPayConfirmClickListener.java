/*
 * Closes the unpaid order dialog if it is open, then starts PerformConfirmOrderActivity for a
 * result with request code 2.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class PerformOrderPayConfirmClickListener implements View.OnClickListener {
	final PerformOrderPayActivity activity;

	PerformOrderPayConfirmClickListener(PerformOrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.unpaidOrderDialog != null && activity.unpaidOrderDialog.isShowing()) {
			activity.unpaidOrderDialog.dismiss();
		}
		Intent intent = new Intent(activity, PerformConfirmOrderActivity.class);
		// The orderId extra is added only when orderId is non-empty; otherwise the intent carries
		// no such extra.
		if (!TextUtils.isEmpty(activity.orderId)) {
			intent.putExtra("orderId", activity.orderId);
		}
		activity.startActivityForResult(intent, 2);
	}
}
