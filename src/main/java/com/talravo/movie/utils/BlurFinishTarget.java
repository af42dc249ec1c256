package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.h.a.c;
import com.b.a.h.b.j;
import com.talravo.movie.models.BlurFinishListener;

final class BlurFinishTarget extends j<Bitmap> {
    final ImageView view;
    final BlurFinishListener listener;

    BlurFinishTarget(ImageView view, BlurFinishListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * The blur waits for the next pre-draw so the view has its laid-out width and height, which
     * blurIntoImage scales to.
     */
    @Override
    public void a(Bitmap resource, c<? super Bitmap> glideAnimation) {
        view.getViewTreeObserver().addOnPreDrawListener(new BlurFinishPreDrawListener(this, resource));
    }
}
