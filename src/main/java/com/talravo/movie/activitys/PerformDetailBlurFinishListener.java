/*
 * Once blurring finishes, sets the list's zoom ratio to 1.5 and gives it the header image as its
 * parallax image.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.models.BlurFinishListener;

class PerformDetailBlurFinishListener implements BlurFinishListener {
	final PerformDetailActivity activity;

	PerformDetailBlurFinishListener(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void blurFinish() {
		activity.listView.setZoomRatio(1.5);
		activity.listView.setParallaxImageView(activity.headerImage);
	}
}
