/*
 * A one-shot pre-draw hook that blurs a Glide-loaded bitmap into a view's background once the view
 * has a laid-out size, then unregisters itself.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

class BackgroundBlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BackgroundBlurTarget owner;
    final Bitmap bitmap;

    BackgroundBlurPreDrawListener(BackgroundBlurTarget owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onPreDraw() {
        try {
            // Zero-sized bitmaps are skipped because blurIntoBackground divides by the bitmap's
            // width and height.
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                ImageLoaderUtils.blurIntoBackground(bitmap, owner.view);
            }
            // Removal happens even when the blur was skipped, so the hook does its work on one
            // pass; returning true lets that frame draw.
            owner.view.getViewTreeObserver().removeOnPreDrawListener(this);
        } catch (Exception e) {
            // quietly
        }

        return true;
    }

}
