/*
 * A Glide bitmap target used by loadBackgroundImage. It keeps the ImageView and its parent and
 * registers the sizing-and-blur hook on the parent, so it runs after layout has sized both.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class ImageHeightTarget extends SimpleTarget<Bitmap> {
    final View parentView;
    final ImageView imageView;

    ImageHeightTarget(View parentView, ImageView imageView) {
        this.parentView = parentView;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        parentView.getViewTreeObserver().addOnPreDrawListener(new ImageHeightPreDrawListener(this, resource));
    }
}
