/*
 * A Runnable that, each time it runs, sends message 124 to the given handler. NotifyHandler treats
 * 124 as the signal to fill in and wire up the pop-up.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

class NotifyDelayTask
        implements Runnable {

    final PopWindowActivity activity;
    final Handler handler;

    NotifyDelayTask(
            final PopWindowActivity activity_,
            final Handler handler_) {
        activity = activity_;
        handler = handler_;
    }

    @Override
    public void run() {
        // obtainMessage takes a pooled Message already targeted at this handler.
        final Message msg = handler.obtainMessage();
        msg.what = 124;
        handler.sendMessage(msg);
    }
}
