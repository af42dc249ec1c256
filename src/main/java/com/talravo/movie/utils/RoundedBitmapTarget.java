/*
 * A Glide ImageView target used by loadImageNoCache. It replaces the plain bitmap with a
 * RoundedBitmapDrawable whose corners are rounded by 4 dp.
 */
package com.talravo.movie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

final class RoundedBitmapTarget extends BitmapImageViewTarget {
    final Context context;
    final ImageView targetView;

    RoundedBitmapTarget(ImageView view, Context context, ImageView targetView) {
        super(view);
        this.context = context;
        this.targetView = targetView;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // super shows the plain bitmap first, then the rounded drawable replaces it on targetView;
        // loadImageNoCache passes the same ImageView as both view and targetView.
        super.setResource(resource);
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
        // The radius is 4 dp converted to pixels for the context's display density.
        circularBitmapDrawable.setCornerRadius(ViewUtils.dp2px(context, 4.0F));
        targetView.setImageDrawable(circularBitmapDrawable);
    }
}
