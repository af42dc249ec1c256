/*
 * A pre-draw hook on the parent view. It sets an ImageView's height to match the bitmap scaled to
 * the view's width, shows the bitmap, and blurs it into the parent's background.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class ImageHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ImageHeightTarget owner;
    final Bitmap bitmap;

    ImageHeightPreDrawListener(ImageHeightTarget owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onPreDraw() {
        int fill_width = owner.imageView.getWidth();
        Matrix matrix = new Matrix();
        // Both axes get the factor fill_width / bitmap width because the height terms cancel; for
        // example, a 200x100 bitmap in a 400-wide view scales by 2 to 400x200.
        matrix.postScale((float) fill_width / (float) bitmap.getWidth(), (float) fill_width / (float) bitmap.getWidth() * (float) bitmap.getHeight() / (float) bitmap.getHeight());
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The cast requires the ImageView's layout params to be RelativeLayout.LayoutParams; any
        // other type throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.imageView.getLayoutParams();
        // Only the scaled copy's height is used, and the view is given the unscaled bitmap below.
        int fill_height = newBitmap.getHeight();
        layoutParams.height = fill_height;
        owner.imageView.setLayoutParams(layoutParams);
        owner.imageView.setImageBitmap(bitmap);
        ImageLoaderUtils.setBlurredBackground(bitmap, owner.parentView);
        // The hook is removed from the parent's observer, where ImageHeightTarget registered it.
        // There is no try/catch, unlike the blur hooks, so exceptions propagate into the draw
        // pass.
        owner.parentView.getViewTreeObserver().removeOnPreDrawListener(this);

        return true;
    }
}
