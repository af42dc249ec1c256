/*
 * Listener for the QQ login callback. When the integer read first from the JSON response is 0, it
 * stores the open id, the access token and its expiry on the activity's Tencent instance, then
 * calls fetchQqUserInfo. Errors show a toast, and cancelling does nothing.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class LoginQqAuthListener implements IUiListener {

    final LoginActivity activity;

    LoginQqAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // Any exception, including a response that is not a JSONObject or a missing field, is
        // caught and ignored, so no token is set and no profile request is made.
        try {
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.getInt("") == 0) {
                String openId = jsonResponse.getString("openid");
                String accessToken = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");
                activity.tencent.setOpenId(openId);
                activity.tencent.setAccessToken(accessToken, expires);
                activity.fetchQqUserInfo();
            } else {
                ToastUtils.showToast("");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(UiError e) {
        ToastUtils.showToast("");
    }

    @Override
    public void onCancel() {
    }
}
