/*
 * Dismiss listener for the share popup that hides the sharePopBg view once the popup is no longer
 * showing.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.PopupWindow;

class OrderPopupDismissListener2 implements PopupWindow.OnDismissListener {

    final OrderActivity activity;

    OrderPopupDismissListener2(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // If the popup is showing again, the background stays visible.
        if (!activity.sharePopupWindow.isShowing()) activity.sharePopBg.setVisibility(View.GONE);
    }
}
