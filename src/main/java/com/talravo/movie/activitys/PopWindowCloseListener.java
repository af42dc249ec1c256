/*
 * Fades the pop-up out when its close button is tapped. Unlike the outside-tap listener, it
 * applies no rapid-click check.
 */
package com.talravo.movie.activitys;

import android.view.View;

class PopWindowCloseListener
        implements View.OnClickListener {

    final NotifyHandler notifyHandler;

    PopWindowCloseListener(
            final NotifyHandler notifyHandler_) {
        notifyHandler = notifyHandler_;
    }

    @Override
    public void onClick(final View v) {
        notifyHandler.activity.frameContainer.startAnimation(notifyHandler.activity.fadeOutAnim);
    }
}
