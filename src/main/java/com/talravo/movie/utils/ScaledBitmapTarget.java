/*
 * A Glide bitmap target that sets an ImageView to a fixed height and a width that keeps the
 * bitmap's aspect ratio, then shows the bitmap.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class ScaledBitmapTarget extends SimpleTarget<Bitmap> {
    final int targetHeight;
    final ImageView imageView;

    ScaledBitmapTarget(int targetHeight, ImageView imageView) {
        this.targetHeight = targetHeight;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        int bitmapWidth = resource.getWidth();
        int bitmapHeight = resource.getHeight();
        int height = targetHeight;
        // Integer math multiplies before dividing to keep precision: a 300x200 bitmap with
        // targetHeight 100 gives 300*100/200 = 150 wide. A zero-height bitmap throws
        // ArithmeticException.
        int width = bitmapWidth * height / bitmapHeight;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // The layout params object is changed in place, so requestLayout is needed to apply it;
        // the view must already have layout params, or the writes above throw.
        imageView.requestLayout();
        imageView.setImageBitmap(resource);
    }
}
