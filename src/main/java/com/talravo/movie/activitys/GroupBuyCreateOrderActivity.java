/*
 * Runs a group-buy order screen that either reloads a stored order or prepares a new one. A stored
 * order is used when the screen is started with from=myTickets and an orderId. A new order is
 * built from the cinema, movie and DiffChannels extras. updateViews fills the screen and chooses
 * between the phone-login panel and the pay panel by MyApplication.loginState. Pay clicks send
 * numbered requests whose replies come back in handleMessage. Reply 165 gives a GroupBuyTicket,
 * which leads to PayUtils.pay on the alipaySelected path or to request 143, whose prepay object
 * goes to IWXAPI. PayResultReceiver catches a local broadcast and opens the detail page on
 * success; ticket, orderId, ticketCount and price are shared state across all these steps.
 */
package com.talravo.movie.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.DiffChannels;
import com.talravo.movie.models.GroupBuyOrderDetail;
import com.talravo.movie.models.GroupBuyTicket;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.models.WxPrePay;
import com.talravo.movie.pay.PayUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.UserSessionUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.HashMap;

public class GroupBuyCreateOrderActivity extends BaseActivity implements View.OnClickListener{

    private String sessionTag;
    /**
     * Number of codes to buy. It starts at 1, is replaced by ticket.codenumber for a stored order,
     * and each stepper click re-reads it from countView.
     */
    private int ticketCount = 1;
    private LinearLayout loginLayout;
    private LinearLayout phoneLayout;
    private LinearLayout payMethodLayout;
    private EditText userPhoneView;
    private TextView changePhoneButton;
    private TextView cinemaNameView;
    private TextView cinemaAddressView;
    private TextView plusButton;
    private TextView minusButton;
    /**
     * True selects the alipaySelected path and false the IWXAPI path. The two pay-method rows
     * toggle it, and it is read at pay time and in the 165 reply.
     */
    private boolean alipaySelected = true;
    private String phone;
    private TextView countView;
    private EditText phoneInput,captchaInput;
    private TextView getCaptchaButton;
    private TextView singlePriceView;
    private TextView descView;
    /**
     * Launch extra "from"; only the value myTickets changes behaviour, and initViews turns a
     * missing value into an empty string.
     */
    private String fromPage;
    /**
     * Taken from the intent for a stored order, otherwise from the 165 reply's ticket.orderid;
     * buildParams sends it for types 1 (stored order), 2 and 3.
     */
    private String orderId;
    private TextView typeNameView;
    private GroupBuyOrderDetail orderDetail;
    private DiffChannels channelInfo;
    /**
     * Last GroupBuyTicket from a 165 reply. updateViews, both pay paths and PayResultReceiver read
     * it, so each relies on that reply having arrived first.
     */
    GroupBuyTicket ticket;
    private String cinemaId;
    private String movieId;
    private String cinemaName;
    private String cinemaAddress;
    private String price;
    private String buyWarning;
    /**
     * Upper limit for the plus button. It is parsed from channelInfo.inventory only for a new
     * order, so it stays 0 for a myTickets order.
     */
    private int inventory;
    private String codeName;
    private CodeCountDownTimer codeTimer;
    private RelativeLayout alipayLayout;
    private RelativeLayout wechatLayout;
    private TextView payButton;
    private IWXAPI wxApi;
    private String wxAppId;
    private String wxAppIdDefault = "";
    private Handler payHandler = new GroupBuyPayHandler(this);
    private Intent intent;
    private PayResultReceiver payResultReceiver;

    /**
     * Registers the pay-result receiver that onDestroy unregisters, then creates the IWXAPI once
     * and registers the same app id it was created with.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setMenuButtonIcon(R.mipmap.back_btn_movie_play, "");
        menuLayout.setOnClickListener(this);
        registerWxReceiver();
        if (wxApi == null){
            wxApi = WXAPIFactory.createWXAPI(this, wxAppIdDefault);
        }
        wxApi.registerApp(wxAppIdDefault);
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made in onCreate, so the LocalBroadcastManager keeps no
        // reference to this finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    /**
     * Reads the launch extras, inflates and wires the layout into contentContainer, then either
     * fetches the stored order or fills the views straight from the extras.
     */
    @Override
    public void initViews() {
        intent = getIntent();
        fromPage = intent.getStringExtra("from");

        if(TextUtils.isEmpty(fromPage)){
            fromPage ="";
        }

        View view = View.inflate(this, R.layout.activity_group_buy_create_order_view, null);
        minusButton = (TextView) view.findViewById(R.id.activity_group_buy_minus_btn);
        plusButton = (TextView) view.findViewById(R.id.activity_group_buy_plus_btn);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        countView = (TextView) view.findViewById(R.id.activity_group_buy_count_view);
        payButton = (TextView) view.findViewById(R.id.group_buy_create_order_pay_btn);
        payButton.setOnClickListener(this);
        loginLayout = (LinearLayout) view.findViewById(R.id.group_buy_create_order_login_content);
        phoneLayout = (LinearLayout) view.findViewById(R.id.group_buy_create_order_user_phone_content);
        payMethodLayout = (LinearLayout) view.findViewById(R.id.group_buy_create_order_select_pay_method);
        userPhoneView = (EditText) view.findViewById(R.id.group_buy_create_order_user_phone_view);
        changePhoneButton = (TextView) view.findViewById(R.id.group_buy_create_order_change_phone_btn);
        changePhoneButton.setOnClickListener(this);
        alipayLayout = (RelativeLayout) view.findViewById(R.id.activity_group_buy_zhifubao_pay_content);
        wechatLayout = (RelativeLayout) view.findViewById(R.id.activity_group_buy_weixin_pay_content);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);

        cinemaNameView = (TextView) view.findViewById(R.id.activity_group_buy_create_order_cinema_name);
        cinemaAddressView = (TextView) view.findViewById(R.id.activity_group_buy_create_order_cinema_address);

        phoneInput = (EditText) view.findViewById(R.id.group_buy_create_order_input_phone_view);
        captchaInput = (EditText) view.findViewById(R.id.group_buy_create_order_input_phone_capture_view);

        getCaptchaButton = (TextView) view.findViewById(R.id.group_buy_create_order_get_phone_capture_view);
        singlePriceView = (TextView) view.findViewById(R.id.activity_group_buy_create_order_single_price);

        descView = (TextView) view.findViewById(R.id.group_buy_create_order_desc);
        typeNameView = (TextView) view.findViewById(R.id.group_buy_create_order_type_name);

        getCaptchaButton.setOnClickListener(this);
        countView.setText(ticketCount + "");
        // Countdown of 60 seconds that ticks once per second; it keeps the code button disabled
        // while running.
        codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
        contentContainer.addView(view);

        // alipaySelected starts true, so a fresh screen takes the first branch and shows the
        // alipay row as selected.
        if (alipaySelected){
            alipayLayout.setSelected(true);
            wechatLayout.setSelected(false);
            alipaySelected = true;
        }else{
            alipayLayout.setSelected(false);
            wechatLayout.setSelected(true);
            alipaySelected = false;
        }

        // For a stored order the dialog is made non-cancellable while request 165 with type-1
        // params (orderid and uid) is pending. updateViews runs only when that reply arrives.
        if ("myTickets".equals(fromPage)){
            orderId = intent.getStringExtra("orderId");
            setDialogCancelable(false);
            showProgressDialog("");
            RequestHelper.request(this, 165, handler, buildParams(1, orderId));
        }else {
            updateViews();
        }

    }

    /**
     * Fills the screen from the fetched ticket or the launch extras and decides which panels show.
     * For myTickets the count is fixed by ticket.codenumber and both stepper buttons are turned
     * off first.
     */
    public void updateViews(){
        if ("myTickets".equals(fromPage)){
            buyWarning = ticket.desc;
            cinemaName = ticket.cinemanname;
            cinemaAddress = ticket.cinemanaddress;
            price = ticket.price;
            ticketCount = ticket.codenumber;
            countView.setText(ticketCount + "");
            minusButton.setClickable(false);
            minusButton.setBackgroundResource(R.mipmap.minus_unclickable);
            plusButton.setClickable(false);
            plusButton.setBackgroundResource(R.mipmap.minus_unclickable);
            codeName = ticket.codename;
        }else {
            // A new order needs the DiffChannels extra, because price, buyWarning, inventory and
            // codeName are all read from it below.
            cinemaName = intent.getStringExtra("cinemaName");
            cinemaAddress = intent.getStringExtra("cinemaAddress");
            channelInfo = (DiffChannels) intent.getSerializableExtra("diffChannelInfo");
            movieId = intent.getStringExtra("movieId");
            cinemaId = intent.getStringExtra("cinemaId");


            price = channelInfo.price;
            buyWarning = channelInfo.buywarning;
            // Integer.parseInt throws NumberFormatException if inventory is not a whole number.
            inventory = Integer.parseInt(channelInfo.inventory);
            codeName = channelInfo.codeName;
        }
        // A logged-in user whose userStatus is 0, 1 or 2 gets no login panel, no change-phone
        // button and an empty phone field. Any other status shows the phone, pay panel and total.
        if (MyApplication.loginState){
            if (MyApplication.currentUser.userStatus.equals("1") || MyApplication.currentUser.userStatus.equals("2") || MyApplication.currentUser.userStatus.equals("0")){
                loginLayout.setVisibility(View.GONE);
                changePhoneButton.setVisibility(View.GONE);
                userPhoneView.setText("");
            }else {
                phoneLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);

                changePhoneButton.setVisibility(View.VISIBLE);

                userPhoneView.setText(MyApplication.currentUser.phone);
                DecimalFormat df = new DecimalFormat("0.00");
                // The total is count times unit price, formatted to two decimals: 3 tickets at
                // "25.5" show 76.50. price must parse as a float.
                String payNumber = df.format(ticketCount * Float.parseFloat(price));
                payButton.setText(payNumber+"");
                payMethodLayout.setVisibility(View.VISIBLE);
            }
        }else {

            loginLayout.setVisibility(View.VISIBLE);

            phoneLayout.setVisibility(View.GONE);
            payMethodLayout.setVisibility(View.GONE);
            payButton.setText("");
        }
        cinemaNameView.setText(cinemaName);
        cinemaAddressView.setText(cinemaAddress);
        singlePriceView.setText(price+"");

        buyWarning=buyWarning.replace("","\n");
        descView.setText(buyWarning);
        // Minus is usable only above one ticket, so the stepper cannot take the count below 1.
        if (ticketCount <= 1){
            minusButton.setClickable(false);
            minusButton.setBackgroundResource(R.mipmap.minus_unclickable);
        }else {
            minusButton.setClickable(true);
            minusButton.setBackgroundResource(R.mipmap.minus_clickable);
        }
        typeNameView.setText(codeName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.base_menu_rl:
                finish();
                break;
            case R.id.activity_group_buy_minus_btn:
                // The count is re-read from the label text, so the label and the field stay in
                // step even if one was set elsewhere.
                ticketCount = Integer.parseInt(countView.getText().toString());
                ticketCount --;
                countView.setText(ticketCount + "");
                // Turning minus off at 1 is what stops the count from reaching 0: stepping from 2
                // to 1 disables the button.
                if (ticketCount <= 1){
                    minusButton.setClickable(false);
                    minusButton.setBackgroundResource(R.mipmap.minus_unclickable);
                }else {
                    minusButton.setClickable(true);
                    minusButton.setBackgroundResource(R.mipmap.minus_clickable);
                }
                if (MyApplication.loginState){
                    DecimalFormat df = new DecimalFormat("0.00");
                    String payNumber = df.format(ticketCount * Float.parseFloat(price));
                    payButton.setText(payNumber+"");
                }else {
                    payButton.setText("");
                }
                break;
            case R.id.activity_group_buy_plus_btn:
                ticketCount = Integer.parseInt(countView.getText().toString());
                // 限购判断只用购票最大值(inventory)判断
                if(ticketCount<inventory){
                ticketCount ++;
                if (ticketCount > 1){
                    minusButton.setClickable(true);
                    minusButton.setBackgroundResource(R.mipmap.minus_clickable);
                }
                countView.setText(ticketCount + "");
                }else {
                    ToastUtils.showToast("购买上限，不能继续增加数量");
                }
                // The total is refreshed even when the limit blocked the increment, and it is
                // shown only to a logged-in user.
                if (MyApplication.loginState){
                    DecimalFormat df = new DecimalFormat("0.00");
                    String payNumber = df.format(ticketCount * Float.parseFloat(price));
                    payButton.setText(payNumber+"");
                }else {
                    payButton.setText("");
                }
                break;
            case R.id.group_buy_create_order_get_phone_capture_view: {
                // The phone must pass ReportActivity.processString before request 108 sends uid
                // and phone. The timer starts right after sending, without waiting for the reply.
                String phone = phoneInput.getText().toString();
                if (!ReportActivity.processString(phone)){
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
            case R.id.group_buy_create_order_change_phone_btn:
                // Returns to the login panel by resetting the inputs and countdown, removing the
                // stored phone and profile preferences, clearing the session and setting
                // loginState false. The next pay click then takes the login branch.
                loginLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                payMethodLayout.setVisibility(View.GONE);
                phoneInput.setText("");
                captchaInput.setText("");
                codeTimer.cancel();
                getCaptchaButton.setClickable(true);
                getCaptchaButton.setText("");
                payButton.setText("");
                PreferenceUtils.remove("yuPiaoPhone");
                UserSessionUtils.clearUserData();
                MyApplication.requestUserInfo();
                MyApplication.loginState = false;

                PreferenceUtils.remove("userHeadPic");
                PreferenceUtils.remove("userHobby");
                PreferenceUtils.remove("userId");
                PreferenceUtils.remove("userBirthday");
                PreferenceUtils.remove("userNick");
                PreferenceUtils.remove("");
                break;
            case R.id.activity_group_buy_zhifubao_pay_content:
                alipayLayout.setSelected(true);
                wechatLayout.setSelected(false);
                alipaySelected = true;
                break;
            case R.id.activity_group_buy_weixin_pay_content:
                alipayLayout.setSelected(false);
                wechatLayout.setSelected(true);
                alipaySelected = false;
                break;
            case R.id.group_buy_create_order_pay_btn: {
                // When logged in, the shown phone is checked and kept in the phone field for
                // buildParams. A stored order already has its ticket and pays at once; a new order
                // is first created by request 165, and that reply starts payment.
                if (MyApplication.loginState){
                    String mobile = userPhoneView.getText().toString();
                    if (ReportActivity.processString(mobile)){
                        phone = mobile;
                        if ("myTickets".equals(fromPage)){
                            if (alipaySelected){
                                showProgressDialog("");
                                // Uses the seller and payorder of the ticket loaded by the earlier
                                // 165 reply.
                                PayUtils.pay(this, payHandler, ticket, ticket.seller, ticket.payorder);
                            }else {
                                RequestHelper.request(this, 143, handler, buildParams(2, orderId));
                            }
                        }else{
                            if (alipaySelected){
                                showProgressDialog("");
                                RequestHelper.request(this, 165, handler, buildParams(1, orderId));
                            }else {
                                // On the IWXAPI path for a new order, the app and API checks run
                                // before the order is created.
                                checkWxAndPay();
                            }
                        }
                    }else {
                        ToastUtils.showToast("填写的手机号不正确");
                    }

                }else {
                    // When not logged in, an empty or malformed phone or an empty code each stop
                    // with a toast. Otherwise request 109 sends uid, phone and code, and
                    // handleUserInfo handles the reply.
                    String userPhone = phoneInput.getText().toString();
                    String userCode = captchaInput.getText().toString();
                    if (TextUtils.isEmpty(userPhone)){
                        ToastUtils.showToast("手机号不能为空");
                        return;
                    }
                    if (!ReportActivity.processString(userPhone)){
                        ToastUtils.showToast("请输入正确的手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(userCode)){
                        ToastUtils.showToast("");
                        return;
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uid", MyApplication.currentUser.uid);
                    params.put("phone", userPhone);
                    params.put("code", userCode);
                    RequestHelper.request(this, 109, handler, params);
                    showProgressDialog("");
                }
                break;
            }
        }
    }

    /**
     * Dispatches replies by the number used when sending. The type of msg.obj depends on it:
     * Integer status for 108, UserInfo for 109, GroupBuyTicket for 165 and WxPrePay for 143.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 108:
                // Status 200 moves focus to the code field; any other status leaves the screen as
                // it is.
                int status = (int) msg.obj;
                if (status == 200){
                    captchaInput.requestFocus();
                }
                break;
            case 109:
                dismissProgressDialog();
                handleUserInfo(msg);
                break;
            case 165:
                // For a new order the 165 reply is the created order. Its orderid is kept for
                // later requests; when buy is "1" payment starts on the chosen path, otherwise its
                // msg is shown.
                if (!"myTickets".equals(fromPage)){
                    ticket = (GroupBuyTicket) msg.obj;
                    orderId = ticket.orderid;

                    if (ticket != null && "1".equals(ticket.buy)){
                        if (alipaySelected){
                            PayUtils.pay(this, payHandler, ticket, ticket.seller, ticket.payorder);
                        }else {
                            RequestHelper.request(this, 143, handler, buildParams(2, orderId));
                        }

                    }else {
                        // On refusal the dialog is dismissed here; on the IWXAPI path it stays
                        // until a status-0 prepay or PayResultReceiver dismisses it.
                        ToastUtils.showToast(ticket.msg);
                        dismissProgressDialog();
                    }

                }else {
                    // For myTickets the 165 reply is the stored order: null closes the screen,
                    // otherwise updateViews fills it.
                    dismissProgressDialog();

                    ticket = (GroupBuyTicket) msg.obj;
                    if (ticket != null){
                        updateViews();
                    }else {
                        finish();
                    }
                }
                break;
            case 143:
                WxPrePay prepay = (WxPrePay) msg.obj;
                if (prepay != null){
                    // Status 1 copies the prepay fields one to one into a PayReq and sends it
                    // through IWXAPI. Status 0 shows the server message, and any other status or a
                    // null prepay does nothing.
                    if (prepay.status == 1){
                        PayReq req = new PayReq();
                        req.appId= prepay.appid;
                        req.partnerId = prepay.partnerid;
                        req.prepayId = prepay.prepay_id;
                        req.packageValue = prepay.packageName;
                        req.nonceStr = prepay.nonceStr;
                        req.timeStamp = prepay.timeStamp;
                        req.sign = prepay.paySign;
                        wxApi.sendReq(req);
                    }else if (prepay.status == 0){
                        dismissProgressDialog();
                        ToastUtils.showToast(prepay.msg);
                        dismissProgressDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * An error value of "0" shows the total and pay panel, saves profile fields to preferences,
     * and updates the session and MyApplication.currentUser. It then sets the push alias to the
     * uid and swaps the login panel for the phone panel; any other value only shows a toast.
     */
    private void handleUserInfo(Message msg) {
        UserInfo user = (UserInfo) msg.obj;
        if (user.error.equals("0")) {// login success.
            DecimalFormat df = new DecimalFormat("0.00");
            String payNumber = df.format(ticketCount * Float.parseFloat(price));
            payButton.setText(payNumber+"");
            payMethodLayout.setVisibility(View.VISIBLE);

            PreferenceUtils.setString("userHobby", user.hobby);
            PreferenceUtils.setString("hobbySing", user.hobbySign);
            PreferenceUtils.setString("userHeadPic", user.headurl);
            PreferenceUtils.setString("userId", user.userid);
            PreferenceUtils.setString("userCity", user.usecity);
            PreferenceUtils.setString("userBirthday", user.birthday);
            PreferenceUtils.setString("userNick", user.nickname2);
            PreferenceUtils.setString("", user.sex);
            UserSessionUtils.saveUser(user);
            MyApplication.currentUser = user;
            MyApplication.saveUserInfo();
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.setAlias(MyApplication.currentUser.uid, "alias_type_uid");
            mPushAgent.setExclusiveAlias(MyApplication.currentUser.uid, "alias_type_uid");
            mPushAgent.enable();
            showToast(this, "", Toast.LENGTH_SHORT);

            loginLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            userPhoneView.setText(user.phone);
        } else {
            showToast(this, "", Toast.LENGTH_SHORT);
        }
    }


    /**
     * Both the install check and the API-support check must pass. The order is then created by
     * request 165 under a non-cancellable dialog, and that reply sends the IWXAPI branch on to
     * request 143.
     */
    public void checkWxAndPay(){
        boolean isAppInstalled = wxApi.isWXAppInstalled();
        boolean isPaySupported = wxApi.isWXAppSupportAPI();
        if(isAppInstalled&&isPaySupported){
            setDialogCancelable(false);
            showProgressDialog("");
            RequestHelper.request(this, 165, handler, buildParams(1, orderId));
        }else {
            ToastUtils.showToast("未安装微信,请安装微信后再进行支付!");
        }
    }

    /**
     * Type 1 for a stored order sends orderid and uid. Type 1 for a new order sends uid, phone,
     * cinema, movie, channel playid and type, count and a fixed buydatatype. Type 2 sends only
     * orderid, type 3 sends orderid and uid, and any other type gives an empty map.
     */
    private HashMap<String, Object> buildParams(int type, String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        if (type == 1){
            if ("myTickets".equals(fromPage)){
                params.put("orderid", orderId);
                params.put("uid", MyApplication.currentUser.uid);
            }else{
                params.put("uid", MyApplication.currentUser.uid);
                params.put("phone",phone);
                params.put("cinemaid", cinemaId);
                params.put("movieid", movieId);

                // channelInfo is read here, so a new-order type-1 request needs updateViews to
                // have run, and phone must already be set by a pay click.
                params.put("time", channelInfo.playid);
                params.put("type", channelInfo.type);
                params.put("number", ticketCount);
                params.put("buydatatype", "10");
            }
        }else if (type == 2){
            params.put("orderid", orderId);
        }else if (type == 3){
            params.put("orderid", orderId);
            params.put("uid", MyApplication.currentUser.uid);
        }
        return params;
    }

    private void registerWxReceiver(){
        // Only local broadcasts with this action reach the receiver; they carry an int extra named
        // data.
        IntentFilter filter = new IntentFilter("com.talravo.movie.LOCALWXBROADCAST");
        payResultReceiver = new PayResultReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, filter);
    }

    public class PayResultReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A data value of 0 means success; a missing extra defaults to -1 and takes the
            // failure branch. On success the detail page opens with ticket.orderid, so ticket must
            // already be set.
            int result = intent.getIntExtra("data", -1);
            if (result == 0){
                ToastUtils.showToast("");
                dismissProgressDialog();
                Intent detailIntent = new Intent(GroupBuyCreateOrderActivity.this, GroupBuyOrderDetailActivity.class);
                detailIntent.putExtra("orderId", ticket.orderid);
                startActivity(detailIntent);
            }else {
                ToastUtils.showToast("");
                dismissProgressDialog();
            }
        }
    }

    /**
     * Drives the code button: each tick disables it and shows whole seconds left (59000 ms shows
     * 59), and onFinish enables it again.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            getCaptchaButton.setText("");
            getCaptchaButton.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            getCaptchaButton.setClickable(false);
            getCaptchaButton.setText(millisUntilFinished / 1000 + "");
        }
    }

}
