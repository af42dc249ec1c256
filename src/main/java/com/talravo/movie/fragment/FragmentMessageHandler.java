/*
 * Handles MainFragment messages: message 0 rechecks login with an empty argument unless
 * hasLoginError is set, and every other message is ignored.
 */
package com.talravo.movie.fragment;

import android.os.Handler;
import android.os.Message;

class FragmentMessageHandler extends Handler{

    final MainFragment fragment;

    FragmentMessageHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            if (!fragment.hasLoginError) {
                fragment.checkLoginStatus("");
            }
            break;
        }
    }
}
