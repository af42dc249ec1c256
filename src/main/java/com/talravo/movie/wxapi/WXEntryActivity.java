/*
 * Receives WeChat SDK callbacks for sharing and login, and turns them into toasts and local
 * broadcasts. A share reply sends a share broadcast. A login reply carries an authorization code,
 * which is exchanged for an access token and openid and then for the user's info, through two
 * chained HTTP requests. Each request's reply comes back through WXEntryHandler, which calls
 * fetchUserInfo and then onUserInfoResult, and the parsed user info goes out in a login broadcast.
 */
package com.talravo.movie.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talravo.movie.R;
import com.talravo.movie.login.HttpStringTask;
import com.talravo.movie.login.WeChatUserInfo;
import com.talravo.movie.utils.ToastUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登陆的回调
 */
public class WXEntryActivity extends com.umeng.socialize.h.b.a_2 implements IWXAPIEventHandler {


    private String code;

    private LocalBroadcastManager broadcastManager;

    /**
     * Bound to this activity so that the HTTP tasks started below deliver their replies back into
     * fetchUserInfo and onUserInfoResult.
     */
    private Handler handler = new WXEntryHandler(this);

    @Override
    public void onReq(BaseReq baseReq) {
        // No request type has its own case, so requests from WeChat are ignored and only responses
        // are acted on.
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";

        // Cleared on each response so that a code from an earlier login can't carry into this one.
        code = "";

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A successful reply that is not a share is taken to be a login reply and is cast
                // to SendAuth.Resp to read its code.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    result = "微信分享成功";
                    sendShareBroadcast();
                } else {
                    result = getResources().getString(R.string.errcode_success);
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    code = authResp.code;
                    if (!TextUtils.isEmpty(code)) {
                        // Exchanges the authorization code for a token. The 1 matches the
                        // WXEntryHandler case that passes the JSON reply on to fetchUserInfo.
                        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                                "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
                        new HttpStringTask().execute(url, 1, handler);
                    } else {
                        result = "获取code失败";
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getResources().getString(R.string.errcode_cancel);
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = getResources().getString(R.string.errcode_deny);
                finish();
                break;
            default:
                result = getResources().getString(R.string.errcode_unknown);
                finish();
                break;
        }

        // Runs after every branch, including the ones that already called finish, and the chosen
        // result text is shown afterwards.
        finish();
        ToastUtils.showToast(result);
    }

    /**
     * Called by WXEntryHandler with the parsed user-info reply. A non-empty openid counts as
     * success and is broadcast; an empty one shows a failure toast. Both paths close the activity.
     */
    final void onUserInfoResult(Message msg, WeChatUserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.openId)) {
            sendLoginBroadcast(userInfo);
            finish();
        } else {
            ToastUtils.showToast("获取用户信息失败");
            finish();
        }
    }

    /**
     * Reads openid and access_token from the token reply with optString, which gives an empty
     * string for a missing key. An empty openid ends the chain with a toast. Otherwise it requests
     * the user info, and the 2 sends that reply to onUserInfoResult.
     */
    void fetchUserInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            String openId = jsonObject.optString("openid");
            String accessToken = jsonObject.optString("access_token");

            if (!TextUtils.isEmpty(openId)) {
                String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                        accessToken, openId);
                new HttpStringTask().execute(url, 2, handler);
            } else {
                ToastUtils.showToast("获取openId失败");
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The broadcast manager is fetched once, on first use, and then reused by both broadcast
     * methods.
     */
    private void sendLoginBroadcast(WeChatUserInfo userInfo) {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(this);
        }
        Intent intent = new Intent("com.talravo.movie.WXLOGINBROADCAST");
        // The whole WeChatUserInfo object travels in the wxuserinfo extra of the login action.
        intent.putExtra("wxuserinfo", userInfo);
        broadcastManager.sendBroadcast(intent);

    }

    private void sendShareBroadcast() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(this);
        }
        // The share broadcast has no extras, so the action alone signals a successful share.
        Intent intent = new Intent("com.talravo.movie.WXSHAREBROADCAST");
        broadcastManager.sendBroadcast(intent);
    }
}
