/*
 * Popup dismiss listener that hides sharePopBg once sharePopup is no longer showing.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.PopupWindow;

class MovieDismissListener implements PopupWindow.OnDismissListener {

    final MovieActivity activity;

    MovieDismissListener(MovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (!activity.sharePopup.isShowing()) {
            activity.sharePopBg.setVisibility(View.GONE);
        }
    }
}
