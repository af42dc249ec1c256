/*
 * Handler that starts the popup container's fade-in animation when it receives message 998.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

class PopAnimationHandler extends Handler {

    final OrderPopWindowActivity activity;

    PopAnimationHandler(OrderPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only what 998 is handled, and any other message is ignored.
            case 998:
                activity.containerLayout.startAnimation(activity.fadeInAnimation);
                break;
        }
    }
}
