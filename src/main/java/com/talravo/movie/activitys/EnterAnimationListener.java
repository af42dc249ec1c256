/*
 * Listener for the enter animation that MovieDetailHandler attaches on message 999. When the
 * animation ends it shows linearLayout and allRl and re-enables finishing through canFinish and
 * setFinishEnabled. Start and repeat do nothing.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.view.animation.Animation;

class EnterAnimationListener implements Animation.AnimationListener {
    final MovieDetailHandler handler;

    EnterAnimationListener(final MovieDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        handler.activity.linearLayout.setVisibility(View.VISIBLE);
        handler.activity.canFinish = true;
        handler.activity.setFinishEnabled(true);
        handler.activity.allRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
