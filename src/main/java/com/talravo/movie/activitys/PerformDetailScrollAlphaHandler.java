/*
 * Turns scroll messages into title bar changes; only messages whose what equals scrollMessageWhat
 * are handled. arg1 is the scroll offset, which is divided by the title background height to give
 * a fraction, e.g. 60 over 120 gives 0.5. While scrollPosition is 0 the title fades in and the
 * shadow fades out by that fraction; otherwise the title is fully opaque and the shadow clear.
 */
package com.talravo.movie.activitys;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talravo.movie.R;

class PerformDetailScrollAlphaHandler extends Handler {
	final PerformDetailActivity activity;

	PerformDetailScrollAlphaHandler(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.scrollMessageWhat) {
			activity.lastOffset = msg.arg1;
			activity.titleContentBg.setVisibility(View.VISIBLE);
			activity.titleBgView.setVisibility(View.VISIBLE);
			float height = activity.titleContentBg.getHeight();
			activity.lastOffset = activity.lastOffset / height;

			// At half the bar height or more the button backgrounds turn transparent; below half
			// they use the movie_detail_background image.
			if (activity.lastOffset >= 0.5) {
				activity.menuContainer.setBackgroundResource(R.color.transparent);
				activity.backContainer.setBackgroundResource(R.color.transparent);
			}
			if (activity.lastOffset < 0.5) {
				activity.menuContainer.setBackgroundResource(R.mipmap.movie_detail_background);
				activity.backContainer.setBackgroundResource(R.mipmap.movie_detail_background);
			}
			if (activity.scrollPosition == 0) {
				// Zero duration makes the alpha jump from the previous fraction straight to the
				// new one.
				ObjectAnimator.ofFloat(activity.titleContentBg, "alpha", activity.scrollFraction, activity.lastOffset).setDuration(0).start();
				ObjectAnimator.ofFloat(activity.topShadowImage, "alpha", activity.scrollFraction, 1.0f - activity.lastOffset).setDuration(0).start();

			} else {
				ObjectAnimator.ofFloat(activity.topShadowImage, "alpha", activity.scrollFraction, 0.0f).setDuration(0).start();
				ObjectAnimator.ofFloat(activity.titleContentBg, "alpha", activity.scrollFraction, 1.0f).setDuration(0).start();

			}
			// Saved so that the next message animates from this fraction.
			activity.scrollFraction = activity.lastOffset;

			// Past the full bar height the middle title shows and the shadow hides; below it the
			// reverse applies only while scrollPosition is 0.
			if (activity.lastOffset >= 1.0f) {
				activity.topShadowImage.setVisibility(View.INVISIBLE);
				activity.titleContentBg.setVisibility(View.VISIBLE);
				activity.middleTitle.setVisibility(View.VISIBLE);
				activity.titleBgView.setVisibility(View.VISIBLE);
			} else {
				if (activity.scrollPosition == 0) {
					activity.middleTitle.setVisibility(View.INVISIBLE);

					activity.topShadowImage.setVisibility(View.VISIBLE);
					activity.titleBgView.setVisibility(View.GONE);
				}
			}
			return;
		}
	}
}
