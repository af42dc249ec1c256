/*
 * Dismiss listener for the picker popup that sets the confirmation window's alpha back to fully
 * opaque, 1.0.
 */
package com.talravo.movie.activitys;

import android.widget.PopupWindow;

class PickerDismissListener implements PopupWindow.OnDismissListener {

    final PerformConfirmOrderActivity activity;

    PickerDismissListener(PerformConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0f);
    }
}
