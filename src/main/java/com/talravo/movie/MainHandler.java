/*
 * Receives the replies to the requests MyApplication sends. A login error retries the user request
 * at most three times, while a user reply (what 2) resets the retry count, replaces and persists
 * the current user, and a status reply (what 23) stores its text.
 */
package com.talravo.movie;

import android.os.Handler;
import android.os.Message;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.utils.UserSessionUtils;

final class MainHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case RequestHelper.ERROR_LOGIN_WHAT: {
                // retryCount is 0 before the first failure, so failures at counts 0, 1 and 2 each
                // send one more request, and the fourth failure in a row stops retrying.
                if (MyApplication.retryCount < 3) {
                    MyApplication.retryCount++;
                    MyApplication.requestUserInfo();
                }
                break;
            }

            // Two is the code that requestUserInfo passes to RequestHelper.request.
            case 2: {
                MyApplication.retryCount = 0;
                MyApplication.currentUser = (UserInfo) msg.obj;
                UserSessionUtils.saveUser(MyApplication.currentUser);
                MyApplication.saveUserInfo();
                break;
            }

            case 23: {
                MyApplication.statusText = (String) msg.obj;
                break;
            }

            default:
                break;
        }
    }
}
