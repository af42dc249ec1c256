/*
 * Click handler that dismisses the activity's photo popup; photoPopup is not null-checked, so it
 * must exist by the time of the click.
 */
package com.talravo.movie.activitys;

import android.view.View;

class PerformDetailCloseClickListener implements View.OnClickListener {
	final PerformDetailActivity activity;

	PerformDetailCloseClickListener(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPopup.dismiss();
	}
}
