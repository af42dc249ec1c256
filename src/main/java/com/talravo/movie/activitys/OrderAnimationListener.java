/*
 * Animator listener for the new-order screen that only acts when the animation ends. It then
 * enables the countdown, shows a progress dialog and requests the order detail.
 */
package com.talravo.movie.activitys;

import android.animation.Animator;

class OrderAnimationListener implements Animator.AnimatorListener {

    final NewOrderActivity activity;

    OrderAnimationListener(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The flag is set before the request goes out, the same as the countdown-finish case in
        // RedPacketHandler.
        activity.canCountDown = true;

        activity.showProgressDialog("");
        activity.requestOrderDetail();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
