/*
 * Hosts a ticket-purchase web page in a WebView, follows its navigation to detect when payment
 * ends, and hands a result URL back to the caller through setResult. onCreate reads the start URL
 * and purchase parameters from the launching Intent, sets up the WebView with the "pp" JavaScript
 * bridge, PlayerWebClient and a progress chrome client, and then loads the page. PlayerWebClient
 * records history, pulls order and trade numbers out of finished URLs according to channelId, and
 * calls finishWithResult or finishWithUrl, where the finished flag stops the result being set
 * twice. The login, phone and share dialogs and the RequestHelper calls report back through
 * mainHandler. For channel 1, a Timer polls the order query until finish cancels it.
 */
package com.talravo.movie.other;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.ReportActivity;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.ticket.impl.ChannelCache;
import com.talravo.movie.ext.ticket.impl.HttpClient2;
import com.talravo.movie.ext.ticket.impl.RequestSigner;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.utils.PayUrlMatcher;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ShareHelper;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.UrlRouter;
import com.talravo.movie.utils.UserSessionUtils;
import com.talravo.movie.widget.ClearButtonWatcher;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewLightAppPlayer extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private ImageView logoView;
    private ImageView refreshButton;
    /**
     * Kept as a field so onActivityResult can fetch the chooser's pending upload callback and
     * answer it.
     */
    ProgressWebChromeClient fileChooserChrome;

    private LinearLayout backButton5;
    private LinearLayout exitButton;
    /**
     * Sent as "file" only in buildEventParams type 2.
     */
    String uploadFile;
    /**
     * Used as the "cookie" event parameter in buildEventParams type 4 and as the request cookies
     * in queryOrderStatus.
     */
    String cookie;
    private TextView middleTitleView;

    private LinearLayout shareButtonLayout;
    private ProgressBar progressBar;
    WebView webView;

    /**
     * Last URL handed to handlePayPage.
     */
    String pageUrl;

    /**
     * Read from the "channelId" extra, with -1 when it is absent. It picks the channel branches: 1
     * polls orders and reads alipay_trade_no, 4 extracts an order id, 5 gates the page behind
     * login, and 7 forces a pay-back URL and reads tradeNo.
     */
    int channelId;

    /**
     * Overlay inflated in initViews. While it is visible it takes taps and opens the login or
     * phone dialog instead of letting them reach the page.
     */
    private View hiddenView;

    private int pageIndex;

    /**
     * Set in onPageStarted to the URL that is starting to load.
     */
    private String currentUrl;

    private LinearLayout bottomLayout2;

    private LinearLayout centerLayout;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    /**
     * Start URL from the Intent. handleBackPress never navigates back while the current page
     * equals it.
     */
    private String url;
    /**
     * An empty string means no back-navigation reference yet. It is filled either from the last
     * history entry on the first touch or back press, or from the first finished page that is not
     * the start URL.
     */
    private String lastUrl = "";

    /**
     * Every URL passed to shouldOverrideUrlLoading, appended in order. handleBackPress pops
     * trailing entries that do not start with "http".
     */
    private List<String> urlHistory = new ArrayList<String>();

    private List<String> pendingUrls = new ArrayList<String>();

    /**
     * Goes from 0 to 1 on the first ACTION_DOWN only, so the touch-driven lastUrl snapshot happens
     * once.
     */
    private int touchCount = 0;
    private SharedPreferences prefs = null;
    private Boolean finishOnPay = false;
    String shareIconUrl = "http://pp.myapp.com/ma_icon/0/icon_12095650_1447061171/96";

    private String titleText = "";

    /**
     * From the "watchpay" extra. When it is false, onPageFinished never finishes the activity on
     * pay-back or success URLs.
     */
    private boolean watchPay = false;

    /**
     * URL prefix from the "payback" extra, fixed for channel 7. Channel 4 uses it as the base of
     * the result URL.
     */
    private String payBackUrl = null;
    FrameLayout titleContainer;

    private LinearLayout errorContainer;

    private Button retryButton;

    private PopupWindow popupWindow;
    private ImageView popBgView;

    private String lastPageUrl;

    //==============购票参数=====================
    private String movieId;//电影Id
    private String cityId;//城市Id
    private String cinemaId;//影院Id
    private String playId;//放映场次Id
    private String typeId;
    private String typeName;//类型名称
    //===============支付宝新增的两个参数================
    private String alipayTradeNo;//支付宝交易参数标识
    private String accountId;

    /**
     * Created only for channel 1. finish cancels it and sets it to null.
     */
    private Timer orderTimer;

    /**
     * Trade number taken from the first finished URL that carries it. The isEmpty checks in
     * onPageFinished keep that first value.
     */
    String tradeNo = null;
    /**
     * The what codes posted to mainHandler. Page checks use 9999, JS share content uses 9996 and
     * H5 share data uses 9995.
     */
    private final int MSG_PAGE_CHECK = 9999;
    private final int MSG_LOGIN_RESULT = 9997;
    private final int MSG_SHARE_CONTENT = 9996;
    private final int MSG_H5_SHARE = 9995;
    /**
     * Always the channel 5 ApiConfig, whatever channelId is. handlePayPage and onPageFinished test
     * URLs against its successPrefix and failPrefix.
     */
    private ApiConfig channelConfig;
    /**
     * Stays empty until a channel 4 pay page finishes loading; finishWithResult appends it to
     * payBackUrl.
     */
    private String orderId = "";
    /**
     * Bound to this activity. It receives RequestHelper results and the delayed messages posted
     * from the web client and the JS bridge, so their work runs on the main thread.
     */
    Handler mainHandler = new PlayerMessageHandler(this);
    private Dialog loginDialog;
    RelativeLayout clearAllPhoneButton;
    RelativeLayout clearAllPhoneDialogButton;
    EditText captchaInput;
    EditText phoneInput;
    private TextView captchaButton;
    /**
     * Filled by handlePayPage from the "pfparam" query parameter. A URL without it leaves the
     * value null, and since isEmpty treats null as empty, later pages are checked again.
     */
    String pfParam = "";
    /**
     * Set by formatShortPhone when the input length is one it splits.
     */
    private boolean phoneMasked = false;
    /**
     * Expected length of a full phone number. formatPhone and formatShortPhone derive their split
     * positions from it.
     */
    private final static int PHONE_LEN = 11; //手机号长度
    EditText phoneDialogInput;
    private TextView phoneDialogConfirmButton;
    private RelativeLayout phoneDialogCloseButton;
    private Dialog phoneDialog;
    private boolean initialized;
    /**
     * From the "needGetOrderFromH5" extra. When it is true, reaching the pay-back URL does not
     * finish the activity.
     */
    private boolean needOrderFromH5 = false;
    /**
     * Base64 copy of the page HTML, stored by showData once the page contains the order-info
     * block.
     */
    private String encodedPageHtml;
    int errorCount = 0;
    private String pendingPhone = "";

    private CaptchaTimer captchaTimer;

    /**
     * Set before request 151 is sent, so requestOrderInfo and showData trigger that request at
     * most once.
     */
    boolean orderRequested = false;

    /**
     * Counts showData calls whose HTML lacks the order-info block, and is reset to 0 when the
     * block appears.
     */
    int pollCount = 0;
    boolean loginShown = false;
    boolean extraRequested = false;
    /**
     * Passes the document's inner HTML to MyJavaScriptInterface.showData through the "pp" bridge
     * name registered in onCreate.
     */
    String injectScript = "(function(){\n" +
            "        window.pp.showData(document.documentElement.innerHTML);\n" +
            "})();";
    /**
     * Clicks the first element with the Modal__btn class on the page.
     */
    String clickScript = "document.getElementsByClassName('Modal__btn')[0].click();";

    /**
     * Guard for requestUserInfo. The refresh button case in onClick clears it so another user info
     * request can go out.
     */
    boolean refreshing = false;

    /**
     * Once this is true, requestOrderInfo does nothing.
     */
    boolean orderDone = false;

    /**
     * Makes sure setResult and finish run at most once across finishWithResult and finishWithUrl.
     */
    private boolean finished = false;

    /**
     * When this is true, handlePayPage starts the cookie check once, with payRequested as the
     * one-shot guard.
     */
    boolean needPayReturn = false;

    boolean payRequested = false;

    /**
     * Countdown shown on the captcha button. While it runs, onTick disables the button and shows
     * the whole seconds left, so 45500 ms left shows 45. onFinish makes the button clickable
     * again.
     */
    class CaptchaTimer extends CountDownTimer {

        public CaptchaTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            captchaButton.setText("");
            captchaButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            captchaButton.setClickable(false);
            captchaButton.setText(millisUntilFinished / 1000 + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent pixel format for the window that hosts the WebView.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Intent intent = getIntent();
        // Without an Intent there is no URL to load, so the activity closes before anything is
        // bound.
        if (intent == null) {
            finish();
            return;
        }
        // The channel 5 config is loaded for every channel, because handlePayPage and
        // onPageFinished read its prefixes.
        channelConfig = ChannelCache.getChannel(5);
        prefs = MyApplication.instance.getSharedPreferences("lightapp_dialog_state", Context.MODE_PRIVATE);
        url = intent.getStringExtra("url");
        String from = intent.getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            from = "";
        }
        needOrderFromH5 = intent.getBooleanExtra("needGetOrderFromH5", false);
        // An empty or missing URL closes the activity before any views are looked up.
        if (url == null || url.equals("")) {
            finish();
            return;
        }
        // A 60-second countdown ticking each second. It is created here so the send-captcha click
        // can start it.
        captchaTimer = new CaptchaTimer(60000, 1000);
        middleTitleView = (TextView) findViewById(R.id.tv_new_light_app_middle_title);
        exitButton = (LinearLayout) findViewById(R.id.iv_new_light_app_exit);
        backButton5 = (LinearLayout) findViewById(R.id.iv_new_light_app_back);

        refreshButton = (ImageView) findViewById(R.id.iv_new_light_app_refresh);
        shareButtonLayout = (LinearLayout) findViewById(R.id.h5_activity_share_btn_ll);
        // The share button is shown and wired only when the activity was opened from "banner" or
        // "action_center".
        if ("banner".equals(from) || "action_center".equals(from)) {
            shareButtonLayout.setOnClickListener(this);
            shareButtonLayout.setVisibility(View.VISIBLE);
        } else {
            shareButtonLayout.setVisibility(View.GONE);
        }
        shareFlagView = findViewById(R.id.share_popwindow_flag);
        shareBgView = findViewById(R.id.share_pop_window_bg);
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        popBgView = (ImageView) findViewById(R.id.cloud_app_pop_bg);
        titleContainer = (FrameLayout) findViewById(R.id.new_light_app_player2_title_content_rl);
        errorContainer = (LinearLayout) findViewById(R.id.web_error_container);
        retryButton = (Button) findViewById(R.id.web_error_retry);
        retryButton.setOnClickListener(this);
        // On KitKat and above the status bar turns translucent. TopMarginPreDrawListener gets the
        // status bar height, which is 0 if the reflection lookup fails, to push the title down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置沉浸式
            int flag = getStatusBarHeight(getBaseContext());
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置标题高度
            titleContainer.getViewTreeObserver().addOnPreDrawListener(new TopMarginPreDrawListener(this, flag));
        }
        exitButton.setOnClickListener(this);
        backButton5.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        progressBar.setProgress(0);

        webView = (WebView) findViewById(R.id.player_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The WebView database and geolocation data use the app-private "database" directory, and
        // the app cache uses "cache".
        String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setAppCacheEnabled(true);
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(appCachePath);
        // The app cache cap is 10 * 1024 * 1024 = 10485760 bytes.
        webView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(databasePath);
        // Page scripts reach MyJavaScriptInterface as window.pp, which both injectScript and the
        // share script in onClick rely on.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "pp");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new PlayerWebClient());
        // Drives progressBar and keeps the file-upload callback that onActivityResult answers.
        fileChooserChrome = new ProgressWebChromeClient(webView, progressBar);
        webView.setWebChromeClient(fileChooserChrome);
        // Used only to snapshot lastUrl on the first touch. onTouch returns false, so the WebView
        // still receives every event.
        webView.setOnTouchListener(this);
        Intent intentFromOto = getIntent();
        movieId = intentFromOto.getStringExtra("movieid");
        cityId = intentFromOto.getStringExtra("cityid");
        cinemaId = intentFromOto.getStringExtra("cinemaid");
        playId = intentFromOto.getStringExtra("playid");
        typeId = intentFromOto.getStringExtra("typeid");
        accountId = intentFromOto.getStringExtra("account");
        alipayTradeNo = intentFromOto.getStringExtra("alipayTradeNo");
        // Normalised to an empty string so parseOrderResult's isEmpty check treats a missing extra
        // as no trade number.
        if (TextUtils.isEmpty(alipayTradeNo)) {
            alipayTradeNo = "";
        }
        typeName = intentFromOto.getStringExtra("typeName");
        // The default -1 matches none of the channel branches.
        channelId = intentFromOto.getIntExtra("channelId", -1);
        if (typeName != null) {
            middleTitleView.setText(typeName);
        } else {
            middleTitleView.setText("");
        }
        if (typeId == null) {
            typeId = "";
        }
        // For channel 5, the overlay blocks the page when the user is logged out or when
        // userStatus is "0", "1" or "2". A logged-in user with any other status gets a user info
        // request and no overlay. When logged out, the first test short-circuits before userStatus
        // is read.
        if ((channelId == 5 && !MyApplication.loginState)
                || (channelId == 5 && (MyApplication.currentUser.userStatus.equals("1") || MyApplication.currentUser.userStatus.equals("2") || MyApplication.currentUser.userStatus.equals("0")))) {
            hiddenView.setVisibility(View.VISIBLE);
            hiddenView.setOnClickListener(this);
        } else if (channelId == 5 && MyApplication.loginState) {
            requestUserInfo();
            hiddenView.setVisibility(View.GONE);
        }
        watchPay = intentFromOto.getBooleanExtra("watchpay", false);
        payBackUrl = intentFromOto.getStringExtra("payback");
        // Channel 7 ignores the "payback" extra and always uses its own pay-back prefix.
        if (channelId == 7) {
            payBackUrl = "https://www.gewara.com/gworder/newpay/return";
        }

        // The page loads only after the WebView, the purchase parameters and payBackUrl are all
        // set, since the web client reads them on the first callbacks.
        webView.loadUrl(url);

        finished = false;
        // Channel 1 starts an order query right away and repeats it every 10000 ms until finish
        // cancels the timer.
        if (channelId == 1) {
            orderTimer = new Timer();
            orderTimer.schedule(new OrderQueryTask(), 0, 10000);
        }
    }

    /**
     * Inflates the player layout into the base activity's content container and hides the base
     * title bar. hiddenView is bound from the inflated view here.
     */
    @Override
    public void initViews() {
        View v = LayoutInflater.from(this).inflate(R.layout.activity_new_light_app_player2, null);
        hiddenView = v.findViewById(R.id.player_hidden_view);

        titleContent.setVisibility(View.GONE);
        contentContainer.addView(v);
    }


    /**
     * Exceptions thrown by the superclass on a configuration change are swallowed so the activity
     * keeps running.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Resumes the analytics page timers and the WebView. If WebUrlHandler marked a WeChat payment
     * as started, the flag is cleared and the activity finishes with an empty result when the user
     * comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewLightAppPlayer");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "NewLightAppPlayer");
        TCAgent.onResume(this);
        webView.onResume();
        if (WebUrlHandler.weixinPayStarted) {
            WebUrlHandler.weixinPayStarted = false;
            finishWithResult("");
        }
    }

    /**
     * Mirrors onResume: it ends the analytics page timers and pauses the WebView.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewLightAppPlayer");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, "NewLightAppPlayer");
        TCAgent.onPause(this);
        webView.onPause();
    }

    /**
     * Builds event parameters for action types 1 to 5, and any other type gives an empty map. Type
     * 5 reads the phone saved under "piao_fan_buy_ticket_phone" rather than the user record, and
     * it adds a fixed "number" value of "two".
     */
    private HashMap<String, Object> buildEventParams(int actionType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (actionType == 1) {
            params.put("eventname", "buy");
            params.put("uid", MyApplication.currentUser.uid);
            params.put("movieid", movieId);
            params.put("cityid", cityId);
            params.put("cinemaid", cinemaId);
            params.put("typeid", typeId);
        } else if (actionType == 2) {
            params.put("pfparam", pfParam);
            params.put("file", uploadFile);
            params.put("uid", MyApplication.currentUser.uid);
            params.put("mobile", MyApplication.currentUser.phone);
        } else if (actionType == 3) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("cinemaid", cinemaId);
            params.put("movieid", movieId);
            params.put("playid", playId);
            params.put("mobile", MyApplication.currentUser.phone);
        } else if (actionType == 4) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("mobile", MyApplication.currentUser.phone);
            params.put("cookie", cookie);
        } else if (actionType == 5) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("cinemaid", cinemaId);
            params.put("movieid", movieId);
            params.put("playid", playId);
            params.put("mobile", PreferenceUtils.getString("piao_fan_buy_ticket_phone", ""));
            params.put("number", "two");
        }
        return params;
    }

    /**
     * String-valued copy of buildEventParams type 1. shouldInterceptRequest uses it for the "buy"
     * analytics events, and any other type gives an empty map.
     */
    private HashMap<String, String> buildBuyParams(int actionType) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (actionType == 1) {
            params.put("eventname", "buy");
            params.put("uid", MyApplication.currentUser.uid);
            params.put("movieid", movieId);
            params.put("cityid", cityId);
            params.put("cinemaid", cinemaId);
            params.put("typeid", typeId);
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_new_light_app_refresh:
                // Clearing refreshing lets the next requestUserInfo call send a new request, and
                // the spin animation only decorates the reload.
                refreshing = false;
                RotateAnimation animation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.animation_rotate);
                refreshButton.startAnimation(animation);
                webView.reload();
                break;
            case R.id.iv_new_light_app_exit:
                finish();
                break;
            case R.id.iv_new_light_app_back:
                // Back goes through the page history when handleBackPress accepts it, and
                // otherwise closes the activity.
                if (!handleBackPress()) {
                    finish();
                    break;
                }
                break;
            case R.id.player_hidden_view:
                // When logged in with status "0", "1" or "2", the phone dialog opens. When logged
                // out, the login dialog opens. A logged-in user with any other status gets
                // nothing.
                if (MyApplication.loginState) {
                    if (MyApplication.currentUser.userStatus.equals("1") || MyApplication.currentUser.userStatus.equals("2") || MyApplication.currentUser.userStatus.equals("0")) {
                        showPhoneDialog();
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.web_error_retry:
                // The WebView is shown again before the reload, because onReceivedError hid it
                // behind the error container.
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    errorContainer.setVisibility(View.GONE);
                    webView.reload();
                }
                break;
            //分享按钮
            case R.id.h5_activity_share_btn_ll:
                if (webView != null) {
                    String strUrl = webView.getUrl();
                    Uri uri = Uri.parse(strUrl);
                    String host = uri.getHost();
                    // Two kinds of share lookup. An empty host or the dev share host calls the
                    // page's own getShareContent(). Any other page gets an injected script that
                    // reads the title tag, the description meta, the third img element's src and
                    // the location, then passes them to getShareContentFormH5.
                    if ("".equals(host) || "dev.h5share.example".equals(host)) {
                        webView.loadUrl("javascript:getShareContent()");
                    } else {
                        webView.loadUrl("javascript:" + "(function(){\n"
                                + "var titleTag = document.getElementsByTagName('title')[0];\n"
                                + "var title;\n"
                                + "if(titleTag != null || titleTag != undefined) {\n"
                                + "  title = titleTag.innerHTML;\n"
                                + "}\n"
                                + "var contentTag = document.getElementsByName('description')[0];\n"
                                + "var content;\n"
                                + "if( contentTag!=null || contentTag!= undefined) {\n"
                                + "  content = contentTag.content;\n"
                                + "}\n"
                                + "\n"
                                + "var imageTag = document.getElementsByTagName('img')[2];\n"
                                + "var image;\n"
                                + "if( imageTag != null || imageTag != undefined ) {\n"
                                + "  image = imageTag.src;\n"
                                + "}\n"
                                + "var url = document.location.href;\n"
                                + "window.pp.getShareContentFormH5(title,content,image,url);\n"
                                + "})();");
                    }
                }
                break;
            case R.id.share_wx_btn:
                // Each share target sends the shareParams built by showSharePopup with share type
                // 2 and then closes the panel.
                ShareHelper.getInstance().shareToWeixin(this, 2,
                        shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_wx_circle_btn:
                ShareHelper.getInstance().shareToWeixinCircle(this, 2,
                        shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_wb_btn:
                ShareHelper.getInstance().shareToSina(this, 2,
                        shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_qq_btn:
                ShareHelper.getInstance().shareToQQ(this, 2,
                        shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_qq_zone_btn:
                ShareHelper.getInstance().shareToQZone(this, 2,
                        shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_all_dialog_quit_btn:
                sharePopup.dismiss();
                break;

            case R.id.btn_login_new_light: {
                String phone = phoneInput.getText().toString().replace("", "");
                // The phone has to pass ReportActivity.processString and the captcha must be
                // non-empty. Request 109 then carries uid, phone and code, and the phone is saved
                // to preferences before any response arrives.
                if (ReportActivity.processString(phone)){
                    if (captchaInput.getText().toString().equals("")){
                        ToastUtils.showToast("");
                        return;
                    }
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", MyApplication.currentUser.uid);
                    params.put("phone", phone);
                    params.put("code", captchaInput.getText().toString());
                    RequestHelper.request(this, 109, mainHandler, params);
                    PreferenceUtils.setString("piao_fan_buy_ticket_phone", phone);
                }else{
                    ToastUtils.showToast("请输入正确的手机号!");
                }

                break;
            }

            case R.id.btn_send_captcha_new_light: {
                // The phone is validated the same way as login. Request 108 is sent and the
                // 60-second countdown starts, which blocks repeat taps.
                if (ReportActivity.processString(phoneInput.getText().toString().replace("", ""))){
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", MyApplication.currentUser.uid);
                    params.put("phone", phoneInput.getText().toString().replace("", ""));
                    RequestHelper.request(this, 108, mainHandler, params);
                    captchaTimer.start();
                }else{
                    ToastUtils.showToast("请输入正确的手机号!");
                }
                break;
            }

            case R.id.btn_close_new_light_phone_dialog:
                if (phoneDialog!=null){
                    phoneDialog.dismiss();
                }
                break;

            case R.id.btn_confirm_new_light_phone_dialog:
                String input = phoneDialogInput.getText().toString().replace("","");
                // A valid phone is saved to preferences and to the current user, the overlay is
                // hidden, user info is refreshed, and the dialog closes.
                if(ReportActivity.processString(input)){
                    PreferenceUtils.setString("piao_fan_buy_ticket_phone", input);
                    MyApplication.currentUser.phone = input;
                    hiddenView.setVisibility(View.GONE);
                    requestUserInfo();
                    if (phoneDialog!=null){
                        phoneDialog.dismiss();
                    }
                }else{
                    ToastUtils.showToast("请输入正确的手机号!");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when handleBackPress acted. Otherwise the default handling closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBackPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean handleBackPress() {
        if (touchCount == 0 && urlHistory.size() > 0) {
            lastUrl = urlHistory.get(urlHistory.size() - 1);
        }
        boolean handled = false;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popBgView.setVisibility(View.GONE);
            popupWindow = null;
            handled = true;
        } else if (webView.getUrl() != null) {
            String currentPageUrl = webView.getUrl();
            if (webView.canGoBackOrForward(-1) && !url.equals(currentPageUrl) && !lastUrl.equals(currentPageUrl) && !lastUrl.equals("")) {
                while (urlHistory.size() > 0 && !urlHistory.get(urlHistory.size() - 1).substring(0, 4).equals("http")) {
                    webView.goBack();
                    if (urlHistory.size() > 0) {
                        urlHistory.remove(urlHistory.size() - 1);
                    }
                }
                webView.goBack();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 answers the chooser's upload callback. A cancel or missing data sends null,
        // which still completes the page's pending file request.
        if (requestCode == 100) {
            ValueCallback<Uri> mUploadMessage = fileChooserChrome.getUploadMessage();
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On the first ACTION_DOWN only, the current last history entry becomes the lastUrl
        // reference. Returning false leaves the event to the WebView.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchCount == 0) {
                    touchCount++;
                    if (urlHistory.size() > 0) {
                        lastUrl = urlHistory.get(urlHistory.size() - 1);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes the popup and clears it, matching
        // handleBackPress.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // WebView teardown errors are ignored so super.onDestroy always runs.
        try {
            webView.destroy();
            Runtime.getRuntime().gc();
        } catch (Throwable e) {
        }
        super.onDestroy();
    }

    final void finishWithResult(String result) {
        if (!finished) {
            if (channelId == 5) {
                mainHandler.sendEmptyMessageDelayed(1122, 1000);
            } else {
                Intent intent = new Intent();
                if (channelId == 4) {
                    if (!TextUtils.isEmpty(orderId)) {
                        intent.putExtra("url", payBackUrl + "/" + orderId);
                    } else {
                        intent.putExtra("url", payBackUrl + "/null");
                    }
                } else if (channelId == 7) {
                    if (!TextUtils.isEmpty(tradeNo)) {
                        intent.putExtra("url", "tradeNo=" + tradeNo);
                    } else {
                        intent.putExtra("url", result);
                    }
                } else {
                    intent.putExtra("url", result);
                }
                setResult(RESULT_OK, intent);
                finished = true;
                finish();
            }
        }
    }

    /**
     * Returns the given URL unchanged as the "url" extra, under the same one-time finished guard
     * as finishWithResult.
     */
    private void finishWithUrl(String rurl) {
        if (!finished) {
            Intent intent = new Intent();
            intent.putExtra("url", rurl);
            setResult(RESULT_OK, intent);
            finished = true;
            finish();
        }
    }

    @Override
    public void finish() {
        // Every exit path, including the exit button and the finish calls in the web client, stops
        // the channel 1 order polling here.
        if (orderTimer != null) {
            orderTimer.cancel();
            orderTimer = null;
        }
        super.finish();
    }

    // 通过反射读取系统状态栏高度
    public static int getStatusBarHeight(Context context) {
        // Reads the internal status_bar_height dimension through reflection and returns 0 when any
        // step fails.
        int height = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
            height = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Runs on the Timer's thread, not the main thread. Each run loads the channel 1 config and the
     * cookies stored for accountId and sends a signed order query, with the reply going to
     * AlipayTradeNoCallback.
     */
    class OrderQueryTask extends TimerTask {
        final NewLightAppPlayer player = NewLightAppPlayer.this;

        @Override
        public void run() {
            ApiConfig config = ChannelCache.getChannel(1);
            String cookies = TicketPrefs.getCookies(1, accountId);
            queryChannelOrder(config, cookies, new AlipayTradeNoCallback(this));
        }
    }

    /**
     * Methods exposed to page scripts as window.pp. The WebView calls them off the main thread, so
     * UI work is handed to mainHandler.
     */
    class MyJavaScriptInterface {

        @JavascriptInterface
        public void showData(String htmlText) {
            // HTML with the order-info block resets pollCount, stores a Base64 copy and requests
            // order info once. Any other HTML increments pollCount and posts 10000 after 1500 ms.
            // A null argument is ignored.
            if (htmlText != null) {
                if (htmlText.contains("<div class=\"order-info\">")) {
                    pollCount = 0;
                    encodedPageHtml = Base64.encodeToString(htmlText.getBytes(), Base64.DEFAULT);
                    if(!orderRequested){
                        requestOrderInfo();
                    }
                } else {
                    pollCount++;
                    mainHandler.sendEmptyMessageDelayed(10000, 1500);
                }
            }
        }

        @JavascriptInterface
        public void returnShareContent(String content) {
            // Empty content is dropped, and anything else goes to the main thread as
            // MSG_SHARE_CONTENT.
            if (!TextUtils.isEmpty(content)) {
                Message m = mainHandler.obtainMessage();
                m.what = MSG_SHARE_CONTENT;
                m.obj = content;
                mainHandler.sendMessage(m);
            }
        }

        /**
         * 提取分享页面分享数据
         */
        @JavascriptInterface
        public void getShareContentFormH5(String title, String content, String imageUrl, String url) {
            // When the title is empty, shareTitle is cleared and nothing is posted. Otherwise the
            // literal "undefined" from JavaScript counts as missing, the content falls back to the
            // title, and the image and page URL keep their previous values when missing.
            // MSG_H5_SHARE is then posted so the panel opens on the main thread.
            if (TextUtils.isEmpty(title) && !"undefined".equals(title)) {
                shareTitle = "";
            } else {
                shareTitle = title;
                if (TextUtils.isEmpty(content) || "undefined".equals(content)) {
                    shareContent = title;
                } else {
                    shareContent = content;
                }
                if (!TextUtils.isEmpty(imageUrl) && !"undefined".equals(imageUrl)) {
                    shareIconUrl = imageUrl;
                }
                if (!TextUtils.isEmpty(url) && !"undefined".equals(url)) {
                    sharePageUrl = url;
                }
                Message m = mainHandler.obtainMessage();
                m.what = MSG_H5_SHARE;
                mainHandler.sendMessage(m);
            }
        }
    }

    private View shareFlagView;
    View shareBgView;
    PopupWindow sharePopup;
    private View sharePopupView;
    private HashMap<String, Object> shareParams;
    private TextView shareWxTitle;

    /**
     * Builds the share panel once, wiring its buttons to this activity's onClick and registering
     * the share callback a single time. Each call rewrites shareParams under the keys title, text,
     * target_url and img_url, then measures the panel and shows it with its bottom at the flag
     * view's top. For example, a flag at screen y 1800 and a panel 400 px tall give offset 1400.
     */
    public void showSharePopup(String shareTitle, String shareUrl, String shareContent,
                               String shareImage) {
        // 初始化分享面板界面
        if (sharePopup == null) {
            sharePopupView = LayoutInflater.from(this).inflate(R.layout.dialog_all_platform_share, null);
            sharePopup = new PopupWindow(sharePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopup.setAnimationStyle(R.style.dialogHintAnim);
            sharePopup.setOutsideTouchable(true);
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            shareWxTitle = (TextView) sharePopupView.findViewById(R.id.movie_share_wx_title);
            sharePopupView.findViewById(R.id.share_wx_btn).setOnClickListener(this);
            sharePopupView.findViewById(R.id.share_wx_circle_btn).setOnClickListener(this);
            sharePopupView.findViewById(R.id.share_wb_btn).setOnClickListener(this);
            sharePopupView.findViewById(R.id.share_qq_btn).setOnClickListener(this);
            sharePopupView.findViewById(R.id.share_qq_zone_btn).setOnClickListener(this);
            sharePopupView.findViewById(R.id.share_all_dialog_quit_btn).setOnClickListener(this);
            ShareHelper.getInstance().setCallback2(new PlayerStateListener(this));
        }
        shareWxTitle.setTextColor(Color.rgb(255, 85, 0));

        shareWxTitle.setText("");
        if (shareParams == null) {
            shareParams = new HashMap<String, Object>();
        }
        shareParams.put("title", shareTitle);
        shareParams.put("text", shareContent);
        shareParams.put("target_url", shareUrl);
        shareParams.put("img_url", shareImage);

        sharePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = sharePopupView.getMeasuredHeight();
        int[] location = new int[2];
        shareFlagView.getLocationOnScreen(location);
        int offset = -popupHeight + location[1];
        sharePopup.showAtLocation(shareFlagView, Gravity.NO_GRAVITY, 0,
                offset);
        shareBgView.setVisibility(View.VISIBLE);
        sharePopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Called for channel 5 pages when watchPay is false. A URL that contains the success or fail
     * prefix posts 1122 after 2000 ms, where onPageFinished uses startsWith instead. The cookie
     * check starts at most once, and 123 is posted after 2000 ms on every call.
     */
    public void handlePayPage(WebView view, String url) {
        pageUrl = url;
        if (TextUtils.isEmpty(pfParam)) {
            Uri uri = Uri.parse(url);
            pfParam = uri.getQueryParameter("pfparam");
        }
        if ((url.contains(channelConfig.successPrefix) || url.contains(channelConfig.failPrefix))) {
            mainHandler.sendEmptyMessageDelayed(1122, 2000);
        }
        if (needPayReturn && !payRequested) {
            payRequested = true;
            processString(url);
        }
        mainHandler.sendEmptyMessageDelayed(123, 2000);
    }

    class PlayerWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // When UrlRouter takes the URL, the activity closes and the page start is not
            // processed further.
            if(UrlRouter.route(NewLightAppPlayer.this, url)){
                NewLightAppPlayer.this.finish();
                return;
            }
            currentUrl = url;
            // The WebView is hidden and a progress dialog is shown while the page loads.
            webView.setVisibility(View.INVISIBLE);
            showProgressDialog("");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (PayUrlMatcher.matches(url)) {
                MobclickAgent.onEvent(NewLightAppPlayer.this, "buy", buildBuyParams(1));
                TCAgent.onEvent(NewLightAppPlayer.this, "buy", "buy", buildBuyParams(1));
                RequestHelper.request(NewLightAppPlayer.this, 21, mainHandler, new Object[]{});
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is recorded before dispatch. WebUrlHandler gets the first chance at it,
            // and otherwise only http and https URLs load in this WebView. Returning true means
            // the WebView never navigates by itself.
            urlHistory.add(url);
            if (!WebUrlHandler.shouldOverrideUrl(NewLightAppPlayer.this, webView, url)) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    try {
                        view.loadUrl(url);
                    } catch (Error ex) {
                    }
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            lastPageUrl = url;
            // MSG_PAGE_CHECK is posted 2000 ms after each page finishes.
            mainHandler.sendEmptyMessageDelayed(MSG_PAGE_CHECK, 2000);
            if (channelId == 5 && !watchPay) {
                handlePayPage(view, url);
            }

            // For a channel 4 pay page, the order id is the text after the last "/", so
            // ".../pay/88123" gives "88123".
            if (channelId == 4 && url.startsWith("http://m.dianping.com/movie/order/pay/")) {
                orderId = url.substring(url.lastIndexOf("/") + 1);
            }
            //获取支付宝交易单号，用于交易查询
            if (channelId==1){
                // For channel 1, the first alipay_trade_no found is also saved to preferences.
                if (TextUtils.isEmpty(tradeNo)){
                    Uri uri = Uri.parse(url);
                    tradeNo = uri.getQueryParameter("alipay_trade_no");
                    if (!TextUtils.isEmpty(tradeNo)) {
                        PreferenceUtils.setString("alipay_trade_no", tradeNo);
                    }
                }
            } else if (channelId==7){
                if (TextUtils.isEmpty(tradeNo)){
                    Uri uri = Uri.parse(url);
                    tradeNo = uri.getQueryParameter("tradeNo");
                }
            }

            // A pay-back URL finishes the activity only when watchPay is set, needOrderFromH5 is
            // off and the channel is not 5. Channel 1 returns "alipay_trade_no=" plus the captured
            // trade number, and the others return the URL.
            if (watchPay && payBackUrl != null && url.startsWith(payBackUrl) && !needOrderFromH5 && channelId != 5) {
                if (channelId == 1) {
                    finishWithResult("alipay_trade_no=" + tradeNo);
                }else{
                    finishWithResult(url);
                }
            } else if (watchPay && !TextUtils.isEmpty(channelConfig.successPrefix) && !TextUtils.isEmpty(channelConfig.failPrefix) && (url.startsWith(channelConfig.successPrefix) || url.startsWith(channelConfig.failPrefix)) && channelId == 5) {
                finishWithUrl(url);
            } else {
                super.onPageFinished(view, url);
                // The first finished page other than the start URL becomes the lastUrl reference,
                // but only if nothing has set it yet.
                if (!NewLightAppPlayer.this.url.equals(url) && lastUrl.equals("")) {
                    lastUrl = url;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The WebView is hidden and the error container is shown until the retry button
            // reverses it.
            webView.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
        }
    }


    public void requestOrderInfo() {
        // Sends request 151 at most once and never after orderDone is set.
        if(!orderRequested && !orderDone){
            orderRequested = true;
            RequestHelper.request(getApplicationContext(), 151, mainHandler, new Object[]{});
        }
    }

    String shareContent = "";
    String shareTitle = "";
    private String shareExtra = "";
    String sharePageUrl = "";

    /**
     * Builds the login dialog on first use at full display width, anchored to the bottom. Its
     * clear buttons follow the text through ClearButtonWatcher. Later calls reuse the dialog and
     * refill the phone only when a saved one exists.
     */
    public void showLoginDialog() {
        String phone = PreferenceUtils.getString("piao_fan_buy_ticket_phone", "");
        if (!TextUtils.isEmpty(phone)){
            phone = formatPhone(phone);
        } else{
            phone = "";
        }
        if (loginDialog == null) {
            loginDialog = new Dialog(this, R.style.alertDialog);
            loginDialog.show();
            loginDialog.setCanceledOnTouchOutside(true);
            Display d = getWindowManager().getDefaultDisplay();
            Window dialogWindow = loginDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = d.getWidth();
            dialogWindow.setAttributes(p);
            loginDialog.setContentView(R.layout.dialog_new_light_show_login);
            final TextView confirm = (TextView) loginDialog.findViewById(R.id.btn_login_new_light);
            captchaButton = (TextView) loginDialog.findViewById(R.id.btn_send_captcha_new_light);
            captchaInput = (EditText) loginDialog.findViewById(R.id.et_phone_captcha_new_light);
            phoneInput = (EditText) loginDialog.findViewById(R.id.et_phone_new_light);
            RelativeLayout clearAllCaptchaButton = (RelativeLayout) loginDialog.findViewById(R.id.btn_clear_all_captch_new_light_login_dialog);
            clearAllCaptchaButton.setOnClickListener(new ClearAndHideLayoutListener(this, clearAllCaptchaButton));
            captchaInput.addTextChangedListener(new ClearButtonWatcher(captchaInput, clearAllCaptchaButton));
            clearAllPhoneButton = (RelativeLayout) loginDialog.findViewById(R.id.btn_clear_all_new_light_login_dialog);
            clearAllPhoneButton.setOnClickListener(new ClearAndHideButtonListener(this));
            if (!TextUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
                clearAllPhoneButton.setVisibility(View.VISIBLE);
            }
            phoneInput.addTextChangedListener(new ClearButtonWatcher(phoneInput,clearAllPhoneButton));
            confirm.setOnClickListener(this);
            captchaButton.setOnClickListener(this);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim2);
        } else {
            if (!TextUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
                clearAllPhoneButton.setVisibility(View.VISIBLE);
            }
            loginDialog.show();
        }
    }

    /**
     * Same lazy pattern as showLoginDialog for the phone-only dialog. Its confirm and close
     * buttons route to onClick.
     */
    public void showPhoneDialog() {
        String phone = PreferenceUtils.getString("piao_fan_buy_ticket_phone", "");
        if (!TextUtils.isEmpty(phone)){
            phone = formatPhone(phone);
        } else{
            phone = "";
        }
        if (phoneDialog == null) {
            phoneDialog = new Dialog(this, R.style.alertDialog);
            phoneDialog.show();
            phoneDialog.setCanceledOnTouchOutside(true);
            Display d = getWindowManager().getDefaultDisplay();
            Window dialogWindow = phoneDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = d.getWidth();
            dialogWindow.setAttributes(p);
            phoneDialog.setContentView(R.layout.dialog_new_light_show_phone);
            phoneDialogInput = (EditText) phoneDialog.findViewById(R.id.et_phone_new_light_phone_dialog);
            phoneDialogConfirmButton = (TextView) phoneDialog.findViewById(R.id.btn_confirm_new_light_phone_dialog);
            phoneDialogCloseButton = (RelativeLayout) phoneDialog.findViewById(R.id.btn_close_new_light_phone_dialog);
            clearAllPhoneDialogButton = (RelativeLayout) phoneDialog.findViewById(R.id.btn_clear_all_new_light_phone_dialog);
            clearAllPhoneDialogButton.setOnClickListener(new ClearAndHideRegionListener(this));
            if (!TextUtils.isEmpty(phone)) {
                phoneDialogInput.setText(phone);
                clearAllPhoneDialogButton.setVisibility(View.VISIBLE);
            }
            phoneDialogConfirmButton.setOnClickListener(this);
            phoneDialogCloseButton.setOnClickListener(this);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim2);
            phoneDialogInput.addTextChangedListener(new ClearButtonWatcher(phoneDialogInput,clearAllPhoneDialogButton));
        } else {
            if (!TextUtils.isEmpty(phone)) {
                phoneDialogInput.setText(phone);
                clearAllPhoneDialogButton.setVisibility(View.VISIBLE);
            }
            phoneDialog.show();
        }
    }

    /**
     * Expects a UserInfo in msg.obj. When its error is "0", the user is saved and made current,
     * push aliases are set to the uid, RESULT_OK is set, the overlay is hidden and user info is
     * requested.
     */
    void handleLoginResult(Message msg) {
        if (loginDialog != null) loginDialog.dismiss();
        UserInfo info = (UserInfo) msg.obj;
        if (info.error.equals("0")) {
            UserSessionUtils.saveUser(info);
            MyApplication.currentUser = info;
            MyApplication.saveUserInfo();
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.setAlias(MyApplication.currentUser.uid, "alias_type_uid");
            mPushAgent.setExclusiveAlias(MyApplication.currentUser.uid, "alias_type_uid");
            mPushAgent.enable();
            setResult(RESULT_OK);
            hiddenView.setVisibility(View.GONE);
            requestUserInfo();
        } else {
            ToastUtils.showToast("");
        }
    }

    public void requestUserInfo() {
        // Sends request 152 only while refreshing is false and sets the flag first, so repeated
        // calls send nothing until it is cleared.
        if (!refreshing) {
            refreshing = true;
            RequestHelper.request(getApplicationContext(), 152, mainHandler, new Object[]{});
        }
    }

    public void requestExtraData() {
        // Sends request 153 each time extraRequested is false, and this method does not change the
        // flag itself.
        if (!extraRequested) {
            RequestHelper.request(getApplicationContext(), 153, mainHandler, new Object[]{});
        }
    }

    public void processString(final String url) {
        // Starts a CookieCheckThread bound to this activity.
        new CookieCheckThread(this).start();
    }

    //格式化手机显示格式
    public String formatShortPhone(String phone) {
        // A 4-character input is split after 3 characters and a 9-character input (PHONE_LEN - 2)
        // after 8, and both set phoneMasked. Other lengths are returned as given and leave
        // phoneMasked untouched.
        String format = phone;
        StringBuffer sb = new StringBuffer();
        if (phone.length() == 4) {
            sb.append(phone.substring(0, 3)).append("");
            sb.append(phone.substring(3, phone.length()));
            format = sb.toString();
            phoneMasked = true;
        } else if (phone.length() == PHONE_LEN - 2) {
            sb.append(phone.substring(0, PHONE_LEN - 3)).append("");
            sb.append(phone.substring(PHONE_LEN - 3, phone.length()));
            format = sb.toString();
            phoneMasked = true;
        }
        return format;
    }

    private int phoneLength;

    public String formatPhone(String phone) {
        String format = phone;
        // An 11-character phone is rebuilt from pieces of 3, 4 and 4, so "13800001111" gives
        // "138", "0000" and "1111". phoneLength records the resulting length, and for other
        // lengths it is just the input length.
        if (phone.length() == PHONE_LEN) {
            StringBuffer sb = new StringBuffer();
            sb.append(phone.substring(0, 3)).append("");
            sb.append(phone.substring(3, 7)).append("");
            sb.append(phone.substring(7, phone.length()));
            phoneLength = sb.length();
            format = sb.toString();
        } else {
            phoneLength = phone.length();
        }
        return format;
    }

    public void queryOrderStatus() {
        String queryUrl = "https://m.wepiao.com/cgi/ticket/queryorder";
        String cookies = cookie;
        // Queries order status with the stored cookie, and the reply goes to Base64ResultCallback.
        HttpClient2.request(queryUrl, cookies, new Base64ResultCallback(this));
    }

    public void queryChannelOrder(final ApiConfig config, String requestParams, ResultCallback listener) {
        // Signs requestParams with the config's baseUrl and signSecret. requestParams is also sent
        // as the request's second argument, and listener is wrapped in PayResultCallback.
        String queryUrl = RequestSigner.buildSignedUrl(config.baseUrl, requestParams, config.signSecret);
        HttpClient2.request(queryUrl, requestParams, new PayResultCallback(this, listener));
    }

    /**
     * Returns {status, detail}. Code 0 gives {"1", ""}. Otherwise the text from the first "{" to
     * the last "}" is parsed as JSON, and the first entry of its array must contain "SUCCESS".
     * With returnCode "0", an order whose tradeNo equals alipayTradeNo and whose status is
     * TRADE_SUCCESS gives {"0", id}, and no such order gives {"2", ""}. Any other returnCode gives
     * {"1", returnMessage}. A parse failure or a status without SUCCESS falls through to {"1",
     * ""}.
     */
    String[] parseOrderResult(int code, Object obj) {
        String[] result = new String[2];
        if (code == 0) {
            result[0] = "1";
            result[1] = "";
        } else {
            String msg = (String) obj;
            try {
                String resultText = msg.substring(msg.indexOf("{"), msg.lastIndexOf("}") + 1);
                JSONObject res = new JSONObject(resultText);
                JSONArray resultArray = res.getJSONArray("");
                String status = resultArray.getString(0).toString();
                if (!TextUtils.isEmpty(status) && status.indexOf("SUCCESS") != -1) {
                    JSONObject data = res.getJSONObject("data");
                    String returnCode = data.optString("returnCode");
                    if ("0".equals(returnCode)) {
                        JSONObject returnValue = data.optJSONObject("returnValue");
                        JSONArray orders = returnValue.getJSONArray("orders");
                        for (int i = 0; i < orders.length(); i++) {
                            String aliPayTradeNo = orders.getJSONObject(i).optString("tradeNo");
                            if (!TextUtils.isEmpty(aliPayTradeNo) && !TextUtils.isEmpty(alipayTradeNo)) {
                                if (aliPayTradeNo.equals(alipayTradeNo)) {
                                    String tradeStatus = orders.getJSONObject(i).optString("status");
                                    if ("TRADE_SUCCESS".equals(tradeStatus)) {
                                        String orderId = orders.getJSONObject(i).optString("");
                                        result[0] = "0";
                                        result[1] = orderId;
                                        return result;
                                    }
                                }
                            }
                        }
                        result[0] = "2";
                        result[1] = "";
                    } else {
                        String message = data.optString("returnMessage");
                        result[0] = "1";
                        result[1] = message;
                    }
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result[0] = "1";
            result[1] = "";
        }
        return result;
    }
}
