/*
 * Click handler that dismisses the register dialog when it has been created and is showing;
 * otherwise it does nothing.
 */
package com.talravo.movie.activitys;

import android.view.View;

class PerformOrderPayCloseClickListener implements View.OnClickListener {
	final PerformOrderPayActivity activity;

	PerformOrderPayCloseClickListener(PerformOrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.registerDialog != null && activity.registerDialog.isShowing()) {
			activity.registerDialog.dismiss();
		}
	}
}
