package com.talravo.movie.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.login.WeChatUserInfo;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

/**
 * 登录：手机号 + 短信验证码，或微信、QQ、小米账号登录；成功后返回 RESULT_OK
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    View loginTitleContent;
    Tencent tencent;
    com.xiaomi.account.openauth.o xiaomiAuthClient;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private CodeCountDownTimer codeTimer;
    private IWXAPI wxApi;
    private BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WeChatUserInfo info = (WeChatUserInfo) intent.getSerializableExtra("wxuserinfo");
            RequestHelper.request(LoginActivity.this, 36, handler, buildThirdParams(info.openId, info.nickname, info.headImgUrl));
        }
    };

    @Override
    public void initViews() {
        setContentView(R.layout.activity_login);
        loginTitleContent = findViewById(R.id.login_title_content);
        loginTitleContent.getViewTreeObserver().addOnPreDrawListener(new LoginLayoutPreDrawListener(this));
        phoneEdit = (EditText) findViewById(R.id.login_phone_edit);
        codeEdit = (EditText) findViewById(R.id.login_code_edit);
        getCodeButton = (TextView) findViewById(R.id.login_get_code_btn);
        phoneEdit.setOnFocusChangeListener(new LoginHintFocusListener(this));
        codeEdit.setOnFocusChangeListener(new LoginHintFocusListener(this));
        int[] buttons = {R.id.login_close_btn, R.id.login_get_code_btn, R.id.login_submit_btn, R.id.login_wx_btn,
                R.id.login_qq_btn, R.id.login_xiaomi_btn};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxLoginReceiver,
                new IntentFilter("com.talravo.movie.WXLOGINBROADCAST"));
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString();
        switch (v.getId()) {
            case R.id.login_close_btn:
                finishWithAnimation();
                break;
            case R.id.login_get_code_btn: {
                if (!ReportActivity.processString(phone)) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", MyApplication.currentUser.uid);
                params.put("phone", phone);
                RequestHelper.request(this, 108, handler, params);
                codeTimer.start();
                break;
            }
            case R.id.login_submit_btn: {
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("手机号不能为空");
                    return;
                }
                if (!ReportActivity.processString(phone)) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("验证码不能为空");
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", MyApplication.currentUser.uid);
                params.put("phone", phone);
                params.put("code", code);
                RequestHelper.request(this, 109, handler, params);
                showProgressDialog("");
                break;
            }
            case R.id.login_wx_btn:
                if (wxApi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast("请先安装微信");
                }
                break;
            case R.id.login_qq_btn:
                tencent.login(this, "all", new LoginQqAuthListener(this));
                break;
            case R.id.login_xiaomi_btn:
                new LoginOpenAuthTask(this, new com.xiaomi.account.openauth.XiaomiOAuthorize().startGetAccessToken(this), 1)
                        .execute();
                break;
        }
    }

    void fetchQqUserInfo() {
        new com.tencent.connect.UserInfo(this, tencent.getQQToken()).getUserInfo(new LoginQqInfoListener(this));
    }

    HashMap<String, Object> buildThirdParams(String openId, String nickname, String headUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.currentUser.uid);
        params.put("openid", openId);
        params.put("nickname", nickname);
        params.put("headimgurl", headUrl);
        return params;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 108:
                if ((int) msg.obj == 200) {
                    codeEdit.requestFocus();
                } else {
                    codeTimer.cancel();
                    codeTimer.onFinish();
                    ToastUtils.showToast("验证码发送失败");
                }
                break;
            case 109:
            case 36:
                dismissProgressDialog();
                UserInfo user = (UserInfo) msg.obj;
                if (user != null && "0".equals(user.error)) {
                    MyApplication.onUserInfoLoaded(msg);
                    setResult(RESULT_OK);
                    String to = getIntent().getStringExtra("to");
                    if ("NewLightApp".equals(getIntent().getStringExtra("from")) && to != null) {
                        startActivity(new Intent().setClassName(this, "com.talravo.movie.activitys." + to));
                    }
                    finishWithAnimation();
                } else {
                    ToastUtils.showToast(getString(R.string.login_error_msg));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        codeTimer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxLoginReceiver);
        super.onDestroy();
    }

    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(R.string.label_get_code);
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            getCodeButton.setText(millisUntilFinished / 1000 + "");
        }
    }
}
