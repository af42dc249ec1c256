/*
 * One-shot pre-draw hook on NewMyOrderActivity. It sets the tab indicator's width to
 * filmTicketButton's measured width, then unregisters itself.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class OrderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NewMyOrderActivity activity;

    OrderPreDrawListener(final NewMyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.tabIndicator.getLayoutParams();
        // OrderPageChangeListener multiplies this indicator width to place the indicator while the
        // pager scrolls.
        params.width = activity.filmTicketButton.getWidth();
        activity.tabIndicator.setLayoutParams(params);
        activity.filmTicketButton.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels the current frame, so the next frame draws with the resized
        // indicator.
        return false;
    }
}
