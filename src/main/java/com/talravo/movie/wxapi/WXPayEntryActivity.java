/*
 * Receives the result of a WeChat payment, shows a toast, and broadcasts the result code locally
 * before closing. The SDK is handed the launching intent in onCreate and any later intent in
 * onNewIntent, which also replaces the stored intent. Responses of other types are ignored. The
 * back key is swallowed, so the screen closes only through a handled result.
 */
package com.talravo.movie.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.talravo.movie.R;
import com.talravo.movie.utils.ToastUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    private LocalBroadcastManager broadcastManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Hands the launching intent to the SDK with this activity as the callback target for
        // onReq and onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the most recent delivery before the SDK reads it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Every listed code except ERR_OK shows the same failure toast, so receivers tell the
            // failures apart only by the broadcast code. Codes that are not listed produce no
            // toast or broadcast.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.showToast("支付失败");
                    sendPayResultBroadcast(resp.errCode);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.showToast("支付成功");
                    sendPayResultBroadcast(resp.errCode);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    ToastUtils.showToast("支付失败");
                    sendPayResultBroadcast(resp.errCode);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showToast("支付失败");
                    sendPayResultBroadcast(resp.errCode);
                    finish();
                    break;
            }
        }
    }

    /**
     * Receivers get the raw errCode as the int data extra. The manager is created on first use and
     * then reused.
     */
    private void sendPayResultBroadcast(int errCode) {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(this);
        }

        Intent intent = new Intent("com.talravo.movie.LOCALWXBROADCAST");
        intent.putExtra("data", errCode);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it can't close the screen while the payment
        // result is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
