/*
 * When the popup it is attached to is dismissed, always hides the activity's black background
 * view.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.PopupWindow;

class PerformDetailPopupHideListener implements PopupWindow.OnDismissListener {
	final PerformDetailActivity activity;

	PerformDetailPopupHideListener(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.blackBg.setVisibility(View.GONE);
	}
}
