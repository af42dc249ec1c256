package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.h.a.c;
import com.b.a.h.b.j;

final class ImageHeightTarget extends j<Bitmap> {
    final View parentView;
    final ImageView imageView;

    ImageHeightTarget(View parentView, ImageView imageView) {
        this.parentView = parentView;
        this.imageView = imageView;
    }

    /**
     * Listens on parentView because setBlurredBackground reads the parent's measured size and
     * position.
     */
    @Override
    public void a(Bitmap resource, c<? super Bitmap> glideAnimation) {
        parentView.getViewTreeObserver().addOnPreDrawListener(new ImageHeightPreDrawListener(this, resource));
    }
}
