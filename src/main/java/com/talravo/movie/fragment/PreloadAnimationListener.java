/*
 * Finishes the preload fade started by PerformDetailHandler. When the animation ends it removes
 * the preload view from the layout and ends the pull-to-refresh.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.view.animation.Animation;

class PreloadAnimationListener implements Animation.AnimationListener {
    private final PerformDetailHandler handler;

    PreloadAnimationListener(PerformDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        handler.fragment.preloadView.setVisibility(View.GONE);
        // Unlike the handler, this doesn't check refreshFrame for null, so the fragment's refresh
        // frame must exist before the fade starts.
        handler.fragment.refreshFrame.refreshComplete();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
