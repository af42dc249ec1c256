/*
 * Forwards every message it receives to the owning fragment's handleMessage, so subclasses handle
 * messages by overriding it.
 */
package com.talravo.movie.base;

import android.os.Handler;
import android.os.Message;

class BaseFragmentHandler extends Handler {
    final BaseFragment fragment;

    BaseFragmentHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.handleMessage(msg);
    }
}
