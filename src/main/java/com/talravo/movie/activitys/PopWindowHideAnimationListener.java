/*
 * At the end of the hide animation, makes the frame container invisible and finishes
 * PopWindowActivity, so the screen closes only after the animation; start and repeat do nothing.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.view.animation.Animation;

class PopWindowHideAnimationListener implements Animation.AnimationListener {
	final PopWindowActivity activity;

	PopWindowHideAnimationListener(PopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.frameContainer.setVisibility(View.INVISIBLE);
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
