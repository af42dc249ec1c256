/*
 * Before the first draw, makes ShareEditActivity's share image as wide as the display and twice as
 * tall, then unregisters itself.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class ShareEditPreDrawListener
        implements ViewTreeObserver.OnPreDrawListener {

    final ShareEditActivity activity;

    ShareEditPreDrawListener(
            final ShareEditActivity activity_) {
        activity = activity_;
    }

    @Override
    public boolean onPreDraw() {
        final int screenW = activity.getWindowManager().getDefaultDisplay().getWidth();
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.shareImage.getLayoutParams();
        params.width = screenW;
        // Example: a 1080 px wide display gives a 1080 x 2160 px image. The height follows the
        // width, not the display height.
        params.height = screenW * 2;
        activity.shareImage.setLayoutParams(params);
        activity.shareImage.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
