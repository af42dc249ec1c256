/*
 * Before the first draw, grows the title area by the status bar height and moves the title
 * container down by the same amount, then unregisters itself so the height is added only once.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class PerformDetailStatusBarPaddingListener implements ViewTreeObserver.OnPreDrawListener {
	final PerformDetailActivity activity;

	PerformDetailStatusBarPaddingListener(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		int status = activity.getStatusBarHeight();
		RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) activity.titleContentAll.getLayoutParams();
		bgParams.height += status;
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) activity.titleContainer.getLayoutParams();
		containerParams.setMargins(0, status, 0, 0);
		activity.titleContentAll.getViewTreeObserver().removeOnPreDrawListener(this);
		// Returning true lets this draw go on.
		return true;
	}
}
