/*
 * Sizes the notification image once, before the first draw. Its width is the full frame width less
 * 20 dp on each side, and its height keeps PopWindowActivity's defaultWidth to defaultHeight
 * ratio.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.talravo.movie.utils.ViewUtils;

class PopWindowLayoutListener
        implements ViewTreeObserver.OnPreDrawListener {

    final PopWindowActivity activity;

    PopWindowLayoutListener(
            final PopWindowActivity activity_) {
        activity = activity_;
    }

    @Override
    public boolean onPreDraw() {
        final int screenW = activity.frameContainer.getWidth();
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.contentImage.getLayoutParams();
        // Example: a 1080 px frame at a density where 20 dp is 60 px gives a width of 1080 - 120 =
        // 960.
        params.width = screenW - ViewUtils.dp2px(activity, 20.0F) * 2;
        // Multiplying before dividing keeps integer precision; dividing first would truncate the
        // ratio.
        params.height = params.width * PopWindowActivity.defaultHeight / PopWindowActivity.defaultWidth;

        activity.contentImage.setLayoutParams(params);
        // Removing itself makes this a one-shot, and returning true lets the current draw go
        // ahead.
        activity.frameContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
