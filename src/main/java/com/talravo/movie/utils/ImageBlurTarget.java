package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.h.a.c;
import com.b.a.h.b.j;

final class ImageBlurTarget extends j<Bitmap> {
    final ImageView view;

    ImageBlurTarget(ImageView view) {
        this.view = view;
    }

    /**
     * Deferred to pre-draw so blurIntoImage can read the view's laid-out size.
     */
    @Override
    public void a(Bitmap resource, c<? super Bitmap> glideAnimation) {
        view.getViewTreeObserver().addOnPreDrawListener(new ImageBlurPreDrawListener(this, resource));
    }
}
