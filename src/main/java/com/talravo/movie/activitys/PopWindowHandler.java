/*
 * Drives PopWindowActivity's pop-up from the main-thread message queue. Code 110 starts the
 * frame's fade-in, and 998 restarts the notification thread with the activity's current item and
 * flag; other codes are ignored.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

class PopWindowHandler
        extends Handler {

    final PopWindowActivity activity;

    PopWindowHandler(
            final PopWindowActivity activity_) {
        activity = activity_;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 110:
                activity.frameContainer.startAnimation(activity.fadeInAnim);
                break;
            case 998:
                activity.startNotifyThread(activity.notifyItem,activity.flag);

                break;

        }
    }
}
