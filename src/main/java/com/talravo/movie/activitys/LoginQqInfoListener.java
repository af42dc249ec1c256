/*
 * Listener for the QQ profile response. When the integer read from the response is 0, it parses
 * the profile using the open id held by the activity's Tencent instance. It then sends request 36,
 * with the open id, nickname and figure URL built into parameters by buildThirdParams, and the
 * reply goes to the activity's handler.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.login.QqUserInfo;
import com.talravo.movie.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class LoginQqInfoListener implements IUiListener {

    final LoginActivity activity;

    LoginQqInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // An exception from the cast, the parsing or the request is caught and ignored. onError
        // and onCancel also do nothing.
        try {
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.getInt("") == 0) {
                QqUserInfo qqUserInfo = QqUserInfo.parse(jsonResponse, activity.tencent.getOpenId());
				RequestHelper.request(activity, 36, activity.handler,
						activity.buildThirdParams(qqUserInfo.openId, qqUserInfo.nickname, qqUserInfo.figureUrl));
            } else {
                ToastUtils.showToast("");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }
}
