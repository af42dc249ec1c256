/*
 * Runs once before the title is first drawn. It moves the second-level title down by the status
 * bar height, makes the title background tall enough to cover both the title and the status bar,
 * and then unregisters itself.
 */
package com.talravo.movie.base;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class BaseActivityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BaseActivity activity;

    BaseActivityPreDrawListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        RelativeLayout.LayoutParams statusBarLayoutParams = (RelativeLayout.LayoutParams) activity.secondLevelTitleLayout.getLayoutParams();
        statusBarLayoutParams.setMargins(0, activity.statusBarHeight, 0, 0);
        activity.secondLevelTitleLayout.setLayoutParams(statusBarLayoutParams);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.titleBgPicLayout.getLayoutParams();
        // Uses the height set in the layout params. For example, a 144px title under a 72px status
        // bar gives a 216px background.
        int secondLevelTitleLayoutHeight=statusBarLayoutParams.height;
        int statusBarHeight=activity.statusBarHeight;
        layoutParams.height=secondLevelTitleLayoutHeight+statusBarHeight;
        activity.titleBgPicLayout.setLayoutParams(layoutParams);
        // Removing itself stops the margin and height from being set again on every frame;
        // returning true lets the draw go ahead.
        activity.titleContent.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
