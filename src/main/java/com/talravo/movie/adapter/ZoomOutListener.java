package com.talravo.movie.adapter;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ZoomOutListener extends AnimatorListenerAdapter {
    final ImageZoomAnimator zoomAnimator;

    ZoomOutListener(ImageZoomAnimator zoomAnimator) {
        this.zoomAnimator = zoomAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * onAnimationEnd and onAnimationCancel both hide zoomView and clear runningAnimator before calling onZoomOut. This shows
     * the thumbnail grid again and leaves no animator for the next zoomIn to stop.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        zoomAnimator.zoomView.clearAnimation();
        zoomAnimator.zoomView.setVisibility(View.GONE);
        zoomAnimator.runningAnimator = null;
        if (zoomAnimator.callback != null) {
            zoomAnimator.callback.onZoomOut();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        zoomAnimator.zoomView.clearAnimation();
        zoomAnimator.zoomView.setVisibility(View.GONE);
        zoomAnimator.runningAnimator = null;
        if (zoomAnimator.callback != null) {
            zoomAnimator.callback.onZoomOut();
        }
    }
}
