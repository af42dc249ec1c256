/*
 * A Glide bitmap target used by loadBlurredImage. It carries the view and an optional finish
 * listener to the pre-draw hook that does the blur.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talravo.movie.models.BlurFinishListener;

final class BlurFinishTarget extends SimpleTarget<Bitmap> {
    final ImageView view;
    final BlurFinishListener listener;

    BlurFinishTarget(ImageView view, BlurFinishListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Deferring to pre-draw lets blurIntoImage read the view's final width and height rather
        // than a zero size before layout.
        view.getViewTreeObserver().addOnPreDrawListener(new BlurFinishPreDrawListener(this, resource));
    }
}
