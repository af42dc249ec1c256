/*
 * A pre-draw hook that blurs a loaded bitmap into an ImageView's content, notifies the optional
 * BlurFinishListener, and then unregisters itself.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

class BlurFinishPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BlurFinishTarget owner;
    final Bitmap bitmap;

    BlurFinishPreDrawListener(BlurFinishTarget owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onPreDraw() {
        try {
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                ImageLoaderUtils.blurIntoImage(bitmap, owner.view);
            }
            // blurFinish is called even when a zero-sized bitmap skipped the blur; a null listener
            // is simply not notified.
            if (owner.listener != null) {
                owner.listener.blurFinish();
            }
            // Runs after the callback, so an exception thrown by the listener is swallowed below
            // and leaves this hook registered.
            owner.view.getViewTreeObserver().removeOnPreDrawListener(this);
        } catch (Exception e) {
            // quietly
        }

        return true;
    }
}
