/*
 * A Glide target used by loadImageByType type 9 that sets the loaded drawable directly on an
 * ImageView with setImageDrawable.
 */
package com.talravo.movie.utils;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class DrawableTarget extends SimpleTarget<GlideDrawable> {
    final ImageView view;

    DrawableTarget(ImageView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        view.setImageDrawable(resource);
    }
}
