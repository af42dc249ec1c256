package com.talravo.movie.adapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ZoomInListener extends AnimatorListenerAdapter {
    final ImageZoomAnimator zoomAnimator;

    ZoomInListener(ImageZoomAnimator zoomAnimator) {
        this.zoomAnimator = zoomAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * onAnimationEnd and onAnimationCancel both clear runningAnimator before calling onZoomIn, so the callback may start a new
     * zoom with nothing left to stop.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        zoomAnimator.runningAnimator = null;
        if (zoomAnimator.callback != null) {
            zoomAnimator.callback.onZoomIn();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        zoomAnimator.runningAnimator = null;
        if (zoomAnimator.callback != null) {
            zoomAnimator.callback.onZoomIn();
        }
    }
}
