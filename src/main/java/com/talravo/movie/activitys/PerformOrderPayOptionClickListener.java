/*
 * Closes the unpaid order dialog when it is showing, then sends request 189 through the activity
 * handler with the parameters buildParams makes for case 4.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.api.RequestHelper;

class PerformOrderPayOptionClickListener implements View.OnClickListener {
	final PerformOrderPayActivity activity;

	PerformOrderPayOptionClickListener(PerformOrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.unpaidOrderDialog != null && activity.unpaidOrderDialog.isShowing()) {
			activity.unpaidOrderDialog.dismiss();
		}
		RequestHelper.request(activity, 189, activity.handler, activity.buildParams(4));
	}
}
