/*
 * Before the first draw, fixes the web view's height at 240 dp converted to pixels, then
 * unregisters itself so this runs only once.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.talravo.movie.MyApplication;
import com.talravo.movie.utils.ViewUtils;

class PerformDetailHeaderHeightListener implements ViewTreeObserver.OnPreDrawListener {
	final PerformDetailActivity activity;

	PerformDetailHeaderHeightListener(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.webView.getLayoutParams();
		params.height = ViewUtils.dp2px(MyApplication.getContext(), 240.0F);
		activity.webView.setLayoutParams(params);
		activity.webView.getViewTreeObserver().removeOnPreDrawListener(this);
		// Returning false cancels this draw pass, so the frame is drawn again with the new height.
		return false;
	}
}
