/*
 * Click handler that dismisses the activity's wuLiuDialog only when it exists and is showing, so
 * repeated clicks do nothing.
 */
package com.talravo.movie.activitys;

import android.view.View;

class PerformOrderDetailDismissClickListener implements View.OnClickListener {
	final PerformOrderDetailActivity activity;

	PerformOrderDetailDismissClickListener(PerformOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.wuLiuDialog != null && activity.wuLiuDialog.isShowing()) {
			activity.wuLiuDialog.dismiss();
		}
	}
}
