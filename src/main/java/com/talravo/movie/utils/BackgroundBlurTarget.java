/*
 * A Glide bitmap target used by loadImageByType type 3. It hands the loaded bitmap to a pre-draw
 * hook on the same view instead of blurring at once.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class BackgroundBlurTarget extends SimpleTarget<Bitmap> {
    final ImageView view;

    BackgroundBlurTarget(ImageView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Blurring waits for pre-draw because blurIntoBackground scales to the view's width and
        // height, which may still be zero here.
        view.getViewTreeObserver().addOnPreDrawListener(new BackgroundBlurPreDrawListener(this, resource));
    }
}
