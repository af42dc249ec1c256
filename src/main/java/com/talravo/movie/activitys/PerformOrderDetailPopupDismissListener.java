/*
 * On popup dismissal, hides the share backdrop view unless the share popup is still showing, so
 * the backdrop stays under an open share popup.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.PopupWindow;

class PerformOrderDetailPopupDismissListener implements PopupWindow.OnDismissListener {
	final PerformOrderDetailActivity activity;

	PerformOrderDetailPopupDismissListener(PerformOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (!activity.sharePopup.isShowing()) {
			activity.sharePopBg.setVisibility(View.GONE);
		}
	}
}
