/*
 * Once, before the first draw, moves StagePhotoDetailActivity2's title below the status bar. It
 * also grows the title content area by the status bar height.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 顶部避开状态栏
 */
class StagePhotoTopLayoutListener
        implements ViewTreeObserver.OnPreDrawListener {

    final StagePhotoDetailActivity2 activity;

    StagePhotoTopLayoutListener(
            final StagePhotoDetailActivity2 activity_) {
        activity = activity_;
    }

    @Override
    public boolean onPreDraw() {
        final int stateBar = activity.getStatusBarHeight();

        final RelativeLayout.LayoutParams mTTitleParam =
                (RelativeLayout.LayoutParams) activity.titleLayout.getLayoutParams();
        // A top margin equal to the status bar height keeps the title out from under it.
        mTTitleParam.setMargins(0, stateBar, 0, 0);
        activity.titleLayout.setLayoutParams(mTTitleParam);

        final RelativeLayout.LayoutParams title_paramLinear_layoutParams =
                (RelativeLayout.LayoutParams) activity.titleContentLayout.getLayoutParams();
        // Height is read here because layout has already run. For example, a 72 px status bar and
        // a 120 px area give 192 px.
        title_paramLinear_layoutParams.height = stateBar + activity.titleContentLayout.getHeight();
        activity.titleContentLayout.setLayoutParams(title_paramLinear_layoutParams);

        // Removing the listener stops each later draw from adding the status bar height again.
        activity.titleContentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
