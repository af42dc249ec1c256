/*
 * When the popup closes, sets the activity window's alpha back to 1.0, which is fully opaque.
 */
package com.talravo.movie.activitys;

import android.widget.PopupWindow;

class UserConfigDismissListener implements PopupWindow.OnDismissListener {

    final UserConfigActivity activity;

    UserConfigDismissListener(UserConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0F);
    }

}
