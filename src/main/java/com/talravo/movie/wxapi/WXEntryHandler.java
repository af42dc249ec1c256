/*
 * Routes the replies of the two login HTTP requests back into WXEntryActivity by message code.
 * Code 1 passes the token JSON to fetchUserInfo, and code 2 parses the user-info JSON and passes
 * it to onUserInfoResult. Any other code is ignored.
 */
package com.talravo.movie.wxapi;

import android.os.Handler;
import android.os.Message;

import com.talravo.movie.login.WeChatUserInfo;

class WXEntryHandler extends Handler {

    final WXEntryActivity activity;

    WXEntryHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String json = (String) msg.obj;
                activity.fetchUserInfo(json);
                break;
            case 2:
                WeChatUserInfo userInfo = WeChatUserInfo.parse((String) msg.obj);
                activity.onUserInfoResult(msg, userInfo);
                break;
        }
    }

}
