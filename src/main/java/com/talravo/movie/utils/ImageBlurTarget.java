/*
 * A Glide bitmap target for loadImageByType type 2. It passes the bitmap to a pre-draw hook on the
 * same ImageView so that blurIntoImage sees the view's laid-out size.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class ImageBlurTarget extends SimpleTarget<Bitmap> {
    final ImageView view;

    ImageBlurTarget(ImageView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        view.getViewTreeObserver().addOnPreDrawListener(new ImageBlurPreDrawListener(this, resource));
    }
}
