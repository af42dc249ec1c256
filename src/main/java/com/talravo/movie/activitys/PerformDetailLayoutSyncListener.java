/*
 * On every global layout, makes the header cover share the header image's layout params object and
 * sizes the top info container to the header height plus the white strip height.
 */
package com.talravo.movie.activitys;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class PerformDetailLayoutSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PerformDetailActivity activity;

	PerformDetailLayoutSyncListener(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.headerImage.getLayoutParams();
		// The reference check skips setLayoutParams, and the relayout it requests, once both views
		// already share the object.
		if (activity.headerImageCover.getLayoutParams() != params) {
			activity.headerImageCover.setLayoutParams(params);
		}

		ViewGroup.LayoutParams whitePartParams = activity.topWhitePart.getLayoutParams();
		android.widget.LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.topInfoContainer.getLayoutParams();
		// The height is written into the params without calling setLayoutParams, so it takes
		// effect when the container is next laid out.
		layoutParams.height = params.height + whitePartParams.height;
	}
}
