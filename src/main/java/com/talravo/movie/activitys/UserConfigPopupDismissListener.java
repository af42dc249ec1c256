/*
 * On popup dismissal, sets the activity window's alpha back to 1.0, fully opaque, in the same way
 * as UserConfigDismissListener.
 */
package com.talravo.movie.activitys;

import android.widget.PopupWindow;

class UserConfigPopupDismissListener implements PopupWindow.OnDismissListener {

    final UserConfigActivity activity;

    UserConfigPopupDismissListener(UserConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0F);
    }

}
