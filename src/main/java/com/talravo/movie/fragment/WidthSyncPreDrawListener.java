/*
 * Before the header draws, copies the right line's width setting onto the left line so both match,
 * then unregisters itself.
 */
package com.talravo.movie.fragment;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class WidthSyncPreDrawListener implements ViewTreeObserver.OnPreDrawListener{

    final MainFragment fragment;

    WidthSyncPreDrawListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // 同步headerLeftLine和headerRightLine的宽度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.headerRightLine.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) fragment.headerLeftLine.getLayoutParams();
        layoutParams2.width = layoutParams.width;
        // The params were changed in place, so a layout request is needed for the new width to
        // apply.
        fragment.headerLeftLine.requestLayout();
        fragment.headerRightLine.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
