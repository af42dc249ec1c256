/*
 * Handler for MovieSelectSeatActivity whose switch has only a default case. Every message goes to
 * the base class and is otherwise ignored.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

class SelectSeatHandler extends Handler {
    final MovieSelectSeatActivity activity;

    SelectSeatHandler(final MovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                break;
        }
    }
}
