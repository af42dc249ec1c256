package com.talravo.movie.adapter;

import com.f.a.a_2;
import com.f.a.c;

class ZoomInListener extends c {
    final ImageZoomAnimator zoomAnimator;

    ZoomInListener(ImageZoomAnimator zoomAnimator) {
        this.zoomAnimator = zoomAnimator;
    }

    @Override
    public void a(a_2 animation) {

    }

    /**
     * b and c both clear runningAnimator before calling onZoomIn, so the callback may start a new
     * zoom with nothing left to stop.
     */
    @Override
    public void b(a_2 animation) {
        zoomAnimator.runningAnimator = null;
        if (zoomAnimator.callback != null) {
            zoomAnimator.callback.onZoomIn();
        }
    }

    @Override
    public void c(a_2 animation) {
        zoomAnimator.runningAnimator = null;
        if (zoomAnimator.callback != null) {
            zoomAnimator.callback.onZoomIn();
        }
    }
}
