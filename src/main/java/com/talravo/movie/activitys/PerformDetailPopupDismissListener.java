/*
 * When a popup is dismissed, hides the share backdrop unless the share popup is still showing, so
 * the backdrop stays under it.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.PopupWindow;

class PerformDetailPopupDismissListener implements PopupWindow.OnDismissListener {
	final PerformDetailActivity activity;

	PerformDetailPopupDismissListener(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (!activity.sharePopup.isShowing()) {
			activity.sharePopBg.setVisibility(View.GONE);
		}
	}
}
