/*
 * Makes the frame container visible once the show animation ends, so it stays on screen after the
 * animated frames; start and repeat do nothing.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.view.animation.Animation;

class PopWindowShowAnimationListener implements Animation.AnimationListener {
	final PopWindowActivity activity;

	PopWindowShowAnimationListener(PopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.frameContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
