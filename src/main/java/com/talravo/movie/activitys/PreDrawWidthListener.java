/*
 * One-time pre-draw listener that splits the screen width evenly between the courier and pickup
 * method views. It then removes itself from the container's observer.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class PreDrawWidthListener implements ViewTreeObserver.OnPreDrawListener {

    final PerformConfirmOrderActivity activity;

    PreDrawWidthListener(PerformConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // This is the display width in pixels. Each view gets half by integer division, so 1080
        // gives 540 and 1081 also gives 540.
        int end = activity.getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams kuaidiParam = (LinearLayout.LayoutParams) activity.kuaiDiMethodView.getLayoutParams();
        kuaidiParam.width = end / 2;
        activity.kuaiDiMethodView.setLayoutParams(kuaidiParam);

        LinearLayout.LayoutParams zisuParam = (LinearLayout.LayoutParams) activity.liveMethodView.getLayoutParams();
        zisuParam.width = end / 2;
        activity.liveMethodView.setLayoutParams(zisuParam);
        // Removing the listener makes the resize happen only once.
        activity.obtainTicketMethodContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels the current draw, so the next pass uses the new widths.
        return false;
    }
}
