package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.h.a.c;
import com.b.a.h.b.j;

final class BackgroundBlurTarget extends j<Bitmap> {
    final ImageView view;

    BackgroundBlurTarget(ImageView view) {
        this.view = view;
    }

    /**
     * Waits for pre-draw so the view has a size. The result goes into the background, not the
     * image.
     */
    @Override
    public void a(Bitmap resource, c<? super Bitmap> glideAnimation) {
        view.getViewTreeObserver().addOnPreDrawListener(new BackgroundBlurPreDrawListener(this, resource));
    }
}
