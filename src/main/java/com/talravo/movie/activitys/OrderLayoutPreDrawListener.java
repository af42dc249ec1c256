/*
 * One-shot pre-draw hook on NewOrderActivity. It moves titleContainer and bottomBgView down by the
 * status bar height, then unregisters itself.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class OrderLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NewOrderActivity activity;

    OrderLayoutPreDrawListener(final NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.titleContainer.getLayoutParams();
        // Both views get the same top margin. Example: a status bar height of 72 gives each view a
        // top margin of 72.
        int statusBarHeight = activity.getStatusBarHeight();
        params.setMargins(0, statusBarHeight, 0, 0);
        activity.titleContainer.requestLayout();
        RelativeLayout.LayoutParams emptyViewParams = (RelativeLayout.LayoutParams) activity.bottomBgView
                .getLayoutParams();
        emptyViewParams.setMargins(0, statusBarHeight, 0, 0);
        activity.bottomBgView.requestLayout();
        // Removing itself means the margins are applied only once. Returning false cancels this
        // frame, so the next one is drawn with the new layout.
        activity.titleContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
