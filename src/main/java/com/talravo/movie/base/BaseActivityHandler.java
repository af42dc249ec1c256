/*
 * Forwards every message it receives to the owning activity's handleMessage, so subclasses handle
 * messages by overriding that method.
 */
package com.talravo.movie.base;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
