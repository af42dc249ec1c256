/*
 * Once, before the first draw, moves StagePhotoDetailActivity2's exit button below the status bar.
 * It also grows the exit layout by the same height.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 避开状态栏
 */
class StagePhotoBottomLayoutListener
        implements ViewTreeObserver.OnPreDrawListener {

    final StagePhotoDetailActivity2 activity;

    StagePhotoBottomLayoutListener(
            final StagePhotoDetailActivity2 activity_) {
        activity = activity_;
    }

    @Override
    public boolean onPreDraw() {
        // Despite its name, this holds the status bar height used for both adjustments.
        final int bottomState = activity.getStatusBarHeight();

        final RelativeLayout.LayoutParams buttonLayoutParams =
                (RelativeLayout.LayoutParams) activity.exitButton.getLayoutParams();
        buttonLayoutParams.setMargins(0, bottomState, 0, 0);
        activity.exitButton.setLayoutParams(buttonLayoutParams);

        final RelativeLayout.LayoutParams bottom_paramLinear_layoutParams =
                (RelativeLayout.LayoutParams) activity.exitLayout.getLayoutParams();
        // getHeight is valid here because pre-draw follows layout. For example, a 72 px status bar
        // and a 150 px layout give 222 px.
        bottom_paramLinear_layoutParams.height = bottomState + activity.exitLayout.getHeight();
        activity.exitLayout.setLayoutParams(bottom_paramLinear_layoutParams);

        // Without this removal, each later draw would add the status bar height again.
        activity.exitLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
