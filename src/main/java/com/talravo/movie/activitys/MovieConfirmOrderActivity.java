/*
 * Shows a ticket order whose seats are already locked, counts down the time left to pay, and lets
 * the user pick one of two pay methods, swap a voucher, or move to another sales channel before
 * paying. The order comes from the "order_info" intent extra, or, when entered from the ticket
 * list, from a request by order id. Every network reply comes back through handleMessage under the
 * same number used when the request was sent, and most replies end in applyOrder and
 * fillOrderDetail. Several CountDownTimers and dialogs share remainingMillis, payContentView and
 * clockTextView. The flags orderPaid, hasNavigated and remainingMillis together decide whether
 * leaving the page first offers the pay dialog.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.PriceDiffAdapter;
import com.talravo.movie.api.ApiEndpoints;
import com.talravo.movie.api.ApiParams;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.ext.ticket.impl.ApiRequests;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;
import com.talravo.movie.models.BaiDuChannelInfo;
import com.talravo.movie.models.BaiDuChannelInfoTotal;
import com.talravo.movie.models.BuyTicketOrder;
import com.talravo.movie.models.DiffChannels;
import com.talravo.movie.models.MoviePlayInfo;
import com.talravo.movie.models.PayOrderTaskInfo;
import com.talravo.movie.models.PayResult;
import com.talravo.movie.models.WxPrePay;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.pay.CookieEncoder;
import com.talravo.movie.pay.PayResultHandler;
import com.talravo.movie.pay.PayUtils;
import com.talravo.movie.utils.DateFormatter;
import com.talravo.movie.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own views and on pay-dialog buttons through onClick, and taps on rows of
 * the channel list in the price-difference dialog through onItemClick.
 */
public class MovieConfirmOrderActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Read from the "from" extra in initViews and replaced by an empty string when absent, so
     * later equals calls on it are made on a non-null value; "ticket" selects loading the order by
     * id.
     */
    String orderFrom;//从何处进入确认订单页面

    private TextView orderTimerView;//订单计时器
    private TextView movieNameView,movieTimeView,movieTypeView,cinemaView,seatsView,phoneView,alreadySelectedMoneyView,alreadySelectedSingleMoneyView;
    private TextView hallNameView,channelNameView,returnHomeButton,continueBuyButton,continueBuyCheckButton,callPhoneButton,clockTextView,payContentView;//订单详情文字区域
    private PayCountDown payCountDown;//倒计时
    private OrderCountDown orderCountDown;
    /**
     * Seconds left to pay, parsed from the order's overtime string in applyOrder and used to size
     * OrderCountDown.
     */
    private int overtimeSeconds;
    /**
     * Written on every OrderCountDown tick and 0 until the first tick; the back button and back
     * key offer the pay dialog only while it is non-zero.
     */
    private long remainingMillis = 0L;
    private Dialog payDialog;
    /**
     * Built on demand in showPayConfirmDialog with the same layout as payDialog, but its buttons
     * are wired to separate listener objects instead of onClick.
     */
    Dialog payConfirmDialog;
    private Dialog payTimeOutDialog;
    AlertDialog payTimeOutDialog2,checkPayStateDialog,unpayDialog;

    private Button payDialogButton1,payDialogButton2,retryButton;
    RelativeLayout promptlyPayLayout;//立即付款按钮
    private LinearLayout payNotifyContent;

    /**
     * Receives message 998, posted 3 s after a pay task reports status "0" or after reply 34, and
     * message 999, posted 1.5 s after a pay-state reply with payStatus "0".
     */
    private Handler delayHandler = new OrderTaskHandler(this);
    /**
     * Handed to PayUtils.pay as the handler for the payType 1 path.
     */
    private Handler payTaskHandler = new AlipayResultHandler(this);
    private LinearLayout orderDetailLayout,errorContainer;
    /**
     * Set true once the page has opened NewOrderActivity or received pay status "-1", after which
     * leaving no longer offers the pay dialog.
     */
    private boolean hasNavigated = false;
    /**
     * Set true only in fillOrderDetail when the order's buy field is 1; the other two leave-prompt
     * conditions are hasNavigated and remainingMillis.
     */
    private boolean orderPaid = false;

    BuyTicketOrder buyTicketOrder;//订单信息
    private int pendingCount;
    /**
     * Result code passed to setResult after a successful payment when the page was entered from
     * somewhere other than "kou_dian_ying" or an empty source.
     */
    private int payResultCode = 3;
    private String orderId;
    private String pendingText = "";
    /**
     * Set by the retry button; while true, each fillOrderDetail call ends by starting a pay-task
     * query (request 33).
     */
    private boolean reloadRequested;//指示是否是重新加载订单信息

    /**
     * Copied from qianBaoInfo.text when a pay tap finds the order flagged, and shown at the top of
     * the price-difference dialog.
     */
    String priceDiffStatement;
    private String appId = "";

    private CheckPayStateTimer checkPayStateTimer;
    private IWXAPI wxApi;
    private WxResultReceiver wxResultReceiver;//微信支付结果接收器
    private LocalBroadcastManager localBroadcastManager;
    private MoviePlayInfo moviePlayInfo;
    /**
     * Gets message 1 eight seconds after startChannelRefresh(3).
     */
    private Handler channelRefreshHandler = new OrderAdapterHandler(this);
    private String totalPrice,dayHuman,currentDay,playTime;
    /**
     * Voucher id from the order; MyRewardActivity receives "0" in its place when it is empty, and
     * replaces it on return.
     */
    private String cdkeyId;//默认或使用过的的卡券ID
    private MoviePlayInfo movieDetailInfo;
    /**
     * cookieValue is read from TicketPrefs in showPriceDiffDialog and overwritten with its encoded
     * form by buildRequestParams(7); channelToken is the stored account for slot 3.
     */
    private String cookieValue,channelToken;
    private BaiDuChannelInfoTotal baiDuChannelTotal;
    private BaiDuChannelInfo baiDuChannel;
    /**
     * 1 and 2 are the two pay rows; 1 is the default and the one selected when the views are first
     * bound.
     */
    private int payType = 1;

    /**
     * Cleared when the channel refresh starts and set on reply 142.
     */
    boolean baiDuLoaded;
    private ImageView zhifubaoPayPic,weixinPayPic;//选择支付方式图标
    private RelativeLayout zhifubaoPayContent,weixinPayContent,cantRefundLayout,serviceCostLayout;//选择支付方式区域,不可退、改签状态区域、服务费区域
    private LinearLayout discountLayout;//优惠抵用区域
    private RelativeLayout rewardButtonLayout;//默认优惠抵用：进入我的奖励区域
    private TextView voucherView;//显示默认或使用过的优惠券名和价格区域
    /**
     * Gets message 1, 500 ms after a pay tap made while request 199 is still pending; emptied and
     * dropped in onDestroy.
     */
    Handler delayedHandler = new OrderPayStatusHandler(this);

	private TextView serviceCostTitleView,serviceCostView,priceDiffStatementView,priceDiffOriginPrice,priceDiffCurrPrice,priceStatement,priceDiffFirstState,priceDiffSecondState,priceDiffValue;
	private TextView priceDiffCancelButton,priceDiffOkButton;
	ImageView priceDiffArrowPic;
	private ImageView priceDiffCloseButton;
	private TextView priceDiffCount1,priceDiffCount2;
	ListView diffChannelListView;
	Dialog priceDiffDialog;
	PriceDiffAdapter diffChannelAdapter;
	/**
	 * priceChanged is sent back to the caller as the "priceChange" extra on every result;
	 * waitingForPayTask is true from sending request 199 in initViews until its reply.
	 */
	boolean priceChanged = false,waitingForPayTask = false;//价格变动标识、是否在等待订单信息刷新
    /**
     * Starts at 1 and grows by one per retry; retries happen only while it is below 4, so there
     * are at most three.
     */
    int payQueryCount = 1;//查询支付状态轮询次数

    /**
     * Builds the dialog once and reuses it after that. show() runs before setContentView so the
     * custom layout replaces the content AlertDialog installs when it is first created. A positive
     * millis starts a new PayCountDown that writes the remaining time into payContentView each
     * second; both buttons cancel it in onClick.
     */
    public void showPayDialog(long millis){//显示支付对话框
        if(payDialog == null){
            payDialog = new AlertDialog.Builder(this, R.style.dialog).create();
            payDialog.show();
            payDialog.setContentView(R.layout.dialog_order_pay);
            payContentView = (TextView) payDialog.findViewById(R.id.dialog_order_pay_content);
            payDialog.findViewById(R.id.order_cancel_btn).setOnClickListener(this);
            payDialog.findViewById(R.id.order_sure_btn).setOnClickListener(this);
        }
        payDialog.setCanceledOnTouchOutside(false);
        // Zero or a negative value shows the dialog with no countdown, which leaves whatever text
        // payContentView held.
        if (millis > 0L) {
            payCountDown = new PayCountDown(millis, 1000L);
            payCountDown.start();
        }
        payDialog.show();
    }
    
    /**
     * Reassigns the shared payContentView to this dialog's text view, so from then on PayCountDown
     * writes into whichever of the two dialogs was built last.
     */
    public void showPayConfirmDialog(){//显示支付确认对话框
        if(payConfirmDialog == null){
            payConfirmDialog = new AlertDialog.Builder(this, R.style.dialog).create();
            payConfirmDialog.show();
            payConfirmDialog.setContentView(R.layout.dialog_order_pay);
            payContentView = (TextView) payConfirmDialog.findViewById(R.id.dialog_order_pay_content);
            payContentView.setText("");
            Button cancelButton = (Button) payConfirmDialog.findViewById(R.id.order_cancel_btn);
            cancelButton.setText("");
            cancelButton.setOnClickListener(new MovieSeatResetListener(this));
            Button okButton = (Button) payConfirmDialog.findViewById(R.id.order_sure_btn);
            okButton.setText("");
            okButton.setOnClickListener(new OrderStatusCheckListener(this));
        }
        payConfirmDialog.setCanceledOnTouchOutside(false);
        payConfirmDialog.show();
    }
    
    public void showPayTimeOutDialog(){//显示支付超时对话框
        if(payTimeOutDialog == null){
            payTimeOutDialog = new AlertDialog.Builder(this, R.style.dialog).create();
            payTimeOutDialog.show();
            payTimeOutDialog.setContentView(R.layout.dialog_order_pay_time_out);
            payTimeOutDialog.findViewById(R.id.order_time_out_cancel_btn).setOnClickListener(this);
        }
        payTimeOutDialog.setCanceledOnTouchOutside(false);
        payTimeOutDialog.show();
    }
    
    /**
     * Creates the dialog on the first call and only re-shows it after that, then starts
     * checkPayStateTimer, a 5 s countdown built in onCreate that prints seconds into clockTextView
     * and, on finishing with this dialog still up, swaps it for the unpay dialog.
     */
    public void showCheckPayStateDialog(){//显示检查支付状态对话框
        if(checkPayStateDialog == null){
            checkPayStateDialog = new AlertDialog.Builder(this, R.style.alertDialog).create();
            checkPayStateDialog.show();
            checkPayStateDialog.setContentView(R.layout.diaolog_check_pay_state_view);
            // Touching outside must not close it, because closing it by hand would not cancel
            // checkPayStateTimer.
            checkPayStateDialog.setCanceledOnTouchOutside(false);
            returnHomeButton = (TextView) checkPayStateDialog.findViewById(R.id.check_pay_state_dialog_return_home_btn);
            continueBuyCheckButton = (TextView) checkPayStateDialog.findViewById(R.id.check_pay_state_continue_buy_btn);
            clockTextView = (TextView) checkPayStateDialog.findViewById(R.id.check_pay_state_dialog_clock_text_view);
            returnHomeButton.setOnClickListener(new OrderCancelClickListener(this));
            continueBuyCheckButton.setOnClickListener(new OrderCloseClickListener(this));
        }else { 
            checkPayStateDialog.show();
        }
        checkPayStateTimer.start();
    }
    
    /**
     * Rebinds clockTextView to this dialog's view, so CheckPayStateTimer ticks afterwards land
     * here instead of in the check dialog.
     */
    public void showUnpayDialog(){//显示未支付对话框
        if(unpayDialog == null){
            unpayDialog = new AlertDialog.Builder(this, R.style.alertDialog).create();
            unpayDialog.show();
            unpayDialog.setContentView(R.layout.dialog_unpay_view);
            unpayDialog.setCanceledOnTouchOutside(false);
            continueBuyButton = (TextView) unpayDialog.findViewById(R.id.uppay_dialog_continue_buy);
            callPhoneButton = (TextView) unpayDialog.findViewById(R.id.unpay_dialog_call_phone);
            clockTextView = (TextView) unpayDialog.findViewById(R.id.check_pay_state_dialog_clock_text_view);
            callPhoneButton.setOnClickListener(new OrderCallClickListener(this));
            continueBuyButton.setOnClickListener(new OrderConfirmClickListener(this));
        }else {
            unpayDialog.show();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        menuButton.setVisibility(View.VISIBLE);//显示返回按钮
        menuLayout.setOnClickListener(this);
        setMenuButtonIcon(R.drawable.player_back_selector, null);
        setTitle("");
        
        // The receiver is registered before any payment can start, so a WeChat result broadcast
        // cannot arrive unheard; onDestroy unregisters it.
        registerWxReceiver();
        
        // Creates the WeChat SDK API object once, then registers appId with it.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this,appId);
        }
        wxApi.registerApp(appId);
        // Five seconds at one-second ticks; the same timer object is restarted by every
        // showCheckPayStateDialog call.
        checkPayStateTimer = new CheckPayStateTimer(5000L, 1000L);
    }

	/**
	 * Reads the launch extras, picks the order source from orderFrom, binds every view and click
	 * listener, then either requests the order by id or fills the page at once from the extra.
	 */
	@Override
	public void initViews() { 
	    View view = LayoutInflater.from(this).inflate(R.layout.activity_movie_confirm_order, null);
	    orderFrom = getIntent().getStringExtra("from");
	    movieDetailInfo = (MoviePlayInfo) getIntent().getSerializableExtra("movieDetailInfo");
	    totalPrice = getIntent().getStringExtra("totalPrice");
	    dayHuman = getIntent().getStringExtra("dayHuman");
	    currentDay = getIntent().getStringExtra("currentDay");
	    playTime = getIntent().getStringExtra("playTime");
	    if (orderFrom == null) {
            orderFrom = "";
        }
	    // From the ticket list only an order id is passed; otherwise a full BuyTicketOrder is
	    // expected in "order_info".
	    if (orderFrom.equals("ticket")) {
            orderId = getIntent().getStringExtra("orderid");
            if (orderId == null) {//未获取到orderId
                finish();
            }
        }else {
            buyTicketOrder = (BuyTicketOrder) getIntent().getSerializableExtra("order_info");
            if (buyTicketOrder == null) {
                finish();
            }else {
                orderId = buyTicketOrder.orderid;
            }
        }
	    orderTimerView = (TextView) view.findViewById(R.id.movie_order_timer);
	    movieNameView = (TextView) view.findViewById(R.id.movie_order_name);
	    movieTimeView = (TextView) view.findViewById(R.id.movie_order_time);
	    movieTypeView = (TextView) view.findViewById(R.id.movie_order_type);
	    cinemaView = (TextView) view.findViewById(R.id.movie_order_cinema);
	    seatsView = (TextView) view.findViewById(R.id.movie_order_seats);
	    phoneView = (TextView) view.findViewById(R.id.movie_order_phone);
	    hallNameView = (TextView) view.findViewById(R.id.movie_order_hall_name_view);
	    alreadySelectedMoneyView = (TextView) view.findViewById(R.id.movie_order_already_selected_money);
	    alreadySelectedSingleMoneyView = (TextView) view.findViewById(R.id.movie_order_already_selected_single_money);
	    promptlyPayLayout = (RelativeLayout) view.findViewById(R.id.movie_order_promptly_pay);
	    payNotifyContent = (LinearLayout) view.findViewById(R.id.pay_notify_text_content);
	    orderDetailLayout = (LinearLayout) view.findViewById(R.id.movie_order_detail_linear);
	    errorContainer = (LinearLayout) view.findViewById(R.id.web_error_container);
	    retryButton = (Button) view.findViewById(R.id.web_error_retry);
	    retryButton.setOnClickListener(this);
	    zhifubaoPayContent = (RelativeLayout) view.findViewById(R.id.zhifubao_pay_content);
	    weixinPayContent = (RelativeLayout) view.findViewById(R.id.weixin_pay_content);
	    zhifubaoPayPic = (ImageView) view.findViewById(R.id.zhifubao_pay_pic2);
        weixinPayPic = (ImageView) view.findViewById(R.id.weixin_pay_pic2);
        cantRefundLayout = (RelativeLayout) view.findViewById(R.id.cant_refund_state_rl);
        discountLayout = (LinearLayout) view.findViewById(R.id.discount_container);
        rewardButtonLayout = (RelativeLayout) view.findViewById(R.id.btn_enter_reward);
        voucherView = (TextView) view.findViewById(R.id.voucher_instrument);
        rewardButtonLayout.setOnClickListener(this);
        serviceCostLayout = (RelativeLayout) view.findViewById(R.id.movie_order_service_cost_all);
        serviceCostView = (TextView) view.findViewById(R.id.movie_order_service_cost);
        channelNameView = (TextView) view.findViewById(R.id.confirm_order_channel_name_view);
	    zhifubaoPayContent.setOnClickListener(this);
	    weixinPayContent.setOnClickListener(this);
	    // payType is 1 at this point, so the first pay row starts selected.
	    if (payType == 1) {
	        zhifubaoPayContent.setSelected(true);
            weixinPayContent.setSelected(false);
        }else if (payType == 2) {
            zhifubaoPayContent.setSelected(false);
            weixinPayContent.setSelected(true);
        }
	    promptlyPayLayout.setOnClickListener(this);
	    // The progress dialog stays up until reply 119, a network error or a failed
	    // fillOrderDetail dismisses it.
	    if (orderFrom.equals("ticket")) {
            loadOrder();
            showProgressDialog(getString(R.string.wait_loading));
        }else {
            // An order passed in is shown right away; getorderprice 1 also asks for a fresh copy
            // (request 199), and pay taps wait for it through waitingForPayTask.
            applyOrder(buyTicketOrder);
            fillOrderDetail(buyTicketOrder);
            if (buyTicketOrder.getorderprice == 1) {
				RequestHelper.request(this, 199, handler, buildRequestParams(2));
				waitingForPayTask = true;
			}
        }
	    // The inflated layout is only visible once it is added to the container provided by
	    // BaseActivity.
	    contentContainer.addView(view);
	}

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("Movieconfirmorder_page");
        MobclickAgent.onEvent(this, "Movieconfirmorder_page");
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("Movieconfirmorder_page");
        super.onPause();
    }

    /**
     * Each case number is the same number passed to RequestHelper.request for the matching request
     * elsewhere in this class, except the error codes, which come from RequestHelper.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // A failed request shows the retry container; its button reloads the order by id.
        case RequestHelper.ERROR_TEXT_WHAT://网络失败
            dismissProgressDialog();
            errorContainer.setVisibility(View.VISIBLE);
            break;
        case RequestHelper.ERROR_LOGIN_WHAT:
            ToastUtils.showToast(getString(R.string.login_error_msg));
            finish();
            break;
        case 20:
            String json = (String) msg.obj;
            break;
        // Pay-state replies are dropped while the unpay dialog is up, so a late reply cannot
        // navigate away under it.
        case 22:
            if(unpayDialog == null || !unpayDialog.isShowing()){
                PayResult payResult = (PayResult) msg.obj;
                handlePayResult(msg, payResult);
            }
            break;
        // Pay-task reply: status "0" asks again 3 s later through message 998, "1" hands the task
        // to PayResultHandler with a callback bound to this page, and "2" asks for the pay state.
        case 33:
            PayOrderTaskInfo payTaskInfo = (PayOrderTaskInfo) msg.obj;
            if (payTaskInfo.status.equals("0")) {
                Message message = Message.obtain();
                message.what = 998;
                delayHandler.sendMessageDelayed(message, 3000L);
            }else if (payTaskInfo.status.equals("1")) {
                PayResultHandler.handleOrderTask(payTaskInfo, new PayTaskCallback(this, payTaskInfo));
            }else if (payTaskInfo.status.equals("2")) {
                requestPayState();
            }
            break;
        // Reply to a reported task result (request 34); the next task poll is scheduled the same 3
        // s later.
        case 34:
            Message message = Message.obtain();
            message.what = 998;
            delayHandler.sendMessageDelayed(message, 3000L);
            break;
        // Reply to the order query WxResultReceiver sends after WeChat reports success; per the
        // existing comments, paystatus either opens the check dialog and asks for the pay state,
        // or drops the progress dialog and shows MSG.
        case 35:
            String payTaskCancelResult = (String) msg.obj;
            try {
                JSONObject object = new JSONObject(payTaskCancelResult);
                String status = object.optString("paystatus");
                String info = object.optString("MSG");
                if (status.equals("")) {//支付成功
                    showCheckPayStateDialog();
                    requestPayState();
                }else if (status.equals("")) {//失败
                    dismissProgressDialog();
                    ToastUtils.showToast(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        // Uses the same apply-then-fill path as an order passed in the intent.
        case 119://根据订单ID获取订单信息
            buyTicketOrder = (BuyTicketOrder) msg.obj;
            applyOrder(buyTicketOrder);
            fillOrderDetail(buyTicketOrder);
            break;
        // Merges the slot-3 channel prices into the list when any came back, or just stops the
        // adapter's loading state; gold-seat channels are then moved to the front again, since the
        // merge sorts by price.
        case 142:
            baiDuLoaded = true;
            baiDuChannelTotal = (BaiDuChannelInfoTotal) msg.obj;
            // A null reply or an empty list takes the else branch, so the adapter always leaves
            // its loading state.
            if (baiDuChannelTotal != null && baiDuChannelTotal.list.size() > 0) {
                applyBaiDuChannels(baiDuChannelTotal);
            }else {
                diffChannelAdapter.setLoading(false);
                diffChannelAdapter.notifyDataSetChanged();
            }
            moveGoldChannelsFirst();
            break;
        // Prepay reply for payType 2: status 1 launches the WeChat payment, 0 drops the progress
        // dialog and shows the server message.
        case 143:
            WxPrePay prepay = (WxPrePay) msg.obj;
            if (prepay != null) {
                if (prepay.status == 1) {
                    sendWxPay(prepay);
                }else if (prepay.status == 0) {
                    dismissProgressDialog();
                    ToastUtils.showToast(prepay.msg);
                }
            }
            break;
        // Reply to the zero-price confirmation sent by pay(); the progress dialog is dismissed
        // first whichever way it goes.
        case 146:
            dismissProgressDialog();
            try {
                JSONObject object = new JSONObject((String)msg.obj);
                String status = object.optString("paystatus");
                if (status.equals("")) {//支付成功
                    Intent order = new Intent(this,NewOrderActivity.class);
                    order.putExtra("orderId",buyTicketOrder.orderid);
                    order.putExtra("status","1");
                    order.putExtra("from", "ticket");
                    startActivityForResult(order, 1);
                    hasNavigated = true;
                }else if (status.equals("")) {//支付失败
                    ToastUtils.showToast(object.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        // Reply to a voucher change; the whole page, countdown included, is rebuilt from the
        // returned order.
        case 147://更换券
            buyTicketOrder = (BuyTicketOrder) msg.obj;
            applyOrder(buyTicketOrder);
            fillOrderDetail(buyTicketOrder);
            break;
        // Channel list for the price-difference dialog, requested from a pay tap on a flagged
        // order.
        case 154://在确认页发起的二次选择
            dismissProgressDialog();
            moviePlayInfo = (MoviePlayInfo) msg.obj;
            moveGoldChannelsFirst();
            showPriceDiffDialog();
            break;
        // Gold-seat counts keyed by playid. For example, a result of {"123":"5"} sets
        // goldSeatCount "5" on the channel whose playid is "123"; channels with no or empty
        // entries keep their old count. The adapter leaves its gold loading state even when the
        // reply is empty.
        case 157://获得金牌总数
            String result = (String) msg.obj;
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject totalResult = new JSONObject(result).optJSONObject("result");
                    if (totalResult != null && moviePlayInfo != null && moviePlayInfo.hasGoldSeat) {
                        for (int i = 0; i < moviePlayInfo.diffChannelses.size(); i++) {
                            String goldCount = totalResult.optString(moviePlayInfo.diffChannelses.get(i).playid);
                            if (!TextUtils.isEmpty(goldCount)) {
                                moviePlayInfo.diffChannelses.get(i).goldSeatCount = goldCount;
                            }
                        }
                    }
                }
                if (diffChannelAdapter != null) {
                    diffChannelAdapter.setGoldSeatLoading(false);
                    diffChannelAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        // The refreshed order replaces buyTicketOrder without redrawing the page and releases pay
        // taps deferred by waitingForPayTask.
        case 199:
            waitingForPayTask = false;
            buyTicketOrder = (BuyTicketOrder) msg.obj;
            break;
        default:
            break;
        }
    }

    /**
     * Copies the server's prepay fields one-to-one into a PayReq and hands it to the WeChat SDK;
     * no result is handled here, as WxResultReceiver deals with the broadcast action registered in
     * onCreate.
     */
    private void sendWxPay(WxPrePay prepay) {
        PayReq req = new PayReq();
        req.appId = prepay.appid;
        req.partnerId = prepay.partnerid;
        req.prepayId = prepay.prepay_id;
        req.packageValue = prepay.packageName;
        req.nonceStr = prepay.nonceStr;
        req.timeStamp = prepay.timeStamp;
        req.sign = prepay.paySign;
        wxApi.sendReq(req);
    }

    /**
     * status "1" is success: the check dialog and its timer stop and NewOrderActivity opens with
     * request code 1. status "0" defers to payStatus, "1" meaning paid and "0" meaning ask again.
     * status "-1" stops checking and sets hasNavigated, so leaving no longer prompts.
     */
    private void handlePayResult(Message msg, PayResult payResult) {
        if (payResult.status.equals("1")) {//支付成功
            dismissProgressDialog();
            if (checkPayStateDialog != null && checkPayStateDialog.isShowing()) {
                checkPayStateDialog.dismiss();
                checkPayStateTimer.cancel();
            }
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            // From the ticket list this page stays open under NewOrderActivity; from anywhere else
            // it also sets its own result and finishes.
            if (orderFrom != null && orderFrom.equals("ticket")) {
                Intent order = new Intent(this,NewOrderActivity.class);
                order.putExtra("orderId",buyTicketOrder.orderid);
                order.putExtra("status","1");
                order.putExtra("from", "ticket");
                startActivityForResult(order, 1);
                hasNavigated = true;
            }else {
                Intent order = new Intent(this,NewOrderActivity.class);
                order.putExtra("orderId",buyTicketOrder.orderid);
                order.putExtra("status","1");
                order.putExtra("from", orderFrom);
                startActivityForResult(order, 1);
                hasNavigated = true;
                
                Intent intent = new Intent();
                intent.putExtra("priceChange", priceChanged);
                // The "kou_dian_ying" and empty sources always get result code 3; others get
                // payResultCode.
                if (orderFrom.equals("kou_dian_ying") || orderFrom.equals("") ) {
                    setResult(3, intent);
                }else {
                    setResult(payResultCode, intent);
                }
                finish();
            }
        }else if (payResult.status.equals("0")) {
            dismissProgressDialog();
            if (payResult.payStatus.equals("1")) {
                if (checkPayStateDialog != null && checkPayStateDialog.isShowing()) {
                    checkPayStateDialog.dismiss();
                    checkPayStateTimer.cancel();
                }
                Intent order = new Intent(this,NewOrderActivity.class);
                order.putExtra("orderId",buyTicketOrder.orderid);
                order.putExtra("status","1");
                order.putExtra("from", "ticket");
                startActivityForResult(order, 1);
                hasNavigated = true;
            }else if (payResult.payStatus.equals("0") && payQueryCount < 4) {
                payQueryCount++;
                Message message = new Message();
                message.what = 999;
                delayHandler.sendMessageDelayed(message, 1500L);
            }
        }else if (payResult.status.equals("-1")) {
            dismissProgressDialog();
            if (checkPayStateDialog != null && checkPayStateDialog.isShowing()) {
                checkPayStateDialog.dismiss();
                checkPayStateTimer.cancel();
            }
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            hasNavigated = true;
        }
    }

    /**
     * overtime must be a decimal integer string, otherwise Integer.valueOf throws
     * NumberFormatException. Runs on every fresh copy of the order, so voucher changes and reloads
     * restart the countdown from the server's value.
     */
    public void applyOrder(BuyTicketOrder ticketOrder) {
        overtimeSeconds = Integer.valueOf(ticketOrder.overtime);
        if (overtimeSeconds == 0) {
            promptlyPayLayout.setClickable(false);
            promptlyPayLayout.setBackgroundResource(R.drawable.shape_movie_seat_buy_lock_bg);
        }
        // payStatus "0" greys out the pay button and makes it unclickable; any other value enables
        // it with the normal background.
        if (ticketOrder.payStatus.equals("0")) {
            promptlyPayLayout.setClickable(false);
            promptlyPayLayout.setBackgroundResource(R.drawable.shape_movie_seat_buy_lock_bg);
        }else {
            promptlyPayLayout.setClickable(true);
            promptlyPayLayout.setBackgroundResource(R.drawable.selector_shape_movie_seat_buy_bg);
        }
        // The previous timer is cancelled so two timers never write remainingMillis and
        // orderTimerView at once.
        if (orderCountDown != null) {
            orderCountDown.cancel();
        }
        // The product is int arithmetic: 900 seconds gives 900000 ms, but values above 2147483
        // seconds overflow before widening to long.
        orderCountDown = new OrderCountDown(overtimeSeconds * 1000, 1000L);
        orderCountDown.start();
    }
    
    /**
     * Stores the order, then fills the page when buy is 1, shows the server message and the retry
     * container when buy is 0, and shows only the retry container for any other value. A pending
     * retry then moves on to polling the pay task.
     */
    private void fillOrderDetail(BuyTicketOrder ticketOrder) {
        this.buyTicketOrder = ticketOrder;
        // Replaces the notice lines only when the order's text is non-empty.
        processString(this.buyTicketOrder.text);
        cdkeyId = ticketOrder.cdkeyId;
        errorContainer.setVisibility(View.GONE);
        if(ticketOrder.buy==1){//加锁成功
            orderPaid = true;
            // Order-creation analytics fire only for orders opened from the seat page, not for
            // ones reopened from the ticket list.
            if (orderFrom == null || !orderFrom.equals("ticket")) {
                MobclickAgent.onEvent(this, "createOrder");
                TCAgent.onEvent(this, "createOrder");
            }
            orderId = ticketOrder.orderid;
            movieNameView.setText(ticketOrder.moviename);
            movieTimeView.setText(ticketOrder.movieplaytime);
            movieTypeView.setText(ticketOrder.halltype);
            cinemaView.setText(ticketOrder.cinemaname);
            seatsView.setText(ticketOrder.seatname);
			phoneView.setText(buyTicketOrder.phone);
            alreadySelectedMoneyView.setText(ticketOrder.sumprice);
            hallNameView.setText(ticketOrder.hallname);
            channelNameView.setText(ticketOrder.typename);
            // yesOrder "1" shows the no-refund notice; null, empty or other values hide it.
            if (!TextUtils.isEmpty(ticketOrder.yesOrder) 
            		&& ticketOrder.yesOrder.equals("1")) {
				cantRefundLayout.setVisibility(View.VISIBLE);
			}else {
				cantRefundLayout.setVisibility(View.GONE);
			}
            // exchange "1" shows the voucher area. The voucher name appears only when both name
            // and price are non-empty, in black only when textColor is exactly "black" and in
            // #ff5500 otherwise, including when textColor is empty.
            if (!TextUtils.isEmpty(ticketOrder.exchange) 
            		&& ticketOrder.exchange.equals("1")) {
				discountLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(ticketOrder.cdKeyName) 
						&& !TextUtils.isEmpty(ticketOrder.cdKeyPrice)) {
					if (!TextUtils.isEmpty(ticketOrder.textColor)) {
						if ("black".equals(ticketOrder.textColor)) {
							voucherView.setText(ticketOrder.cdKeyName);
							voucherView.setTextColor(Color.parseColor("black"));
						}else {
							voucherView.setText(ticketOrder.cdKeyName);
							voucherView.setTextColor(Color.parseColor("#ff5500"));
						}
					}else {
						voucherView.setText(ticketOrder.cdKeyName);
						voucherView.setTextColor(Color.parseColor("#ff5500"));
					}
				}else {
					voucherView.setText("");
				}
			}else {
				discountLayout.setVisibility(View.GONE);
			}
            // Per-ticket price text, in order of preference: the server's stringPrice, then the
            // caller's "priceFormula" extra, then a string built from price and number. The
            // ticket-list path uses stringPrice alone.
            if (orderFrom == null || !orderFrom.equals("ticket")) {
                if (!TextUtils.isEmpty(ticketOrder.stringPrice)) {
                	alreadySelectedSingleMoneyView.setText(""+ticketOrder.stringPrice);
                }else {
                	String priceStr = getIntent().getStringExtra("priceFormula");
                	if (!TextUtils.isEmpty(priceStr)) {
						alreadySelectedSingleMoneyView.setText(priceStr);
					}else {
						alreadySelectedSingleMoneyView.setText("" + ticketOrder.price + "" 
								+ ticketOrder.number + "");
					}
				}
            }else {
            	alreadySelectedSingleMoneyView.setText(""+ticketOrder.stringPrice);
            }
            // The service-cost row is shown only for a positive cost.
            if (ticketOrder.servicecost > 0L) {
            	serviceCostLayout.setVisibility(View.VISIBLE);
            	serviceCostView.setText(""+ticketOrder.servicecost);
			}else {
				serviceCostLayout.setVisibility(View.GONE);
			}
            dismissProgressDialog();
            orderDetailLayout.setVisibility(View.GONE);
        }else if (ticketOrder.buy==0){
        	if (ticketOrder.haslocked == null && TextUtils.isEmpty(ticketOrder.haslocked)) { 
            	if (!TextUtils.isEmpty(ticketOrder.msg)) {
    				ToastUtils.showToast(ticketOrder.msg);
    			}
			}else {
				ToastUtils.showToast("已经有被其他用户锁定的电影票");
			}
        	dismissProgressDialog();
        	errorContainer.setVisibility(View.VISIBLE);
        }else {
            ToastUtils.showToast("");
            dismissProgressDialog();
            errorContainer.setVisibility(View.VISIBLE);
        }
        // After a retry, the order is followed by a pay-task query (request 33) behind a progress
        // dialog that cannot be cancelled.
        if(reloadRequested) {
            setDialogCancelable(false);
            showProgressDialog("");
            requestOrderTask(1, "", "");
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Same leave rule as the back key, except that onKeyDown also sets result 0 first; from
        // the ticket list the page simply closes instead of showing the pay dialog.
        case R.id.base_menu_rl:
            if (orderPaid && !hasNavigated && remainingMillis != 0L) {
                if (orderFrom != null && orderFrom.equals("ticket")) {
                    finish();
                    break;
                }
                showPayDialog(remainingMillis);
                break;
            }
            finish();
            break;
        // Opens the voucher list with request code 2; onActivityResult compares the returned id
        // with the order's and asks for a new price only when they differ.
        case R.id.btn_enter_reward: {
             Intent intent = new Intent(this, MyRewardActivity.class);
             intent.putExtra("from", "confirmOrder");
             intent.putExtra("orderId", orderId);
             intent.putExtra("ticketNumber", buyTicketOrder.number);
             if (TextUtils.isEmpty(cdkeyId)) {
            	 intent.putExtra("cdkeyId", "0");
			}else {
				intent.putExtra("cdkeyId", cdkeyId);
			}
            startActivityForResult(intent, 2);
            MobclickAgent.onEvent(this, "Movieconfirmorder_page_certificateclick");
            break;
        }
        // Only payType and the selection highlight change here; nothing is sent until the pay
        // button is tapped.
        case R.id.zhifubao_pay_content: {
            payType = 1;
            zhifubaoPayContent.setSelected(true);
            weixinPayContent.setSelected(false);
            Map<String, String> map = new HashMap<String, String>();
            map.put("payType", "");
            MobclickAgent.onEvent(this, "Movieconfirmorder_page_paymentclick", map);
            break; 
        }
        case R.id.weixin_pay_content: {
            payType = 2;
            zhifubaoPayContent.setSelected(false);
            weixinPayContent.setSelected(true);
            Map<String, String> map = new HashMap<String, String>();
            map.put("payType", "");
            MobclickAgent.onEvent(this, "Movieconfirmorder_page_paymentclick", map);
            break; 
        }
        // Analytics depend on the entry point. While request 199 is pending, the tap shows
        // progress and posts message 1 to delayedHandler 500 ms later. Otherwise an order whose
        // qianBaoInfo flag is "1" opens the channel comparison (request 154, seat-page entry only)
        // instead of paying; qianBaoInfo must be non-null here.
        case R.id.movie_order_promptly_pay:
            if (orderFrom != null && orderFrom.equals("ticket")) {
                MobclickAgent.onEvent(this, "payFromTicketList");
                TCAgent.onEvent(this, "payFromTicketList");
            }else {
                MobclickAgent.onEvent(this, "payFromSeat");
                TCAgent.onEvent(this, "payFromSeat");
            }
        	if (waitingForPayTask) {
        		showProgressDialog("");
        		delayedHandler.sendEmptyMessageDelayed(1, 500L);
			}else {
				if (!TextUtils.isEmpty(buyTicketOrder.qianBaoInfo.isQianBao) 
	                    && buyTicketOrder.qianBaoInfo.isQianBao.equals("1")) {
	                priceChanged = true;
	                priceDiffStatement = buyTicketOrder.qianBaoInfo.text;
	                if (!orderFrom.equals("ticket")) {
	                	RequestHelper.request(getApplicationContext(), 154, handler, buildRequestParams(6));
					}
	            }else {
	                pay();
	            }
			}
        	break;
        // Marks the reload so that fillOrderDetail follows the fresh order with a pay-task query.
        case R.id.web_error_retry:
            // 重新加载订单信息
            showProgressDialog(getString(R.string.wait_loading));
            reloadRequested = true;
            loadOrder();
            break;
        // Sends the delete request, stops the pay countdown and closes with result 12, without
        // waiting for the reply to case 20.
        case R.id.order_cancel_btn: {//删除订单
			MobclickAgent.onEvent(this, "deleteOrder");
			TCAgent.onEvent(this, "deleteOrder");
			RequestHelper.request(this, 20, handler, buildOrderParams());
            if(payDialog !=null ){
                payDialog.dismiss();
            }
            if (payCountDown !=null ) {
                payCountDown.cancel();
            }
            Intent intent = new Intent();
            intent.putExtra("priceChange", priceChanged);
    		setResult(12, intent);
            finish();
            break;
        }
        // Leaves the order in place and closes the page; no result is set on this path.
        case R.id.order_sure_btn://保存订单
            MobclickAgent.onEvent(this, "saveOrder");
            TCAgent.onEvent(this, "saveOrder");
            if(payDialog !=null ){
                payDialog.dismiss();
            }
            if (payCountDown !=null ) {
                payCountDown.cancel();
            }
            finish();
            break;
        case R.id.order_time_out_cancel_btn:
            if(payTimeOutDialog !=null ){
                payTimeOutDialog.dismiss();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 支付
     */
    public void pay() {
        // A sumprice of exactly "0.00" is confirmed through request 146 with no payment app, so
        // "0" or "0.0" would still go down the paid path. payType 1 goes straight to PayUtils.pay;
        // otherwise WeChat must be installed and support the API before a prepay (request 143) is
        // requested.
        MobclickAgent.onEvent(this, "Movieconfirmorder_page_confirmclick");
	    if (buyTicketOrder.sumprice.equals("0.00")) {
	    	showProgressDialog("");
			RequestHelper.request(this, 146, handler, buildRequestParams(4));
		}else if (payType == 1) {
	    	PayUtils.pay(this, payTaskHandler, buyTicketOrder, buyTicketOrder.seller);
	    }else {
	    	// Both checks are needed: an installed WeChat whose version lacks the payment API
	    	// would still fail to pay.
	    	boolean isAppInstalled = wxApi.isWXAppInstalled();
	    	boolean isSupport = wxApi.isWXAppSupportAPI();
	    	    
	        if (isAppInstalled && isSupport) {
	            // The progress dialog cannot be cancelled while the prepay request and the WeChat
	            // result are pending; reply 143 or WxResultReceiver dismisses it.
	            setDialogCancelable(false);
	            showProgressDialog("");
	            RequestHelper.request(this, 143, handler, buildRequestParams(9));
	        }else {
	            ToastUtils.showToast("未安装微信,请安装微信后再进行支付!");
	        }
		}
    }
    
    /**
     * Cancelling the order timer stops ticks from touching views after destruction; pending
     * delayedHandler messages are dropped for the same reason.
     */
    @Override
    protected void onDestroy() {
        if (orderCountDown != null) {
            orderCountDown.cancel();
        }
        super.onDestroy();
        unregisterWxReceiver();
        if (delayedHandler != null) {
            delayedHandler.removeCallbacksAndMessages(null);
            delayedHandler = null;
        }
        finish();
    }
    
    /**
     * Code 1 is NewOrderActivity: result 2 passes a result on (3 for "kou_dian_ying" or empty
     * sources, 1 otherwise) and closes. Code 2 is MyRewardActivity: result 1 brings a voucher id.
     * Code 3 is the channel web page: any result closes this page with result 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == 2) {
                Intent intent = new Intent();
                intent.putExtra("priceChange", priceChanged);
                if (orderFrom.equals("kou_dian_ying") || orderFrom.equals("") ) {
                    setResult(3, intent);
                }else {
                    setResult(1, intent);
                }
                finish();
            }
		}else if (requestCode == 2) {//默认优惠抵用跳转返回
            if (resultCode  == 1) {//使用其他的卡券
                cdkeyId = data.getStringExtra("");
                // An empty id becomes "0" and is always re-priced, without a progress dialog.
                // Otherwise, with the order's cdkeyId at "12", a returned "12" sends nothing while
                // "15" re-prices through request 147.
                if (TextUtils.isEmpty(cdkeyId)) {
                    cdkeyId = "0";
                    RequestHelper.request(this, 147, handler, buildRequestParams(5));
                }else if (!buyTicketOrder.cdkeyId.equals(cdkeyId)) {
                    showProgressDialog("");
                    RequestHelper.request(this, 147, handler, buildRequestParams(5));
                }
            }
        }else if (requestCode == 3) {
	        Intent intent = new Intent();
            intent.putExtra("priceChange", priceChanged);
            setResult(3, intent);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets result 0 with the priceChange flag before deciding, so a later finish without its
        // own setResult still reports the flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("priceChange", priceChanged);
            setResult(0, intent);
            if(orderPaid && !hasNavigated && remainingMillis!= 0L){//未跳转且未超时，提示用户是否保存订单
                if (orderFrom != null && orderFrom.equals("ticket")) {
                    finish();
                }else {
                    showPayDialog(this.remainingMillis);
                }
            }else {
                finish();
            }
        }
        // false is returned for every key, back included.
        return false;
    }
    
    /**
     * Parameters are built by buildRequestParams(3), which leaves the map empty when logged out or
     * when the order has no id.
     */
    final void requestPayState(){//获取支付状态
    	RequestHelper.request(this, 22, handler, buildRequestParams(3));
    }
    
    /**
     * Logged out: opens the login screen and closes this page. Logged in with a null or empty
     * orderId: sends nothing.
     */
    private void loadOrder() {
        if (MyApplication.loginState) {
            if (orderId != null && !orderId.equals("")) {
                RequestHelper.request(this, 119, handler, buildRequestParams(2));
            }
        }else {
            startActivity(new Intent(this, LoginActivity.class));
            finish(); 
        }
    }
    
    /**
     * id 1 polls the pay task (request 33) and id 2 reports a task result (request 34); any other
     * id sends nothing. The orderId parameter is used as the task id.
     */
    void requestOrderTask(int id, String orderId, String result){
        if (id == 1) {
        	RequestHelper.request(this, 33, handler, buildTaskParams(1, orderId, result));
        }else if (id == 2) {
        	RequestHelper.request(this, 34, handler, buildTaskParams(2, orderId, result));
        }
    }

    /**
     * Each id is the key set for one request: 2 fetches the order, 3 the pay state, 4 the
     * zero-price confirmation, 5 the voucher change, 6 the channel list, 7 the slot-3 channel
     * prices, 8 the gold counts and 9 the prepay. Any other id yields an empty map.
     */
    HashMap<String,Object> buildRequestParams(int id) {
	    HashMap<String,Object> map = new HashMap<String, Object>();
	    if (id == 2) {
            map.put("uid", MyApplication.currentUser.uid);
            map.put("orderid", orderId);
        }else if (id == 3) {
			if (MyApplication.loginState && buyTicketOrder != null && !TextUtils.isEmpty(buyTicketOrder.orderid)) {
			    map.put("uid", MyApplication.currentUser.uid);
		        map.put("orderid", buyTicketOrder.orderid);
			}
		}else if (id == 4) {
		    map.put("orderid", orderId);
		}else if (id == 5) {//更换卡券
            map.put("orderid", orderId);
            map.put("uid", MyApplication.currentUser.uid);
            map.put("", cdkeyId);
        }else if (id == 6) {
            map.put("movieid", movieDetailInfo.movieId);
            map.put("cinemaid", movieDetailInfo.cinemaId);
            map.put("datatype", 9);
            // Needs at least one channel in movieDetailInfo; an empty list throws
            // IndexOutOfBoundsException here.
            map.put("day", DateFormatter.formatSeconds(movieDetailInfo.diffChannelses.get(0).playid));
            map.put("cityid", MyApplication.platform);
            map.put("uid", MyApplication.currentUser.uid);
	    }else if (id == 7) {
	        map.put("uid", MyApplication.currentUser.uid);
	        map.put("cinemanid", movieDetailInfo.cinemaId);
	        map.put("movieid", movieDetailInfo.movieId);
	        map.put("datatime", dayHuman);
	        // Overwrites the field with its encoded bytes, using the platform default charset;
	        // showPriceDiffDialog reloads the raw value from TicketPrefs before each request 142.
	        cookieValue = CookieEncoder.encode(cookieValue.getBytes());
	        map.put("cookie", cookieValue);
	        map.put("mark", "");
        }else if (id == 8) {
            map.put("movieid", movieDetailInfo.movieId);
            map.put("cityid", MyApplication.platform);
            map.put("cinemaid", movieDetailInfo.cinemaId);
            map.put("playtime", playTime);
            map.put("datatype", "");
        } else if (id == 9) {
            map.put("orderid", orderId);
        } 
	    return map;
    }

    /**
     * id 1 needs a login and an order id, otherwise the map stays empty. For id 2, Base64.DEFAULT
     * adds line breaks and a trailing newline, so a result of "ok" is sent as "b2s=\n".
     */
    private HashMap<String, Object> buildTaskParams(int id, String taskId, String result) {
	    HashMap<String,Object> map = new HashMap<String, Object>();
        if (id == 1) {
			if (MyApplication.loginState && buyTicketOrder != null && !TextUtils.isEmpty(buyTicketOrder.orderid)) {
			    map.put("uid", MyApplication.currentUser.uid);
		        map.put("orderid", buyTicketOrder.orderid);
			}
        }else if (id == 2) {
            map.put("uid", MyApplication.currentUser.uid);
            map.put("taskid", taskId);
            map.put("result", Base64.encodeToString(result.getBytes(),Base64.DEFAULT));
        }
        return map;
	}

    /**
     * Used by both delete paths: the pay dialog's cancel button and a tap on a channel row.
     */
    HashMap<String, Object> buildOrderParams() {
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", MyApplication.currentUser.uid);
        map.put("orderid", orderId);
        return map;
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app's process with this
     * exact action.
     */
    private void registerWxReceiver(){
        IntentFilter intentFilter = new IntentFilter("com.talravo.movie.LOCALWXBROADCAST"); 
        wxResultReceiver = new WxResultReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(wxResultReceiver, intentFilter);
    }
    
    private void unregisterWxReceiver() {
        localBroadcastManager.unregisterReceiver(wxResultReceiver);
    }

    /**
     * The text is set only when the dialog is first built, so later calls show the first text
     * again.
     */
    private void showTimeOutDialog2(String text) {
        if (payTimeOutDialog2 == null) {
            payTimeOutDialog2 = new AlertDialog.Builder(this, R.style.dialog).create();
            payTimeOutDialog2.show();
            payTimeOutDialog2.setContentView(R.layout.dialog_order_pay_time_out2);
            ((TextView) payTimeOutDialog2.findViewById(R.id.dialog_order_pay_time_out_content)).setText(text);
            payTimeOutDialog2.findViewById(R.id.order_time_out_cancel_btn).setOnClickListener(new MovieConfirmDismissListener(this));
        }
        payTimeOutDialog2.setCanceledOnTouchOutside(false);
        payTimeOutDialog2.show();
    }
    
    /**
     * An "data" extra of 0 counts as success and starts request 35 for the order; any other value,
     * including -1 when the extra is missing, only drops the progress dialog.
     */
    public class WxResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("data", -1);
            if (result == 0) {//微信支付成功
                RequestHelper.request(MovieConfirmOrderActivity.this, 35, handler, buildRequestParams(9));
            }else {//微信支付失败
                dismissProgressDialog();
            }
        }
    }

    /**
     * Drives the on-page pay deadline and feeds remainingMillis, which the leave prompts read.
     */
    class OrderCountDown extends CountDownTimer{

        public OrderCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are not zero-padded: 905000 ms shows as "15:5".
            orderTimerView.setText(millisUntilFinished/1000L/60L + ":" + millisUntilFinished/1000L%60L);
            remainingMillis = millisUntilFinished;
            System.out.println(""+remainingMillis);
        }

        /**
         * On expiry the pay button is locked the same way applyOrder locks it for payStatus "0".
         */
        @Override
        public void onFinish() {
            ToastUtils.showToast("对不起， 您没有在规定时间付款！");
            orderTimerView.setText("");
            promptlyPayLayout.setClickable(false);
            promptlyPayLayout.setBackgroundResource(R.drawable.shape_movie_seat_buy_lock_bg);
        }
    }
    
    /**
     * Writes into whichever dialog payContentView currently belongs to; when it finishes it closes
     * only payDialog.
     */
    class PayCountDown extends CountDownTimer{
        public PayCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            payContentView.setText("您的订单尚未支付\n需在" + millisUntilFinished/1000L/60L + "" + millisUntilFinished/1000L%60L + "");
        }

        @Override
        public void onFinish() {
            ToastUtils.showToast("对不起， 您没有在规定时间付款！");
            payContentView.setText("对不起，您没有在规定时间付款！请重试");
            if (payDialog !=null) {
                payDialog.dismiss();
            }
        }
    }
    
    /**
     * Whole seconds left are written into clockTextView, which is null until one of the two
     * dialogs binds it.
     */
    class CheckPayStateTimer extends CountDownTimer {

        public CheckPayStateTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (clockTextView != null) {
                clockTextView.setText(""+millisUntilFinished/1000L);
            }
        }

        @Override
        public void onFinish() {
            checkPayStateTimer.cancel();
            // The unpay dialog replaces the check dialog only if no pay result closed the check
            // dialog first.
            if (checkPayStateDialog != null && checkPayStateDialog.isShowing()) {
                checkPayStateDialog.dismiss();
                showUnpayDialog();
            }
        }
        
    }
    
    /**
     * Null or empty text leaves the existing lines untouched. Otherwise each newline-separated
     * piece becomes its own grey 13sp TextView, so "a\nb" gives two rows.
     */
    public void processString(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (payNotifyContent.getChildCount() > 0) {
                payNotifyContent.removeAllViews();
            }
            String[] split = text.split("\n");
            for (int i = 0; i < split.length; i++) {
                TextView textView = new TextView(this);
                textView.setText(split[i]);
                textView.setTextColor(Color.rgb(153, 153, 153));
                textView.setTextSize(13.0F);
                payNotifyContent.addView(textView);
            }
        }
    }
    
    /**
     * Builds a new dialog on every call, sized to the default display. With a non-empty channel
     * list it binds the adapter, requests gold counts (157) and, if a slot-3 account and its
     * cookies are stored, starts the 8 s refresh and requests channel prices (142); the dialog
     * texts are then filled from the order.
     */
    private void showPriceDiffDialog() {
    	priceDiffDialog = new Dialog(this, R.style.MyDialog);
    	priceDiffDialog.show();//显示对话框 
    	Window window = priceDiffDialog.getWindow();//得到对话框
    	WindowManager.LayoutParams wl = window.getAttributes();
    	Display defaultDisplay = getWindowManager().getDefaultDisplay();
    	wl.width = defaultDisplay.getWidth(); //设置窗口的宽
        wl.height = defaultDisplay.getHeight(); //设置窗口的高
    	window.setAttributes(wl);
    	priceDiffDialog.setContentView(R.layout.dialog_price_diffrence);
    	priceDiffStatementView = (TextView) priceDiffDialog.findViewById(R.id.dialog_price_diff_statement);
    	priceDiffOriginPrice = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_origin_price);
    	priceDiffCurrPrice = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_curr_price);
    	priceStatement = (TextView) priceDiffDialog.findViewById(R.id.dialog_price_statement);
    	priceDiffFirstState = (TextView) priceDiffDialog.findViewById(R.id.dialog_price_diff_first_state);
    	priceDiffSecondState = (TextView) priceDiffDialog.findViewById(R.id.dialog_price_diff_second_state);
    	priceDiffValue = (TextView) priceDiffDialog.findViewById(R.id.dialog_price_diff_value);
    	priceDiffCancelButton = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_cancel_btn);
    	priceDiffOkButton = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_ok_btn);
    	priceDiffArrowPic = (ImageView) priceDiffDialog.findViewById(R.id.dialog_price_diff_down_arrow_pic);
    	priceDiffCount1 = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_count_view1);
    	priceDiffCount2 = (TextView) priceDiffDialog.findViewById(R.id.price_diff_dialog_count_view2);
    	diffChannelListView = (ListView) priceDiffDialog.findViewById(R.id.dialog_price_diff_list_view);
    	diffChannelListView.setOnScrollListener(new MovieOrderScrollListener(this));
    	if (moviePlayInfo != null && moviePlayInfo.diffChannelses.size() > 0) {
    		diffChannelListView.setVisibility(View.VISIBLE);
    		diffChannelAdapter = new PriceDiffAdapter(this, moviePlayInfo.diffChannelses);
    		diffChannelListView.setAdapter(diffChannelAdapter);
    		diffChannelListView.setOnItemClickListener(this);
    		// The adapter shows its loading state only when an account token exists, since only
    		// then is request 142 sent.
    		channelToken = TicketPrefs.getCurrentAccount(3);
    		if (!TextUtils.isEmpty(channelToken)) {
	            diffChannelAdapter.setLoading(true);
	        }
    		diffChannelAdapter.setGoldSeatLoading(true);
    		//渠道统计金牌数
        	RequestHelper.request(getApplicationContext(), 157, handler, buildRequestParams(8));
	        cookieValue = TicketPrefs.getCookies(3, channelToken);
	        if (!TextUtils.isEmpty(channelToken) && !TextUtils.isEmpty(cookieValue)) {
	            startChannelRefresh(3);
	            RequestHelper.request(this, 142, handler, buildRequestParams(7));
	        }
		}else {
			diffChannelListView.setVisibility(View.GONE);
		}
    	priceDiffCloseButton = (ImageView) priceDiffDialog.findViewById(R.id.dialog_price_diff_close_btn);
    	priceDiffCloseButton.setOnClickListener(new OrderPopupDismissListener(this));
    	priceDiffCancelButton.setOnClickListener(new OrderExitClickListener(this));
    	priceDiffOkButton.setOnClickListener(new OrderRefreshClickListener(this));
    	
    	priceDiffStatementView.setText(priceDiffStatement);
    	priceDiffFirstState.setText("");
    	priceDiffSecondState.setText("");
    	priceDiffOriginPrice.setText(totalPrice);
    	priceDiffCount1.setVisibility(View.GONE);
    	priceDiffCount2.setVisibility(View.GONE);
    	// The original total comes from the "totalPrice" extra and the current price from the
    	// order's channelnameprice.
    	priceDiffCurrPrice.setText(buyTicketOrder.channelnameprice);
    	priceStatement.setVisibility(View.GONE);
    	priceDiffValue.setText(buyTicketOrder.number + "");
    }

	/**
	 * The current order is deleted (request 20) before the switch. A channel that ApiRequests
	 * enables and that isPayableChannel accepts goes back to the caller with result 2, the play
	 * info and the row index. Any other opens the redirect page with request code 3.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	RequestHelper.request(this, 20, handler, buildOrderParams());
        if(priceDiffDialog != null && priceDiffDialog.isShowing()){
        	priceDiffDialog.dismiss();
        }
        HashMap<String, String> UmElevenParams = new HashMap<String, String>();
        UmElevenParams.put("type", "changeChannel");
        TCAgent.onEvent(this, "changeChannel", "", UmElevenParams);
        MobclickAgent.onEvent(this, "changeChannel", UmElevenParams);
        boolean payableChannel = isPayableChannel(moviePlayInfo.diffChannelses.get(position));
        if (ApiRequests.isEnabled(moviePlayInfo.diffChannelses.get(position).typeid) && payableChannel) {
            Intent intent = new Intent();
        	intent.putExtra("moviePlayInfo", moviePlayInfo);
            intent.putExtra("index",position);
            intent.putExtra("priceChange", priceChanged);
            setResult(2, intent);
            finish();
		}else {
            Intent intent = new Intent(this, NewLightAppPlayer.class);
	        StringBuilder UrlSB = new StringBuilder(); 
	        UrlSB.append(ApiEndpoints.getBaseUrl())
	                .append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
	        
	        String cinemaId = movieDetailInfo.cinemaId;
	        String movieId = movieDetailInfo.movieId;
	        // The string typeId goes into the URL and the "typeid" extra, while the numeric typeid
	        // goes into "channelId".
	        String typeId = moviePlayInfo.diffChannelses.get(position).typeId;
	        String playid = moviePlayInfo.diffChannelses.get(position).playid;
	        String day = currentDay;
	        String typeName = moviePlayInfo.diffChannelses.get(position).typeName;
	        
	        // Placeholders are filled in order cid, mid, tid, day, playid, uid, and
	        // ApiParams.getParams() is appended after a "&".
	        intent.putExtra("url", String.format(UrlSB.toString(), cinemaId, movieId, typeId, day, playid, MyApplication.currentUser.uid)
        		+ "&"+ApiParams.getParams());
            intent.putExtra("text", "");
            intent.putExtra("movieid", movieId);
            intent.putExtra("cinemaid", cinemaId);
            intent.putExtra("cityid", MyApplication.platform);
            intent.putExtra("playid", moviePlayInfo.diffChannelses.get(position).playid);
            intent.putExtra("typeid", typeId);
            intent.putExtra("channelId", moviePlayInfo.diffChannelses.get(position).typeid);
            intent.putExtra("typeName", (typeName+""));
            startActivityForResult(intent, 3);
        }
	}
	
	/**
	 * Only channel type 3 acts: the loaded flag is cleared and message 1 is posted to
	 * channelRefreshHandler 8 seconds later.
	 */
	private void startChannelRefresh(int channelType) {
	    if (channelType == 3) {
	       baiDuLoaded = false;
	       channelRefreshHandler.sendEmptyMessageDelayed(1, 8000L);
        }
	}
	
	/**判断是否是可以下挂电影票的渠道*/
	private boolean isPayableChannel(DiffChannels channel) {
	    boolean payableChannel = false;
	    // typeid values 1, 2, 3, 4, 7, 9, 11 and 101 return true; any other value returns false.
	    if (channel.typeid == 3 || channel.typeid == 4 
                || channel.typeid == 101 || channel.typeid == 9) {
            payableChannel = true;
        }else if (channel.typeid == 11) {
            payableChannel = true;
        }else if (channel.typeid == 1) {
            payableChannel = true;
        }else if (channel.typeid == 7) {
            payableChannel = true;
        }else if (channel.typeid == 2) {
            payableChannel = true;
        }
	    return payableChannel;
	}
	
	/**
	 * For each entry, channels with the same playid and typeId "3" take its price, and its
	 * activity icon unless that is empty or the text "null". The list is then sorted and handed
	 * back to the adapter.
	 */
	private void applyBaiDuChannels(BaiDuChannelInfoTotal baiDuTotal) {
    	if (baiDuTotal.list.size() > 0) {
    		for (int i = 0; i < baiDuTotal.list.size(); i++) {
    			baiDuChannel = baiDuTotal.list.get(i);
                for (int j = 0; j < moviePlayInfo.diffChannelses.size(); j++) {
                    DiffChannels channel = moviePlayInfo.diffChannelses.get(j);
                    if (channel.playid.equals(baiDuChannel.playid) && channel.typeId.equals("3")) {
                        channel.price = baiDuChannel.price;
                        if (!TextUtils.isEmpty(baiDuChannel.activityicon)
                                && !baiDuChannel.activityicon.equals("null")) {
                            channel.extstr = baiDuChannel.activityicon;
                        }
                    }
                }
				// The sort runs once per entry, inside the outer loop, after that entry's prices
				// are copied.
				sortDiffChannels();
			}
		}
    	diffChannelAdapter.setLoading(false);
    	diffChannelAdapter.setChannels(moviePlayInfo.diffChannelses);
    	diffChannelAdapter.notifyDataSetChanged();
    }

	public void sortDiffChannels() {
		// The channel list is sorted in place, so the adapter's list and moviePlayInfo's list stay
		// in the same order.
		Collections.sort(moviePlayInfo.diffChannelses, new PriceComparator(this));
	}

	/**
	 * Each channel whose typeseat is "0" is moved to index 0, so gold channels end up in reverse
	 * order. For example, [A, B, C] with B and C gold becomes [B, A, C] after B and [C, B, A]
	 * after C.
	 */
	private void moveGoldChannelsFirst() {
		if (moviePlayInfo != null) {
			for (int i = 0; i < moviePlayInfo.diffChannelses.size(); i++) {
				if (moviePlayInfo.diffChannelses.get(i).typeseat.equals("0")) {
					DiffChannels diffChannels =	moviePlayInfo.diffChannelses.get(i);
					moviePlayInfo.diffChannelses.remove(i);
					moviePlayInfo.diffChannelses.add(0, diffChannels);
				}
			}
		}
	}
}
