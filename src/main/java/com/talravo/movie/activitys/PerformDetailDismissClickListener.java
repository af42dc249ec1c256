/*
 * Click handler that closes the register dialog, doing nothing when the dialog was never created
 * or is already hidden.
 */
package com.talravo.movie.activitys;

import android.view.View;

class PerformDetailDismissClickListener implements View.OnClickListener {
	final PerformDetailActivity activity;

	PerformDetailDismissClickListener(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.registerDialog != null && activity.registerDialog.isShowing()) {
			activity.registerDialog.dismiss();
		}
	}
}
