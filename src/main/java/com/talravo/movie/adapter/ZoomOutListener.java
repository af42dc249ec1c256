package com.talravo.movie.adapter;

import android.view.View;

import com.f.a.a_2;
import com.f.a.c;

class ZoomOutListener extends c {
    final ImageZoomAnimator zoomAnimator;

    ZoomOutListener(ImageZoomAnimator zoomAnimator) {
        this.zoomAnimator = zoomAnimator;
    }

    @Override
    public void a(a_2 animation) {

    }

    /**
     * b and c both hide zoomView and clear runningAnimator before calling onZoomOut. This shows
     * the thumbnail grid again and leaves no animator for the next zoomIn to stop.
     */
    @Override
    public void b(a_2 animation) {
        zoomAnimator.zoomView.clearAnimation();
        zoomAnimator.zoomView.setVisibility(View.GONE);
        zoomAnimator.runningAnimator = null;
        if (zoomAnimator.callback != null) {
            zoomAnimator.callback.onZoomOut();
        }
    }

    @Override
    public void c(a_2 animation) {
        zoomAnimator.zoomView.clearAnimation();
        zoomAnimator.zoomView.setVisibility(View.GONE);
        zoomAnimator.runningAnimator = null;
        if (zoomAnimator.callback != null) {
            zoomAnimator.callback.onZoomOut();
        }
    }
}
