package com.talravo.movie.ext.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.utils.AdBlocker;
import com.talravo.movie.utils.ToastUtils;

public class ThirdLoginActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout errorContainer;
    private Button retryButton;
    private WebView webView;
    private ImageView closeButton;
    private String loginUrl;
    private String redirectPrefix;
    int channel;
    private String progressScript, loginScript;
    private RotateAnimation refreshAnimation;
    private String title;
    private String typeName;
    private TextView topBar;
    private final int MSG_SAVE_LOGIN = 9999;
    private final int MSG_SHOW_WEBVIEW = 9997;
    private final int MSG_RELOAD = 9996;
    int reloadCount = 0;
    String jsValue, accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(lp);
        setMenuButtonIcon(R.drawable.selector_btn_exit, null);
        setBackButtonIcon(R.drawable.selector_btn_refresh, null);
        menuLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        titleView.setVisibility(View.VISIBLE);
        loginUrl = getIntent().getStringExtra("url");
        redirectPrefix = getIntent().getStringExtra("redirect");
        channel = getIntent().getIntExtra("channel", -1);
        progressScript = getIntent().getStringExtra("getphone");
        loginScript = getIntent().getStringExtra("login");
        title = getIntent().getStringExtra("title");
        typeName = getIntent().getStringExtra("typename");
        setTitle(title);
        webView.loadUrl(loginUrl);
        if (!TextUtils.isEmpty(typeName)) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setText("请先登录" + typeName + "再购票");
        } else {
            topBar.setVisibility(View.GONE);
        }
        handler.sendEmptyMessageDelayed(9998, 1500);
    }

    @Override
    public void initViews() {
        View contentView = View.inflate(this, R.layout.activity_third_login, null);
        webView = (WebView) contentView.findViewById(R.id.login_webview);
        topBar = (TextView) contentView.findViewById(R.id.login_activity_top_bar);
        errorContainer = (LinearLayout) contentView.findViewById(R.id.web_error_container);
        retryButton = (Button) contentView.findViewById(R.id.web_error_retry);
        retryButton.setOnClickListener(this);
        configureWebView();

        if (getIntent() == null) {
            finish();
        }
        contentContainer.addView(contentView);
    }

    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(dir);
        webView.getSettings().setAppCacheEnabled(true);
        String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new JsHelper(), "pp");
        webView.setWebViewClient(new LoginWebViewClient());
        webView.setWebChromeClient(new LoginChromeClient());
    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeButton)) {
            setResult(Activity.RESULT_FIRST_USER + 1);
            finish();
        } else if (v.equals(retryButton)) {
            errorContainer.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(loginUrl);
        } else if (v.equals(backLayout)) {
            refreshAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.animation_rotate);
            backButton.startAnimation(refreshAnimation);
            webView.reload();
        } else if (v.equals(menuLayout)) {
            setResult(Activity.RESULT_FIRST_USER + 1);
            finish();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9998:
                if (channel == 2) {
                    ToastUtils.showToast("手机号快捷登录");
                }
                break;
            case MSG_RELOAD:
                webView.reload();
                reloadCount++;
                break;
            case MSG_SHOW_WEBVIEW:
                dismissProgressDialog();
                webView.setVisibility(View.VISIBLE);
                break;
            case MSG_SAVE_LOGIN:

                if (channel != 1) {
                    AdBlocker.getInstance(ThirdLoginActivity.this).injectInto(webView);
                }
                handler.sendEmptyMessageDelayed(MSG_SHOW_WEBVIEW, 500);
                break;
        }
    }


    class LoginWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            handler.sendEmptyMessageDelayed(MSG_SAVE_LOGIN, 1000);
            if (url.startsWith(redirectPrefix)) {
                try {
                    ThirdLoginActivity.this.setVisible(false);
                } catch (Exception e) {
                }
                processString(url);
            }


            if (url.equals(loginUrl)) {
                if (!TextUtils.isEmpty(loginScript)) {
                    view.loadUrl("javascript:" + loginScript);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webView.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webView.setVisibility(View.INVISIBLE);
            showProgressDialog("加载中...");
            super.onPageStarted(view, url, favicon);
        }
    }

    class JsHelper {
        @JavascriptInterface
        public void show(String str) {
            jsValue = str;
        }
    }

    class LoginChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (!TextUtils.isEmpty(progressScript)) {
                view.loadUrl("javascript:" + progressScript);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private void processString(String cookies) {
        new CookieCheckThread(ThirdLoginActivity.this, cookies).start();
    }

    void finishWithResult(boolean ok) {
        handler.post(new LoginFinishRunnable(this, ok));
    }

    @Override
    public void finish() {
        super.finish();
    }

}
