/*
 * Fades the pop-up out when the shaded area around it is tapped. Taps that ClickThrottle counts as
 * rapid repeats are ignored.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.utils.ClickThrottle;

class NotifyOutsideClickListener
        implements View.OnClickListener {

    final NotifyHandler notifyHandler;

    NotifyOutsideClickListener(
            final NotifyHandler notifyHandler_) {
        notifyHandler = notifyHandler_;
    }

    @Override
    public void onClick(final View v) {

        if (!ClickThrottle.isRapidClick()) {
            // This only starts the animation; it does not finish the activity.
            notifyHandler.activity.frameContainer.startAnimation(notifyHandler.activity.fadeOutAnim);
        }
    }
}
