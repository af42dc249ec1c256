/*
 * Shows a third-party cinema ticket order before payment and drives the purchase through a
 * channel-specific PayExtension chosen by the order's channel typeId. The screen is filled from
 * the OrderContext and MoviePlayInfo passed in the launching intent. refreshLoginState decides
 * whether the user may pay, and submitOrder then runs a step chain on the channel service:
 * initOrder, seat locking via parseOrderUrl and convertUrl, getOrder, pay, confirmPayment and
 * checkResult. Each step hands the service a callback object built around this activity, and the
 * step methods are non-private so classes of the same package holding the activity can call them.
 * Server replies arrive in handleMessage by request code, while timeoutHandler carries a 20-second
 * timeout for each step. finish() reports the outcome to the caller through a result code and a
 * "priceChange" extra.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.PriceDiffAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.ext.channel.OrderContext;
import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.channel.ServiceRegistry;
import com.talravo.movie.ext.channel.TicketInfo;
import com.talravo.movie.ext.channel.ThirdLoginActivity;
import com.talravo.movie.ext.ticket.impl.ApiRequests;
import com.talravo.movie.ext.ticket.impl.TicketOrderHandler;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;
import com.talravo.movie.models.BaiDuChannelInfo;
import com.talravo.movie.models.BaiDuChannelInfoTotal;
import com.talravo.movie.models.BuyTicketOrder;
import com.talravo.movie.models.DiffChannels;
import com.talravo.movie.models.MoviePlayInfo;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.pay.CookieEncoder;
import com.talravo.movie.utils.DateFormatter;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.UserSessionUtils;
import com.talravo.movie.utils.ViewUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back menu, the account-change button and the pay button. It
 * also receives item clicks from the channel list in the price-difference dialog, where picking a
 * row switches the order to another channel.
 */
public class ThirdTicketOrderPreviewActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private AlertDialog alertDialog;
    private TextView movieNameView;
    private TextView movieTimeView;
    private TextView movieTypeView;
    private TextView movieAddressView;
    private TextView seatView;
    private TextView cancelView;
    private TextView payButton;
    private ImageView cancelImageView;
    private WebView orderWebView;
    private TextView priceView;
    private TextView totalView;
    private Button accountChangeButton;
    /**
     * Resolved from orderInfo.channel.typeId in onCreate; every order step after that goes through
     * this one service object.
     */
    private PayExtension channelService;
    /**
     * Set together with accountPhone in refreshLoginState: true with the stored account when one
     * exists, false with null when none does.
     */
    private boolean hasAccountLogin = false;
    String accountPhone = null;
    /**
     * Result code handed back by finish(). It stays 0 until seat locking starts, becomes 1 in
     * lockSeats, and becomes 2 when the confirm-order screen returns 2.
     */
    private int resultCode = 0;
    RelativeLayout mobileLabelContainer;
    EditText mobileInput;
    /**
     * While this is empty, submitOrder runs the full order chain. When it holds a value,
     * submitOrder skips straight to payment.
     */
    String payUrl = null;
    private final int loadingTimeout = 6;
    private boolean orderCreated = false;
    /**
     * Counts upload attempts for onOrderUploaded. Starting at 1 and retrying while below 4 allows
     * three extra uploads after the first; it is reset to 0 once an order id comes back.
     */
    private int uploadRetryCount = 1;
    /**
     * Set after a successful return from the login screen, so a later unchecked refresh lets
     * checkPhoneBinding go on to submitOrder.
     */
    boolean phoneBound = false;
    /**
     * Set when the request-code-5 branch of onActivityResult has already chosen the result, so
     * finish() leaves that result alone.
     */
    boolean finishedByResult = false;
    /**
     * When set, finish() returns result code 6 with no data intent instead of resultCode and
     * priceChange.
     */
    boolean finishWithCode6 = false;
    boolean autoSelect = true;
    private LinearLayout payMoneyContainer, loginContainer;
    RelativeLayout zhifubaoPayContent;
    RelativeLayout weixinPayContent;
    /**
     * Starts true because the weixin row is preselected in initViews. For channel 5 it is copied
     * into orderInfo.weixinPay before paying.
     */
    boolean weixinSelected;
    /**
     * Set just before an external ACTION_VIEW payment is launched for channel 5. onResume clears
     * it and checks the payment status once the user comes back.
     */
    boolean waitingExternalPay = false;
    private TextView zhifubaoAlertView;
    OrderContext orderInfo;
    MoviePlayInfo moviePlayInfo;
    MoviePlayInfo moviePlayInfoDetail;
    /**
     * Replaced by a fresh TicketInfo on every submitOrder and filled in during the order steps.
     * Its rating is compared with the per-seat orderInfo.price and its price with the order total
     * totalPrice.
     */
    TicketInfo priceInfo;
    /**
     * Order total as computed in initViews: per-seat price times seat count, minus the
     * preferential price times seat count.
     */
    private float totalPrice;
    private RelativeLayout voucherPriceContainer;
    private TextView voucherPriceView;
    private TextView channelNameView;
    private WebView dataWebView;
    boolean timeoutFlag = false;
    private LinearLayout warmWarnContainer;
    private TextView hallNameView;
    private TextView priceDiffStatement;
    Dialog priceDiffDialog;
    ListView priceDiffListView;
    private ImageView priceDiffCloseButton;
    private TextView firstStateView;
    private TextView secondStateView;
    private TextView priceDiffValueView;
    private TextView originPriceView;
    private TextView currPriceView;
    private TextView priceDiffCancelButton;
    private TextView priceDiffOkButton;
    ImageView priceDiffArrowImage;
    AlertDialog orderPayDialog;
    private TextView priceStatement;
    private TextView countView1;
    private TextView countView2;
    PriceDiffAdapter diffAdapter;
    /**
     * Cleared when the delayed seat refresh is scheduled and set again when the request-142
     * channel price reply arrives.
     */
    boolean channelPriceLoaded;
    private BaiDuChannelInfoTotal baiduChannelTotal;
    private BaiDuChannelInfo baiduChannel;
    private String enaiUrl;
    /**
     * Set in onOrderValidated and passed back to the caller under the "priceChange" extra.
     */
    boolean priceChanged;
    /**
     * Read from TicketPrefs for channel 3 in showPriceDiffDialog. Building the action-4 parameters
     * then overwrites it with its CookieEncoder form.
     */
    private String payCookie;
    /**
     * Holds the current channel-3 account from TicketPrefs, which is the key used to look up
     * payCookie.
     */
    private String channelCookie;
    private String account;
    private boolean checkLogin;
    private Button actionButton;
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything after this line reads orderInfo and the web views, so initViews must already
        // have filled those fields by this point.
        super.onCreate(savedInstanceState);
        setMenuButtonIcon(R.drawable.player_back_selector, null);
        menuLayout.setOnClickListener(this);
        setTitle("");
        // The channel service is looked up by typeId, and the order web view, the data web view
        // and the order context are handed to it before any step runs.
        channelService = ServiceRegistry.getService(MyApplication.getContext(), orderInfo.channel.typeId);
        channelService.bindWebView(orderWebView);
        ApiRequests.setWebView(dataWebView);
        channelService.setOrderInfo(orderInfo);
        // Clears any state the service kept from a previous use before login checking starts.
        channelService.resetState();
        setDialogCancelable(false);
        // Defaults to true, so callers must pass "checkLogin" false explicitly to skip the login
        // check.
        checkLogin = getIntent().getBooleanExtra("checkLogin", true);
        // Only channel 5 uses enaiUrl, which refreshLoginState later passes to submitPayForm.
        if(orderInfo.channel.typeId == 5){
            enaiUrl = getIntent().getStringExtra("enaiUrl");
        }
        // With true, a stored account opens the channel's payment or login check. With false, the
        // code goes straight to the phone-binding check.
        if (checkLogin) {
            refreshLoginState(true);
        } else {
            refreshLoginState(false);
        }
    }

    @Override
    public void initViews() {
        // The order context and play info come from the intent as serializable extras, and the
        // rest of the activity assumes both are present.
        orderInfo = (OrderContext) getIntent().getSerializableExtra("orderpreview");
        moviePlayInfo = (MoviePlayInfo) getIntent().getSerializableExtra("moviePlayInfo");
        View self = getLayoutInflater().inflate(R.layout.activity_thrid_order_preview, null);
        movieNameView = (TextView) self.findViewById(R.id.thrid_order_preview_movie_name);
        movieTimeView = (TextView) self.findViewById(R.id.thrid_order_preview_movie_time);
        movieTypeView = (TextView) self.findViewById(R.id.thrid_order_preview_movie_type);
        movieAddressView = (TextView) self.findViewById(R.id.thrid_order_preview_movie_address);
        seatView = (TextView) self.findViewById(R.id.thrid_order_preview_movie_seat);
        cancelView = (TextView) self.findViewById(R.id.thrid_order_preview_movie_cancel);
        cancelImageView = (ImageView) self.findViewById(R.id.thrid_order_preview_movie_cancel_image);
        priceView = (TextView) self.findViewById(R.id.thrid_order_preview_movie_price);
        totalView = (TextView) self.findViewById(R.id.thrid_order_preview_movie_total);
        voucherPriceView = (TextView) self.findViewById(R.id.thrid_order_preview_vorcher_price);
        channelNameView = (TextView) self.findViewById(R.id.third_order_preview_channel_name);
        voucherPriceContainer = (RelativeLayout) self.findViewById(R.id.thrid_order_preview_vorcher_price_container);
        payButton = (TextView) self.findViewById(R.id.thrid_order_preview_movie_pay);
        zhifubaoAlertView = (TextView) self.findViewById(R.id.tv_zhifubao_alert);
        hallNameView = (TextView) self.findViewById(R.id.third_order_preview_hall_name_view);
        payButton.setOnClickListener(this);
        loginContainer = (LinearLayout) self.findViewById(R.id.thrid_order_preview_login_container);
        payMoneyContainer = (LinearLayout) self.findViewById(R.id.third_order_preview_pay_money_content_ll);
        zhifubaoPayContent = (RelativeLayout) self.findViewById(R.id.third_order_preview_zhifubao_pay_content);
        // The zhifubao and weixin rows get their own listener classes built around this activity;
        // weixin starts selected to match weixinSelected.
        zhifubaoPayContent.setOnClickListener(new TicketTabSelectListener(this));
        weixinPayContent = (RelativeLayout) self.findViewById(R.id.third_order_preview_weixin_pay_content);
        weixinPayContent.setSelected(true);
        weixinSelected = true;
        weixinPayContent.setOnClickListener(new TicketTabSwitchListener(this));

        mobileLabelContainer = (RelativeLayout) self.findViewById(R.id.thrid_order_preview_movie_mobile_label_container);
        mobileInput = (EditText) self.findViewById(R.id.thrid_order_preview_movie_mobile);
        warmWarnContainer = (LinearLayout) self.findViewById(R.id.warm_warn_ll);
        setWarmWarn(orderInfo.warmWarn);
        movieNameView.setText(orderInfo.movieName);
        movieTimeView.setText(orderInfo.showDate + "  " + orderInfo.playTime + "~" + orderInfo.endTime);
        movieTypeView.setText(orderInfo.hallType);
        hallNameView.setText(orderInfo.hallName);
        channelNameView.setText(orderInfo.channel.name);
        movieAddressView.setText(orderInfo.cinemaAddress);
        priceView.setText("" + orderInfo.price + "" + orderInfo.seatCount + "");
        // Worked example: price 35, seatCount 2, preferentialPrice 5 gives price 70, otherPrice 10
        // and total 60, shown as "60.00", with the voucher row showing "10.00". If an exception is
        // thrown here it is swallowed and totalPrice stays 0.
        try {
            float price = orderInfo.price * orderInfo.seatCount;
            //优惠选座特价
            float otherPrice = orderInfo.preferentialPrice * orderInfo.seatCount;
            float total = price - otherPrice;
            totalPrice = total; //设置总价
            DecimalFormat format = new DecimalFormat("0.00");
            totalView.setText(format.format(total));
            // The voucher row is shown only when there is a discount to display.
            if (otherPrice > 0) {
                voucherPriceContainer.setVisibility(View.VISIBLE);
                voucherPriceView.setText("" + format.format(otherPrice));
            } else {
                voucherPriceContainer.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
        // A non-empty iconUrl is used first; otherwise the channel's icon field is loaded.
        ImageLoaderUtils.loadImage(ThirdTicketOrderPreviewActivity.this,
                TextUtils.isEmpty(orderInfo.channel.iconUrl) ? orderInfo.channel.icon : orderInfo.channel.iconUrl,
                cancelImageView);
        // Seat names are joined with a space after each one, so the text ends with a trailing
        // space.
        String seats = "";
        for (int i = 0; i < orderInfo.seats.size(); i++) {
            seats += orderInfo.seats.get(i).name + " ";
        }
        seatView.setText(seats);
        // The web views are looked up here, which is why onCreate can bind them to the channel
        // service after this method has run.
        orderWebView = (WebView) self.findViewById(R.id.order_webview);
        dataWebView = (WebView) self.findViewById(R.id.data_webview);
        accountChangeButton = (Button) self.findViewById(R.id.third_order_preview_account_change);
        accountChangeButton.setOnClickListener(this);
        contentContainer.addView(self);
        // Requests the detailed play info with action-3 parameters. The reply arrives as message
        // 154 and fills moviePlayInfoDetail, which the price-difference dialog needs for its
        // channel list. Building those parameters reads the first entry of
        // moviePlayInfo.diffChannelses, so that list must not be empty.
        RequestHelper.request(getApplicationContext(), 154, handler, buildRequestParams(3, null));
    }
    /**
     * Splits the notice text on newlines and adds one grey 13sp TextView per line, each with a
     * 10px top margin. An empty or null text leaves whatever is already in the container
     * untouched.
     */
    public void setWarmWarn(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (warmWarnContainer.getChildCount() > 0) {
                warmWarnContainer.removeAllViews();
            }
            String[] s = str.split("\n");
            for (int i = 0; i < s.length; i++) {
                TextView tv = new TextView(ThirdTicketOrderPreviewActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                tv.setLayoutParams(layoutParams);
                tv.setText(s[i]);
                tv.setLineSpacing(0, 1.2f);
                tv.setTextColor(Color.rgb(153, 153, 153));
                tv.setTextSize(13);
                warmWarnContainer.addView(tv);
            }
        }
    }
    /**
     * Re-derives the login and pay state from the account stored for the channel, then starts
     * either a login check (check true) or a phone check (check false). Callers use it at startup,
     * after a login result and after the account has been cleared.
     */
    void refreshLoginState(boolean check) {
        // Channel 5 skips the channel login area and shows the payment-method choice instead.
        if (orderInfo.channel.typeId == 5) {
            loginContainer.setVisibility(View.GONE);
            payMoneyContainer.setVisibility(View.VISIBLE);
        } else {
            loginContainer.setVisibility(View.VISIBLE);
            payMoneyContainer.setVisibility(View.GONE);
        }
        account = TicketPrefs.getCurrentAccount(orderInfo.channel.typeId);
        // With a stored account, channel 101 also logs the app user in with that account through
        // request 107.
        if(orderInfo.channel.typeId == 101 && !TextUtils.isEmpty(account)){
            requestUserLogin(account);
        }
        // Channel 11 with no stored account calls shouldReport with a callback that does nothing
        // further.
        if(orderInfo.channel.typeId == 11 && TextUtils.isEmpty(account)){
            channelService.shouldReport(new EmptyResultCallback(this));
        }
        String accountText = TextUtils.isEmpty(orderInfo.channel.accountLabel) ? orderInfo.channel.name : orderInfo.channel.accountLabel;
        // For channel 5 the account is always the app user's phone, overriding whatever
        // TicketPrefs returned.
        if (orderInfo.channel.typeId == 5) {
            account = MyApplication.currentUser.phone;
        }
        // With no account the pay button is disabled and greyed, and the phone-input row is
        // hidden.
        if (TextUtils.isEmpty(account)) {
            hasAccountLogin = false;
            accountPhone = null;
            payButton.setClickable(false);
            payButton.setBackgroundResource(R.drawable.shape_login_button_clock_bg);
            cancelView.setText("" + accountText + "");
            accountChangeButton.setText("");
            mobileLabelContainer.setVisibility(View.GONE);
        } else {
            hasAccountLogin = true;
            accountPhone = account;
            payButton.setClickable(true);
            payButton.setBackgroundResource(R.drawable.selector_login_button_bg);
            setDialogCancelable(false);
            cancelView.setText(accountText + "" + accountPhone);
            // A checked refresh hands the account to the channel to confirm the login. Channel 5
            // submits its form to enaiUrl, and every other channel opens the payment page.
            if (check) {
                showProgressDialog("正在检查登录状态...");
                if (orderInfo.channel.typeId != 5) {
                    channelService.openPaymentPage(account,new ThirdTicketResultCallback(this));
                }else{
                    channelService.submitPayForm(enaiUrl,account,new LoadingHideCallback(this));
                }
            } else {
                showProgressDialog("正在检查手机号...");
                // The phone check proceeds to submitOrder only after a login has succeeded during
                // this screen's life.
                if (phoneBound) {
                    checkPhoneBinding(true);
                } else {
                    checkPhoneBinding(false);
                }
            }
            // ReportActivity.processString is used here as the phone-number test. A valid account
            // is put into the phone field; otherwise the field is cleared for the user to type
            // into.
            boolean isPhone = ReportActivity.processString(accountPhone);
            mobileLabelContainer.setVisibility(View.VISIBLE);
            if (isPhone) {
                mobileInput.setText(accountPhone);
            } else {
                mobileInput.setText("");
            }
            if (isPhone) {
                accountChangeButton.setText("");
            } else {
                accountChangeButton.setText("");
            }
        }
        // The ticket-info event is sent only on checked refreshes, which avoids sending it again
        // on the refreshes that follow an account change.
        if (check) {
            trackTicketInfo();
        }
    }


    /**
     * When the account is not a phone number, channel 1 asks its TicketOrderHandler for the bound
     * phone. Every other case just dismisses the progress and, when isCheck is set, continues to
     * submitOrder.
     */
    void checkPhoneBinding(final boolean isCheck) {
        if ((!ReportActivity.processString(accountPhone))) {
            if (orderInfo.channel.typeId == 1) {
                // This cast assumes the channel-1 service is a TicketOrderHandler. The device id
                // is set to the account before the phone is fetched.
                TicketOrderHandler handler = (TicketOrderHandler) channelService;
                handler.setDeviceId(account);
                handler.fetchUserPhone(new ThirdTicketStringCallback(this, isCheck));
            } else {
                dismissProgressDialog();
                if (isCheck) {
                    submitOrder();
                }
            }
        } else {
            dismissProgressDialog();
            if (isCheck) {
                submitOrder();
            }
        }
    }

    /**
     * With an account, this logs out: the stored account is cleared and the screen refreshed
     * unchecked, and then either the login screen opens or, when logoutUrl is configured, the
     * channel's logout runs first through shouldReport. Without an account, channels 4, 101 and 2
     * also go through shouldReport before login; every other channel opens the login screen
     * directly.
     */
    final void onAccountChangeClick() {
        if (hasAccountLogin) {
            TicketPrefs.clearCurrentAccount(orderInfo.channel.typeId, accountPhone);
            refreshLoginState(false);
            if (TextUtils.isEmpty(channelService.getConfig().logoutUrl)) {
                openLogin();
            } else {
                showProgressDialog("");
                channelService.shouldReport(new ThirdTicketRefreshCallback(this));
            }
        } else {
            if (orderInfo.channel.typeId == 4 || orderInfo.channel.typeId == 101 || orderInfo.channel.typeId == 2) {
                showProgressDialog("");
                channelService.shouldReport(new ThirdTicketReloadCallback(this));
            } else {
                openLogin();
            }
        }
    }

    /**
     * Passes the callback straight to the channel's checkShowtime.
     */
    void bindChannelCallback(final ResultCallback callback) {
        channelService.checkShowtime(callback);
    }

    /**
     * Returns false when the channel's quote differs from the order. If either per-seat price is
     * 0, only a non-empty info.tag counts as a change. If both are non-zero and different, it is a
     * change. If they are equal, the totals are compared. Example: orderInfo.price 35 with
     * info.rating 38 gives false; equal rating 35 with totalPrice 70 against info.price 66 also
     * gives false. The comparisons are exact float equality.
     */
    boolean isPriceUnchanged(TicketInfo info) {
        boolean isValidate = true;
        // For channel 11 the per-seat price is first overwritten with the order total, so the
        // rating check compares totals and orderInfo.price keeps that value afterwards.
        if(orderInfo.channel.typeId == 11){
            orderInfo.price = totalPrice;
        }
        if (orderInfo.price == 0 || info.rating == 0 || orderInfo.price != info.rating) {
            if (orderInfo.price == 0 || info.rating == 0) {
                if (!TextUtils.isEmpty(info.tag)) {
                    isValidate = false;
                }
            } else {
                isValidate = false;
            }
        } else {
            if (totalPrice != info.price) {
                // 渠道11按当前订单的总价再核对一次
                if (orderInfo.channel.typeId == 11) {
                    if (totalPrice != priceInfo.price) {
                        isValidate = false;
                    }
                } else {
                    isValidate = false;
                }
            }
        }
        return isValidate;
    }

    /**
     * Starts a purchase from the pay button or after a phone check. The entered phone must be
     * non-empty and pass the phone test before any channel call is made, and priceInfo is reset
     * first so no quote from an earlier attempt survives.
     */
    final void submitOrder() {
        priceInfo = new TicketInfo();
        String input = mobileInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showToast("请输入接收取票码的手机号");
        } else {
            if (!ReportActivity.processString(input)) {
                ToastUtils.showToast("输入的手机号错误");
            } else {
                // With a known payUrl, the order chain is skipped. Channel 5 records the chosen
                // payment method and rebuilds the URL through normalizeUrl before requestPay;
                // every other channel opens payUrl directly.
                if (!TextUtils.isEmpty(payUrl)) {
                    if (orderInfo.channel.typeId == 5) {
                        orderInfo.weixinPay = weixinSelected;
                        payUrl = channelService.normalizeUrl("");
                        requestPay(payUrl);
                    } else {
                        launchPayUrl(payUrl);
                    }
                } else {
                    // The entered phone becomes the ticket-receiving phone on the order. The
                    // service state is reset before the seat query begins the chain again.
                    orderInfo.phone = input;
                    if (orderInfo.channel.typeId == 5) {
                        orderInfo.weixinPay = weixinSelected;
                    }
                    channelService.resetState();
                    if (ReportActivity.processString(accountPhone)) {
                        priceInfo.phone = accountPhone;
                    }
                    trackStartBuy();
                    querySeats();
                }
            }
        }
    }

    /**
     * First step of the order chain: the dialog cannot be cancelled while the channel checks the
     * seats through initOrder.
     */
    private void querySeats() {
        setDialogCancelable(false);
        showProgressDialog("正在检查座位...");
        channelService.initOrder(new ThirdTicketOrderCallback(this));
    }

    /**
     * Turns the channel's transaction id into lock parameters. A null result is reported and
     * handled as failure code 2, which opens the channel's own page at orderInfo.skipUrl.
     * Otherwise resultCode becomes 1 and the seats are locked with the account signature.
     */
    private void lockSeats(final String transactionId) {
        String[] params = channelService.parseOrderUrl(transactionId, orderInfo.scheduleId);
        if (params == null) {
            trackSeatConvertFail("");
            ApiRequests.reportOrderError(orderInfo, "");
            handleFailure(2, "");
        } else {
            dismissProgressDialog();
            trackSeatConvertSuccess();
            setDialogCancelable(false);
            resultCode = 1;
            showProgressDialog("正在锁定座位...");
            channelService.convertUrl(channelService.getSignature(accountPhone), params, new OrderPreviewCallback(this));
        }
    }

    /**
     * Parameters that tie the channel order id to the app user and showtime. The account signature
     * is sent Base64-encoded, and Base64.DEFAULT inserts line breaks into that output.
     */
    HashMap<String, Object> buildOrderParams(String orderId) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("uid", MyApplication.currentUser.uid);
        result.put("cinemaid", orderInfo.cinemaId);
        result.put("movieid", orderInfo.movieId);
        result.put("time", orderInfo.playId);
        result.put("ticketid", buildTicketIds());
        result.put("data", Base64.encodeToString(channelService.getSignature(accountPhone).getBytes(), Base64.DEFAULT));
        result.put("koorderid", orderId);
        return result;
    }

    /**
     * Joins seat names with commas and no trailing separator; for example, seats A1 and A2 give
     * "A1,A2".
     */
    private String buildTicketIds() {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < orderInfo.seats.size(); i++) {
            if (i == orderInfo.seats.size() - 1) {
                ids.append(orderInfo.seats.get(i).name);
            } else {
                ids.append(orderInfo.seats.get(i).name).append(",");
            }
        }
        return ids.toString();
    }

    /**
     * Builds the order URL from the transaction id. An empty URL stops the chain with a toast.
     * Otherwise a step-4 timeout is armed before getOrder, so a silent channel is reported as a
     * failed price fetch after 20 seconds.
     */
    void generateOrder(String transactionId) {
        String url = channelService.normalizeUrl(transactionId);
        if (TextUtils.isEmpty(url)) {
            dismissProgressDialog();
            ToastUtils.showToast("");
        } else {
            setDialogCancelable(false);
            showProgressDialog("正在生成订单...");
            scheduleTimeout(4, url);
            channelService.getOrder(url, new OrderSubmitCallback(this, url));
        }
    }

    /**
     * Copies the channel onto priceInfo and calls pay under a step-5 timeout, which handleTimeout
     * reports as a failed pay request.
     */
    final void requestPay(String url) {
        priceInfo.params = orderInfo.channel;
        setDialogCancelable(false);
        showProgressDialog("正在请求支付...");
        scheduleTimeout(5, url);
        channelService.pay(url, new PayCallback(this, url));
    }

    /**
     * Asks the channel to confirm payment under a step-7 timeout. Both web-view returns and the
     * external-pay resume path lead here.
     */
    final void checkPayStatus(String url) {
        showProgressDialog("正在检查支付状态...");
        scheduleTimeout(7, url);
        channelService.confirmPayment(url, new OrderErrorCallback(this, url));
    }

    /**
     * Asks the channel for the ticket result under a step-8 timeout. On timeout, handleTimeout
     * still calls startBuyFlow, so the order is uploaded anyway.
     */
    final void fetchTicket(String paystatus) {
        showProgressDialog("支付成功,正在出票...");
        scheduleTimeout(8, paystatus);
        channelService.checkResult(paystatus, new SeatInfoCallback(this));
    }

    /**
     * Opens the price-difference dialog in one of three modes: 1 when priceInfo.tag passes the tag
     * test, 2 when the order belongs to a promotional activity, and 3 otherwise. It then refreshes
     * the channel's cinema data when the discount tag or last price no longer matches. Every
     * channel except 1 always sets priceChanged.
     */
    public void onOrderValidated(String transactionId, TicketInfo info) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(priceInfo.tag) && priceInfo.tag.indexOf("") == -1) {
            showPriceDiffDialog(1, transactionId);
        } else if (!TextUtils.isEmpty(orderInfo.activityName)) {
            showPriceDiffDialog(2, transactionId);
        } else {
            showPriceDiffDialog(3, transactionId);
        }
        if (orderInfo.channel.typeId != 1) {
            if (TextUtils.isEmpty(orderInfo.discountTag) || orderInfo.discountTag.contains("") || orderInfo.lastPrice != priceInfo.price) {
                ApiRequests.requestTypeCinemas(orderInfo.channel.typeId, orderInfo.cinemaId);
            }
            priceChanged = true;
        } else {
            // Channel 1 sets priceChanged only when its discount tag is empty, differs from the
            // new label, or the last price differs. It then always sends request 190 with the
            // action-2 parameters.
            if (TextUtils.isEmpty(orderInfo.discountTag) || !orderInfo.discountTag.equals(priceInfo.label)) {
                if (TextUtils.isEmpty(orderInfo.discountTag) || orderInfo.discountTag.contains("") || orderInfo.lastPrice != priceInfo.price) {
                    ApiRequests.requestTypeCinemas(orderInfo.channel.typeId, orderInfo.cinemaId);
                }
                priceChanged = true;
            } else {
                if (orderInfo.lastPrice != priceInfo.price) {
                    if (priceInfo.price != orderInfo.lastPrice) {
                        ApiRequests.requestTypeCinemas(orderInfo.channel.typeId, orderInfo.cinemaId);
                    }
                    priceChanged = true;
                }
            }
            RequestHelper.request(this, 190, handler, buildRequestParams(2, null));
        }
    }

    private void showVoucherPriceDialog(final String transactionId) {
        AlertDialog dialog = new AlertDialog.Builder(ThirdTicketOrderPreviewActivity.this,
                R.style.dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(R.layout.dialog_show_voucher_price);
        TextView contentView = (TextView) dialog.findViewById(R.id.dialog_voucher_price_content);
        String contentText = buildPriceDiffMessage();
        String[] content = contentText.split("#");
        contentView.setText(content[0]);
        if (content.length == 2) {
            TextView subContentView = (TextView) dialog.findViewById(R.id.dialog_voucher_price_sub_content);
            subContentView.setText(content[1]);
        } else {
            //隐藏虚线
            dialog.findViewById(R.id.dialog_voucher_spilt_line).setVisibility(View.GONE);
            RelativeLayout voucherView = (RelativeLayout) dialog.findViewById(R.id.dialog_voucher_view);
            ViewGroup.LayoutParams params = voucherView.getLayoutParams();
            params.height = ViewUtils.dp2px(this, 150);
            voucherView.setLayoutParams(params);
        }
        Button sureButton = (Button) dialog.findViewById(R.id.voucher_price_dialog_sure_btn);
        Button cancelButton = (Button) dialog.findViewById(R.id.voucher_price_dialog_cancel_btn);
        sureButton.setText("");
        sureButton.setOnClickListener(new ConfirmDialogClickListener(this,
                transactionId, dialog));
        cancelButton.setOnClickListener(new DismissDialogClickListener2(this, dialog));
    }

    private String buildPriceDiffMessage() {
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(priceInfo.tag) && priceInfo.tag.indexOf("") == -1) {
            result.append(priceInfo.tag);
        } else {
            try {
                if (!TextUtils.isEmpty(orderInfo.activityName)) {
                    result.append("您的账号不符合\"").append(orderInfo.activityName).append("\"活动规则，订单总额已变为");
                    result.append(priceInfo.price).append("");
                    result.append("请仔细核对。");
                } else {
                    result.append("您正在购票的渠道方调整了票价，原票价￥").append(orderInfo.price);
                    DecimalFormat format = new DecimalFormat("0.00");
                    float distance = priceInfo.rating - orderInfo.price;
                    trackPriceDistance(distance);
                    ApiRequests.reportOrderError(orderInfo, "" + format.format(distance) + "]");
                    if (distance > 0) {
                        result.append("").append(format.format(distance)).append("");
                    } else {
                        distance = Math.abs(distance);
                        result.append("").append(format.format(distance)).append("");
                    }
                    result.append("").append(format.format(priceInfo.rating)).append("");
                    result.append("" + priceInfo.price);
                }
            } catch (Exception ex) {

            }
        }
        return result.toString();
    }

    /**
     * Sends the user to the channel's own web flow after a failure. Channel 1 always uses
     * orderInfo.skipUrl. Other channels use skipUrl for codes 2 and 3, use info for codes 4 and 5
     * when it is an http URL, and for any other code only dismiss the progress.
     */
    public void handleFailure(int error, String info) {
        dismissProgressDialog();
        if(orderInfo.channel.typeId == 1){
            ToastUtils.showToast("帮您换个方式选座位^;^");
            launchPlayer(null);
        }
        else {
            if (error == 2 || error == 3) {
                ToastUtils.showToast("帮您换个方式选座位^;^");
                launchPlayer(null);
            } else if (error == 4 || error == 5) {
                if (!TextUtils.isEmpty(info) && info.startsWith("http")) {
                    launchPlayer(info);
                } else {
                    launchPlayer(null);
                }
            }
        }
    }



    /**
     * Routes network replies by request code. 32 carries the buy decision, 107 the user info, 129
     * the transaction id to lock, 130 the upload reply, 142 channel prices, 154 the play detail
     * and 157 gold-seat counts.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 32:
                dismissProgressDialog();
                BuyTicketOrder order = (BuyTicketOrder) msg.obj;
                // A buy value of 1 opens the confirm screen under request code 3, and 0 shows the
                // server's message. Any other value does nothing.
                if (order != null) {
                    if(order.buy == 1){
                        Intent intent = new Intent(this, MovieConfirmOrderActivity.class);
                        intent.putExtra("order_info", order);
                        intent.putExtra("from", "");
                        startActivityForResult(intent, 3);
                    }else if(order.buy == 0){
                        ToastUtils.showToast(order.msg);
                    }
                }
                break;
            case 107:
                onUserInfoReceived(msg.obj);
                break;
            case 129:
                lockSeats((String) msg.obj);
                break;
            case 130:
                onOrderUploaded(msg.obj);
                break;
            case 141:
                String errMsg = (String) msg.obj;

                break;
            case 142:

                // Marks the price reply as arrived. A non-empty list is merged into the channel
                // rows; otherwise the adapter just stops its loading state. Zero-seat-type
                // channels are moved to the front in both cases.
                channelPriceLoaded = true;
                baiduChannelTotal = (BaiDuChannelInfoTotal) msg.obj;
                if (baiduChannelTotal != null && baiduChannelTotal.list.size()>0) {
                    applyBaiduChannels(baiduChannelTotal);
                } else {
                    diffAdapter.setLoading(false);
                    diffAdapter.notifyDataSetChanged();
                }
                moveZeroSeatFirst();
                break;
            case 154:

                // Stores the detail used by the price-difference dialog's channel list, with
                // zero-seat-type channels moved first.
                moviePlayInfoDetail = (MoviePlayInfo)msg.obj;
                moveZeroSeatFirst();
                break;
            case 157:
                String resp1 = (String)msg.obj;
                try {
                    if (!TextUtils.isEmpty(resp1)) {
                        JSONObject json = new JSONObject(resp1);
                        JSONObject objs = json.optJSONObject("result");
                        if (objs != null) {
                            // The JSON "result" object maps each channel's playid to its gold-seat
                            // count. A missing key makes optString return an empty string, so that
                            // row keeps its old value. The adapter's gold-seat spinner is stopped
                            // whenever parsing succeeds.
                            if (moviePlayInfoDetail != null && moviePlayInfoDetail.hasGoldSeat) {
                                for (int i = 0; i < moviePlayInfoDetail.diffChannelses.size(); i++) {
                                    String seatCount = objs.optString(moviePlayInfoDetail.diffChannelses.get(i).playid);
                                    if (!TextUtils.isEmpty(seatCount)) {
                                        moviePlayInfoDetail.diffChannelses.get(i).goldSeatCount = seatCount;
                                    }
                                }
                            }
                        }
                    }
                    if (diffAdapter != null) {
                        diffAdapter.setGoldSeatLoading(false);
                        diffAdapter.notifyDataSetChanged();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case 163:
                String jsonStr = (String)msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String isused = jsonObject.optString("success");
                    if("0".equals(isused)){

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Opens the channel's login page with its configured URLs and flags under request code 1. The
     * result is handled in onActivityResult.
     */
    final void openLogin() {
        Intent intent = new Intent(ThirdTicketOrderPreviewActivity.this, ThirdLoginActivity.class);
        intent.putExtra("url", channelService.getConfig().loginUrl);
        intent.putExtra("redirect", channelService.getConfig().redirectUrl);
        intent.putExtra("channel", channelService.getConfig().channel);
        intent.putExtra("getphone", channelService.getConfig().getPhone);
        intent.putExtra("login", channelService.getConfig().login);
        intent.putExtra("title", "" + orderInfo.channel.name);
        intent.putExtra("typename", orderInfo.channel.name);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The progress dialog is dismissed for every returning screen before the request code is
        // examined.
        dismissProgressDialog();
        if (requestCode == 1) {
            // Result 1 means the login succeeded: phoneBound is set and the screen is refreshed,
            // checked for channel 1 and unchecked otherwise. An unchecked refresh then leads
            // through checkPhoneBinding(true) into submitOrder. Result 2 returns silently, and any
            // other result is counted as a failed bind.
            if (resultCode == 1) {
                ToastUtils.showToast("");
                trackBindAccount(true);
                phoneBound = true;
                if (orderInfo.channel.typeId == 1) {
                    refreshLoginState(true);
                } else {
                    refreshLoginState(false);
                }
            } else if (resultCode != 2) {
                ToastUtils.showToast("");
                trackBindAccount(false);
            }
        } else if (requestCode == 2) {
            // Channel 1 reads the trade number saved under "alipay_trade_no" in preferences. Other
            // channels need RESULT_OK and a "url" extra before the payment is checked.
            if (orderInfo.channel.typeId == 1) {
                String tradeNo = PreferenceUtils.getString("alipay_trade_no", null);
                if (!TextUtils.isEmpty(tradeNo)) {
                    checkPayStatus("alipay_trade_no=" + tradeNo);
                }
            } else {
                if (resultCode == RESULT_OK) {
                    checkPayStatus(data.getStringExtra("url"));
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == 2) {
                // The parameter shadows the field, so this.resultCode is needed for finish() to
                // return 2.
                this.resultCode = 2;
                finish();
            }
        } else if (requestCode == 5) {
            // The result 4 is set here along with priceChange, and finishedByResult keeps finish()
            // from replacing it.
            finishedByResult = true;
            Intent in = new Intent();
            in.putExtra("priceChange", priceChanged);
            setIntent(in);
            setResult(4, in);
            finish();
        }
    }

    /**
     * Treats orderInfo.playId as epoch seconds and returns true when the show starts in under 1200
     * seconds (20 minutes), including shows that have already started. A playId that is not a
     * number gives false.
     */
    final boolean isPlayTimeNear() {
        long current = System.currentTimeMillis() / 1000;
        try {
            long playTime = Long.parseLong(orderInfo.playId);
            long diff = playTime - current;
            if (diff < 1200L) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Uploads the finished order. When the app user is logged out but the order phone is valid,
     * that phone is logged in first through request 107. For channels other than 101 and 10,
     * onUserInfoReceived then calls this method again.
     */
    final void startBuyFlow() {
        boolean formatPhone = ReportActivity.processString(orderInfo.phone);
        if (MyApplication.loginState) {
            requestOrderUpload();
        } else {
            if (formatPhone) {
                requestUserLogin(orderInfo.phone);
            } else {
                requestOrderUpload();
            }
        }
    }

    private void requestOrderUpload() {
        RequestHelper.request(this, 130, handler, buildChannelPayParams());
    }

    private void requestUserLogin(String phonenumber) {
        RequestHelper.request(this, 107, handler, buildPhoneParams(phonenumber));
    }

    /**
     * The success event and report are sent before the reply is parsed, so they are sent for every
     * reply. An order id opens the order screen under request code 3. An empty id re-uploads while
     * uploadRetryCount is below 4. A reply that cannot be parsed is dropped with no retry.
     */
    private void onOrderUploaded(Object response) {
        dismissProgressDialog();
        try {
            trackUploadOrderSuccess();
            ApiRequests.reportOrderError(orderInfo, "上传订单成功");
            JSONObject json = new JSONObject((String) response);
            String orderId = json.optString("orderid");
            if (!TextUtils.isEmpty(orderId)) {
                uploadRetryCount = 0;
                Intent intent = new Intent(this, NewOrderActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("from", "ticket");
                startActivityForResult(intent, 3);
            } else if (uploadRetryCount < 4) {
                uploadRetryCount++;
                requestOrderUpload();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the app-wide current user with the reply and saves it, then continues the buy flow
     * except for channels 101 and 10.
     */
    private void onUserInfoReceived(Object response) {
        UserInfo user = (UserInfo) response;
        MyApplication.currentUser = (UserInfo) response;
        UserSessionUtils.saveUser(user);
        MyApplication.saveUserInfo();
        if (orderInfo.channel.typeId != 101 && orderInfo.channel.typeId != 10) {
            startBuyFlow();
        }

    }

    /**
     * Upload parameters that fall back to the screen's own prices when the channel quote is 0. For
     * example, rating 0 with orderInfo.price 35 and seatCount 2 sends price 35 and total 70. The
     * seat text is built space-separated, as in initViews.
     */
    HashMap<String, Object> buildChannelPayParams() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("uid", MyApplication.currentUser.uid);
        result.put("cinemaid", orderInfo.cinemaId);
        result.put("movieid", orderInfo.movieId);
        result.put("playid", orderInfo.playId);
        result.put("price", priceInfo.rating == 0 ? orderInfo.price : priceInfo.rating);
        result.put("number", orderInfo.seatCount);
        result.put("total", priceInfo.price == 0 ? orderInfo.price * orderInfo.seatCount : priceInfo.price);
        result.put("typeid", orderInfo.channel.typeId);
        String seats = "";
        for (int i = 0; i < orderInfo.seats.size(); i++) {
            seats += orderInfo.seats.get(i).name + " ";
        }
        result.put("seatinfo", seats);
        result.put("payorder", channelService.getTradeNo());
        result.put("ticketcode", priceInfo.notice);
        result.put("ticketmechina", priceInfo.tagline);
        result.put("phone", orderInfo.phone);
        return result;
    }

    /**
     * Login-by-phone parameters that send the current uid as the temporary id.
     */
    private HashMap<String, Object> buildPhoneParams(String phone) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("phone", phone);
        result.put("tmpid", MyApplication.currentUser.uid);
        return result;
    }

    /**
     * Builds the parameters for one request type by action code. Action 3 is used for the
     * play-detail request, 2 for request 190, 4 for the channel price request 142 and 6 for the
     * gold-seat request 157. Unknown codes give an empty map.
     */
    final HashMap<String, Object> buildRequestParams(int action, String params) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        // Action 1 needs at least one seat for the seat map type and joins seat ids with commas.
        // Optional data is sent Base64-encoded.
        if (action == 1) {
            result.put("typeid", orderInfo.channel.typeId);
            result.put("cityid", MyApplication.platform);
            result.put("cinemaid", orderInfo.cinemaId);
            result.put("movieid", orderInfo.movieId);
            result.put("playid", orderInfo.playId);
            result.put("seatmaptype", orderInfo.seats.get(0).seatmaptype);
            String seatId = "";
            for (int i = 0; i < orderInfo.seats.size(); i++) {
                seatId += orderInfo.seats.get(i).seatId;
                if (i != orderInfo.seats.size() - 1) {
                    seatId += ",";
                }
            }
            result.put("seatid", seatId);
            if (!TextUtils.isEmpty(params)) {
                result.put("data", Base64.encodeToString(params.getBytes(), Base64.DEFAULT));
            }
        } else if (action == 2) {
            result.put("uid", MyApplication.currentUser.uid);
            result.put("typeid", "3");
            result.put("state", "1");
        } else if (action == 3) {
            result.put("movieid", moviePlayInfo.movieId);
            result.put("cinemaid", moviePlayInfo.cinemaId);
            result.put("datatype", orderInfo.channel.typeId);
            // The day is derived from the first alternative channel's playid, so that list must
            // not be empty.
            result.put("day", DateFormatter.formatSeconds(moviePlayInfo.diffChannelses.get(0).playid));
            result.put("cityid", orderInfo.cityId);
            result.put("uid", MyApplication.currentUser.uid);
        }else if (action == 4) {
            result.put("uid", MyApplication.currentUser.uid);
            result.put("cinemanid", orderInfo.cinemaId);
            result.put("movieid", orderInfo.movieId);
            result.put("datatime",orderInfo.dayHuman);
            // Each call replaces payCookie with its encoded form, so after this line the field no
            // longer holds the raw cookie.
            payCookie = CookieEncoder.encode(payCookie.getBytes());
            result.put("cookie", payCookie);
            result.put("mark","");
         } else if (action == 5){
            result.put("movieid",orderInfo.movieId);
            result.put("cinemaid",orderInfo.cinemaId);
            result.put("playtime",DateFormatter.formatSeconds(moviePlayInfo.diffChannelses.get(0).playid));
            result.put("seatname",orderInfo.seatNames);
        } else if (action == 6){
            result.put("movieid",orderInfo.movieId);
            result.put("cityid",MyApplication.platform);
            result.put("cinemaid",orderInfo.cinemaId);
            result.put("playtime",orderInfo.playTime);
            result.put("datatype","");
        }else if (action == 7) {
            result.put("typeid", orderInfo.channel.typeId);
            result.put("phone", orderInfo.phone);
            result.put("cinemaid", orderInfo.cinemaId);
            result.put("movieid", orderInfo.movieId);
            result.put("playtime", params);
            result.put("myplaytime", orderInfo.playId);
            result.put("cityid", MyApplication.platform);
            result.put("userid", MyApplication.currentUser.uid);
        }else if(action == 8){
            result.put("movieid",orderInfo.movieId);
            result.put("cityid",MyApplication.platform);
            result.put("cinemanid",orderInfo.cinemaId);
            result.put("playid",orderInfo.playId);
            // Action 8 always uses channel 1's cookies for channel 1's current account, whatever
            // channel this order uses.
            result.put("cookie",TicketPrefs.getCookies(1, TicketPrefs.getCurrentAccount(1)));
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_menu_rl:
                finish();
                break;
            case R.id.third_order_preview_account_change:
                onAccountChangeClick();
                break;
            case R.id.thrid_order_preview_movie_pay:
                submitOrder();
                break;
        }
    }

    /**
     * An http URL opens the in-app web player under request code 2, adding the
     * TicketOrderHandler's trade number when there is one. Any other URL is opened externally only
     * for channel 5, under request code 12, with waitingExternalPay set first so onResume checks
     * the payment.
     */
    final void launchPayUrl(String url) {
        if (url.startsWith("http")) {
            Intent intent = new Intent(ThirdTicketOrderPreviewActivity.this, NewLightAppPlayer.class);
            intent.putExtra("url", url);
            intent.putExtra("watchpay", true);
            intent.putExtra("payback", channelService.getConfig().payback);
            intent.putExtra("typeName", orderInfo.channel.name + "");
            intent.putExtra("channelId", orderInfo.channel.typeId);
            intent.putExtra("account",account);
            if (channelService instanceof TicketOrderHandler) {
                String ali = ((TicketOrderHandler) channelService).getAlipayTradeNo();
                if (!TextUtils.isEmpty(ali)) {
                    intent.putExtra("alipayTradeNo", ali);
                }
            }
            startActivityForResult(intent, 2);
        } else {
            if (orderInfo.channel.typeId == 5) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    waitingExternalPay = true;
                    startActivityForResult(intent, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the channel's page in the web player, using orderInfo.skipUrl when no URL is given.
     * Request code 2 makes the return path check the payment status.
     */
    final void launchPlayer(final String reservationUrl) {
        Intent intent = new Intent(ThirdTicketOrderPreviewActivity.this, NewLightAppPlayer.class);
        if (TextUtils.isEmpty(reservationUrl)) {
            intent.putExtra("url", orderInfo.skipUrl);
        } else {
            intent.putExtra("url", reservationUrl);
        }
        intent.putExtra("watchpay", true);
        intent.putExtra("payback", channelService.getConfig().payback);
        intent.putExtra("typeName", orderInfo.channel.name + "");
        intent.putExtra("channelId", orderInfo.channel.typeId);
        startActivityForResult(intent, 2);
    }

    /**
     * The tracking helpers that follow build a map holding at least the channel name and pass it
     * to both MobclickAgent and TCAgent.
     */
    private void trackTicketInfo() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        maps.put("hasbind", hasAccountLogin ? "" : "");
        MobclickAgent.onEvent(this, "thirdTicketInfo", maps);
        TCAgent.onEvent(this, "thirdTicketInfo", "", maps);
    }

    private void trackBindAccount(boolean result) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        maps.put("result", result ? "" : "");
        MobclickAgent.onEvent(this, "thirdBindAccount", maps);
        TCAgent.onEvent(this, "thirdBindAccount", "", maps);
    }

    private void trackStartBuy() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        maps.put("count", "" + orderInfo.seatCount);
        MobclickAgent.onEvent(this, "thirdStartBuy", maps);
        TCAgent.onEvent(this, "thirdStartBuy", "", maps);
    }

    final void trackGetSeatSuccess() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        MobclickAgent.onEvent(this, "thirdGetSeatSuccess", maps);
        TCAgent.onEvent(this, "thirdGetSeatSuccess", "", maps);
    }

    final void trackGetSeatFail(String reason) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        maps.put("problem", reason);
        MobclickAgent.onEvent(this, "thirdGetSeatFail", maps);
        TCAgent.onEvent(this, "thirdGetSeatFail", "", maps);
    }

    private void trackSeatConvertSuccess() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        MobclickAgent.onEvent(this, "thirdSeatConvertSuccess", maps);
        TCAgent.onEvent(this, "thirdSeatConvertSuccess", "", maps);
    }

    private void trackSeatConvertFail(String reason) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        maps.put("problem", reason);
        MobclickAgent.onEvent(this, "thirdSeatConvertSuccess", maps);
        TCAgent.onEvent(this, "thirdSeatConvertSuccess", "", maps);
    }

    final void trackCreateOrderSuccess() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        MobclickAgent.onEvent(this, "thirdCreateOrderSuccess", maps);
        TCAgent.onEvent(this, "thirdCreateOrderSuccess", "", maps);
    }

    final void trackCreateOrderFail(String reason) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        maps.put("problem", reason);
        MobclickAgent.onEvent(this, "thirdCreateOrderFail", maps);
        TCAgent.onEvent(this, "thirdCreateOrderFail", "", maps);
    }

    final void trackGetPriceSuccess() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        MobclickAgent.onEvent(this, "thirdGetPriceSuccess", maps);
        TCAgent.onEvent(this, "thirdGetPriceSuccess", "", maps);
    }

    final void trackGetPriceFail(String reason) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        maps.put("problem", reason);
        MobclickAgent.onEvent(this, "thirdGetPriceFail", maps);
        TCAgent.onEvent(this, "thirdGetPriceFail", "", maps);
    }

    final void trackRequestPaySuccess() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        MobclickAgent.onEvent(this, "thirdRequestPaySuccess", maps);
        TCAgent.onEvent(this, "thirdRequestPaySuccess", "", maps);
    }

    final void trackRequestPayFail(String reason) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        maps.put("problem", reason);
        MobclickAgent.onEvent(this, "thirdRequestPayFail", maps);
        TCAgent.onEvent(this, "thirdRequestPayFail", "", maps);
    }

    final void trackPaySuccess() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        MobclickAgent.onEvent(this, "thirdPaySuccess", maps);
        TCAgent.onEvent(this, "thirdPaySuccess", "", maps);
    }

    final void trackUnPay(String reason) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        maps.put("problem", reason);
        MobclickAgent.onEvent(this, "thirdUnPay", maps);
        TCAgent.onEvent(this, "thirdUnPay", "", maps);
    }

    final void trackGetTicketCodeSuccess(String reason) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        maps.put("problem", reason);
        MobclickAgent.onEvent(this, "thirdGetTicketCodeSuccess", maps);
        TCAgent.onEvent(this, "thirdGetTicketCodeSuccess", "", maps);
    }

    private void trackUploadOrderSuccess() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        MobclickAgent.onEvent(this, "thirdUploadOrderSuccess", maps);
        TCAgent.onEvent(this, "thirdUploadOrderSuccess", "", maps);
    }

    private void trackPriceDistance(float distance) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("channel", orderInfo.channel.name);
        MobclickAgent.onEvent(this, "thirdPriceDistance", maps);
        TCAgent.onEvent(this, "", "", maps);
    }

    /**
     * Picks the result just before the activity closes. A result already set by the request-5
     * branch is kept. Otherwise finishWithCode6 gives 6 with no data, and in every other case
     * resultCode (0, 1 or 2) is returned with the priceChange extra.
     */
    @Override
    public void finish() {
        if (!finishedByResult) {
            if (finishWithCode6) {
                setResult(6);
            } else {
                Intent intent = new Intent();
                intent.putExtra("priceChange", priceChanged);
                setResult(resultCode, intent);
            }
        }
        super.finish();
    }

    private Handler timeoutHandler = new OrderPreviewHandler(this);

    /**
     * Only one step timeout can be pending: the previous what-2 message is removed before a new
     * one is posted for 20 seconds. arg1 holds the step code (4, 5, 7 or 8) that handleTimeout
     * distinguishes, and obj holds the step's URL.
     */
    private void scheduleTimeout(int position, String url) {
        timeoutHandler.removeMessages(2);
        Message message = new Message();
        message.what = 2;
        message.arg1 = position;
        message.obj = url;
        timeoutHandler.sendMessageDelayed(message, 20000);
        timeoutFlag = false;
    }

    /**
     * Drops the pending step timeout but leaves the what-1 price refresh untouched.
     */
    final void cancelTimeout() {
        timeoutHandler.removeMessages(2);
        timeoutFlag = false;
    }

    /**
     * Reports a timed-out step by its code. Step 8 also calls startBuyFlow so the order is
     * uploaded even without a ticket code. Other codes do nothing.
     */
    void handleTimeout(int action) {
        if (action == 4) {
            ApiRequests.reportOrderError(orderInfo, "获取价格失败[超时]");
            trackGetPriceFail("");
        } else if (action == 5) {
            ApiRequests.reportOrderError(orderInfo, "请求支付失败[超时]");
            trackRequestPayFail("");
        } else if (action == 7) {
            ApiRequests.reportOrderError(orderInfo, "检查支付状态[超时]");
            trackUnPay("");
        } else if (action == 8) {
            ApiRequests.reportOrderError(orderInfo, "获取取票码[超时]");
            trackGetTicketCodeSuccess("");
            startBuyFlow();
        }
    }
    /**
     * Builds a full-screen dialog sized to the display that compares the old and new price and
     * lists alternative channels. The OK button carries the transaction id on to
     * PayConfirmClickListener. Each call creates a new dialog and re-finds its views.
     */
    private void showPriceDiffDialog(int type, final String url) {
        priceDiffDialog = new Dialog(this, R.style.MyDialog);
        priceDiffDialog.show();
        Window window = priceDiffDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Display dis = getWindowManager().getDefaultDisplay();
        layoutParams.width = dis.getWidth();
        layoutParams.height = dis.getHeight();
        window.setAttributes(layoutParams);
        priceDiffDialog.setContentView(R.layout.dialog_price_diffrence);
        priceDiffStatement = (TextView) priceDiffDialog.findViewById(R.id.dialog_price_diff_statement);
        originPriceView = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_origin_price);
        currPriceView = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_curr_price);
        priceStatement = (TextView) priceDiffDialog.findViewById(R.id.dialog_price_statement);
        firstStateView = (TextView) priceDiffDialog.findViewById(R.id.dialog_price_diff_first_state);
        secondStateView = (TextView) priceDiffDialog.findViewById(R.id.dialog_price_diff_second_state);
        priceDiffValueView = (TextView) priceDiffDialog.findViewById(R.id.dialog_price_diff_value);
        priceDiffCancelButton = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_cancel_btn);
        priceDiffOkButton = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_ok_btn);
        priceDiffArrowImage = (ImageView) priceDiffDialog.findViewById(R.id.dialog_price_diff_down_arrow_pic);
        priceDiffListView = (ListView) priceDiffDialog.findViewById(R.id.dialog_price_diff_list_view);
        countView1 = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_count_view1);
        countView2 = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_count_view2);
        priceDiffListView.setOnScrollListener(new OrderListScrollListener(this));

        // The channel list needs the play detail from request 154. If that has not arrived, the
        // list stays hidden.
        if(moviePlayInfoDetail!=null&&moviePlayInfoDetail.diffChannelses.size()>0) {
            priceDiffListView.setVisibility(View.VISIBLE);
            diffAdapter = new PriceDiffAdapter(this, moviePlayInfoDetail.diffChannelses);
            priceDiffListView.setAdapter(diffAdapter);
            priceDiffListView.setOnItemClickListener(this);
            channelCookie = TicketPrefs.getCurrentAccount(3);
            // The price spinner is shown only when a channel-3 account is stored. The gold-seat
            // spinner is always shown until the 157 reply arrives.
            if (!TextUtils.isEmpty(channelCookie)) {
                diffAdapter.setLoading(true);
            }
            diffAdapter.setGoldSeatLoading(true);
            RequestHelper.request(getApplicationContext(), 157, handler, buildRequestParams(6, null));

            payCookie = TicketPrefs.getCookies(3, channelCookie);
            // Fresh channel-3 prices are fetched only when both the account and its cookie exist,
            // and the refresh timer is armed at the same time.
            if (!TextUtils.isEmpty(channelCookie) && !TextUtils.isEmpty(payCookie)) {
                scheduleSeatRefresh(3);
                RequestHelper.request(ThirdTicketOrderPreviewActivity.this, 142, handler, buildRequestParams(4, null));
            }
        }else{
            priceDiffListView.setVisibility(View.GONE);
        }

        priceDiffCloseButton = (ImageView) priceDiffDialog.findViewById(R.id.dialog_price_diff_close_btn);
        priceDiffCloseButton.setOnClickListener(new DismissPopupClickListener(this));
        priceDiffCancelButton.setOnClickListener(new DismissPopupListener(this));
        priceDiffOkButton.setOnClickListener(new PayConfirmClickListener(this, url));
        DecimalFormat format = new DecimalFormat("0.00");
        // Mode 1 compares order totals and hides the per-seat count views. Mode 2 does the same
        // with the activity name in the statement. Mode 3 shows per-seat prices with the count
        // views and the new total.
        if (type == 1) {
            if (totalPrice > priceInfo.price) {
                priceDiffStatement.setText("" + priceInfo.label + "");
            } else {
                priceDiffStatement.setText("您的账号不符合" + priceInfo.label + "");
            }
            firstStateView.setText("");
            secondStateView.setText("");
            originPriceView.setText(format.format(totalPrice));
            currPriceView.setText(format.format(priceInfo.price));
            priceStatement.setVisibility(View.GONE);
            countView1.setVisibility(View.GONE);
            countView2.setVisibility(View.GONE);
            priceDiffValueView.setText(orderInfo.seatCount + "");
        } else if (type == 2) {
            priceDiffStatement.setText("您的账号不符合" + orderInfo.activityName + "");

            firstStateView.setText("");
            secondStateView.setText("");
            originPriceView.setText(format.format(totalPrice));
            currPriceView.setText(format.format(priceInfo.price));
            priceStatement.setVisibility(View.GONE);
            countView1.setVisibility(View.GONE);
            countView2.setVisibility(View.GONE);
            priceDiffValueView.setText(orderInfo.seatCount + "");
        } else if (type == 3) {
            priceDiffStatement.setText("渠道方调整了票价");
            firstStateView.setText("");
            secondStateView.setText("");
            countView1.setVisibility(View.VISIBLE);
            countView2.setVisibility(View.VISIBLE);
            originPriceView.setText(format.format(orderInfo.price));
            currPriceView.setText(format.format(priceInfo.rating));
            priceStatement.setVisibility(View.VISIBLE);
            priceStatement.setText("");
            priceDiffValueView.setText("" + priceInfo.price);
        }

    }

    /**
     * Records the channel switch, closes the dialog and cancels the current channel order. The
     * callback carries the chosen row's position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> event = new HashMap();
        event.put("type", "changeChannel");
        TCAgent.onEvent(ThirdTicketOrderPreviewActivity.this, "changeChannel", "" + "", event);
        MobclickAgent.onEvent(ThirdTicketOrderPreviewActivity.this, "changeChannel", event);
        if(priceDiffDialog!=null && priceDiffDialog.isShowing()) {
            priceDiffDialog.dismiss();
        }
        if(channelService!=null){
            channelService.cancelOrder(accountPhone,new TicketChannelSelectCallback(ThirdTicketOrderPreviewActivity.this,position));
        }
    }
    /**
     * Returns true as soon as any listed channel has type 3, 4, 101, 9 or 11. moviePlayInfoDetail
     * must already be loaded.
     */
    boolean hasSpecialChannel(int typeId) {
        boolean result = false;
        ArrayList<DiffChannels> channelslist = moviePlayInfoDetail.diffChannelses;
        for (int i = 0; i < channelslist.size(); i++) {
            int type = channelslist.get(i).typeid;
            if (type == 3 || type == 4 || type == 101 || type == 9 || type == 11) {
               result = true;
                break;
            }
        }
        return result;
    }
    /**
     * Only the value 3 arms anything: it clears channelPriceLoaded and posts a what-1 message
     * after 8 seconds, whatever the number means otherwise.
     */
    private void scheduleSeatRefresh(int delay) {
        if (delay == 3) {
            channelPriceLoaded = false;
            timeoutHandler.sendEmptyMessageDelayed(1, 8 * 1000);
        }
    }
    /**
     * Copies each received price onto the channel rows with the same playid and typeId "3". The
     * activity icon is copied unless it is empty or the literal text "null". The list is re-sorted
     * after each received entry, and then the adapter is refreshed.
     */
    private void applyBaiduChannels(BaiDuChannelInfoTotal list) {
        if(list.list.size()>0) {
            for (int i = 0; i < list.list.size(); i++) {
                baiduChannel =  list.list.get(i);
                for (int j = 0; j < moviePlayInfoDetail.diffChannelses.size(); j++) {
                    DiffChannels diffChannel = moviePlayInfoDetail.diffChannelses.get(j);
                    if (diffChannel.playid.equals(baiduChannel.playid)&&diffChannel.typeId.equals("3")) {
                        diffChannel.price = baiduChannel.price;
                        if(!TextUtils.isEmpty(baiduChannel.activityicon)&&!baiduChannel.activityicon.equals("null")){
                            diffChannel.extstr = baiduChannel.activityicon;
                        }
                    }
                }
                sortChannels();
            }
        }
        diffAdapter.setLoading(false);
        diffAdapter.setChannels(moviePlayInfoDetail.diffChannelses);
        diffAdapter.notifyDataSetChanged();
    }
    /**
     * Sorts the channel rows in place with ThirdTicketChannelPriceComparator.
     */
    public void sortChannels(){
        Collections.sort(moviePlayInfoDetail.diffChannelses,new ThirdTicketChannelPriceComparator(this));
    }
    /**
     * Moves each row whose typeseat is "0" to the front, one at a time as they are found. For
     * example, [A, B0, C0] becomes [B0, A, C0] and then [C0, B0, A], so later matches end up
     * first.
     */
    private void moveZeroSeatFirst() {
        if (moviePlayInfoDetail != null) {
            for (int i = 0; i < moviePlayInfoDetail.diffChannelses.size(); i++) {
                if (moviePlayInfoDetail.diffChannelses.get(i).typeseat.equals("0")) {
                    DiffChannels channel = moviePlayInfoDetail.diffChannelses.get(i);
                    moviePlayInfoDetail.diffChannelses.remove(i);
                    moviePlayInfoDetail.diffChannelses.add(0,channel);
                }
            }
        }
    }
    /**
     * The dialog is built only once and reused, so its buttons keep the paystatus from the first
     * call. Later calls only show it again.
     */
    public void showOrderPayDialog(final String paystatus){
        if(orderPayDialog == null) {
            orderPayDialog = new AlertDialog.Builder(this, R.style.dialog).create();
            orderPayDialog.show();
            orderPayDialog.setContentView(R.layout.dialog_order_pay);
            TextView contentView = (TextView) orderPayDialog.findViewById(R.id.dialog_order_pay_content);
            String contentText = "";
            contentView.setText(contentText);
            Button cancelButton = (Button) orderPayDialog.findViewById(R.id.order_cancel_btn);
            cancelButton.setText("");
            cancelButton.setOnClickListener(new DismissReloadClickListener(this,paystatus));
            Button surebutton = (Button) orderPayDialog.findViewById(R.id.order_sure_btn);
            surebutton.setText("");
            surebutton.setOnClickListener(new RetryReloadClickListener(this,paystatus));
        }
        orderPayDialog.setCanceledOnTouchOutside(false);
        orderPayDialog.show();
    }
    @Override
    protected void onResume() {
        // Runs before super.onResume and clears the flag first, so the payment check happens once
        // per external-pay return. It passes an empty URL to checkPayStatus.
        if(waitingExternalPay){
            waitingExternalPay = false;
            checkPayStatus("");
        }
        super.onResume();
    }
}
