/*
 * Sizes the activity's image once, just before its first draw, so its width matches the scroll
 * view and its height is that width times designWidth divided by designHeight. The listener then
 * unregisters itself.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class ActionDetailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ActionDetailActivity activity;

    ActionDetailPreDrawListener(ActionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.imageView.getLayoutParams();
        layoutParams.width = activity.scrollView.getWidth();
        // For example, a 1000 px wide scroll view with designWidth 3 and designHeight 2 gives a
        // height of 1500 px.
        layoutParams.height = (int) (layoutParams.width * activity.designWidth / activity.designHeight);
        activity.imageView.setLayoutParams(layoutParams);
        // Removing the listener makes this a one-shot resize, and returning true lets the current
        // draw go ahead.
        activity.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
