/*
 * A pre-draw hook for loadImageByType type 2. It blurs the loaded bitmap into the ImageView's own
 * content at the view's size, then unregisters itself.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

class ImageBlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ImageBlurTarget owner;
    final Bitmap bitmap;

    ImageBlurPreDrawListener(ImageBlurTarget owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onPreDraw() {
        try {
            // The zero-size guard protects the divisions by the bitmap's width and height in
            // blurIntoImage.
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                ImageLoaderUtils.blurIntoImage(bitmap, owner.view);
            }
            owner.view.getViewTreeObserver().removeOnPreDrawListener(this);
        } catch (Exception e) {
            // quietly
        }

        return true;
    }

}
