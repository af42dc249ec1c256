/*
 * Show-animation listener for the order popup that makes the container visible only after the
 * animation has finished.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.view.animation.Animation;

class PopShowAnimationListener implements Animation.AnimationListener {

    final OrderPopWindowActivity activity;

    PopShowAnimationListener(OrderPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.containerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
