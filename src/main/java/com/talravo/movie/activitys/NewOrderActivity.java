/*
 * Shows the details of one movie ticket order, identified by the "orderId" intent extra. onCreate
 * shows a progress dialog and requests the detail with request code 19. The reply arrives in
 * handleMessage, which stores it in ticketDetailInfo and passes it to fillData; fillData fills the
 * views and picks a layout from the order's status string. Refund (196) and continue-wait (197)
 * replies are handled there too. Timed work is posted to a separate delayHandler that onPause
 * clears: the status "5" MSG_LOADING message, the countdown-finish message and the delayed
 * red-packet result. Click handlers read ticketDetailInfo and check it for null first, and
 * buildRequestParams needs it loaded for parameter sets 4 and 5.
 */
package com.talravo.movie.activitys;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.SeatNameAdapter;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.ticket.impl.ChannelCache;
import com.talravo.movie.models.LoginError;
import com.talravo.movie.models.UserTicketDetailInfo;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.AppConstants;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.DialogManager;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.LinkTextUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.StringParser;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.DragView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests made with RequestHelper.request and the inherited handler come back as messages whose
 * what equals the request code passed in, so handleMessage is the single place where replies are
 * dispatched. One onClick serves both the page buttons and the share dialog rows.
 */
public class NewOrderActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout titleContainer;
    View bottomBgView; // 底部背景
    private TextView orderTitleView;
    private TextView cinemaNameView;
    private TextView cinemaHallNameView;
    private TextView weekDataView;
    private TextView yearAndMonthView;
    private TextView playStartView;
    private TextView totalPriceView;
    private ImageView channelIconView;
    private TextView channelNameView;
    private TextView warningRedView;
    private TextView orderCodeView;
    private TextView createOrderTimeView;
    private TextView payTypeView;
    private TextView phoneNumberView;
    private TextView cinemaNameBottomView;
    private TextView cinemaAddressView;
    private LinearLayout cinemaInfoContainer;
    private TextView cinemaPhoneView;
    private TextView warmWarningView;
    private TextView serverWarnView;
    private LinearLayout bottomPart;
    private TextView refundBtn;
    private TextView continueWaitBtn;
    private TextView orderCodeInstrumentView;
    private TextView serverCostView;
    private TextView serverCostView2;
    private LinearLayout serverCostContainer;
    private LinearLayout voucherContainer;
    private TextView voucherPriceView;
    private TextView voucherPriceView2;
    private LinearLayout ticketCodeInfoPart;
    private TextView ticketStatusView;
    private TextView statusInstrumentView;
    private LinearLayout loadingPartContainer;
    private TextView countDownView;
    private TextView loadingInstrumentView;
    private ImageView loadingImageView;
    private RelativeLayout showTicketCodeContainer;
    private RecyclerView seatInfoView;
    private TextView orderPriceView;
    /**
     * Read from the intent and sent as "orderid". It is also the preference key that records
     * whether the red packet dialog has already opened automatically for this order.
     */
    private String orderId;
    TextView ticketCodeView;
    /**
     * Caller tag from the intent. The values checked are "ticket", "ticketNoBuy" and "push"; they
     * decide which result code is set on exit and whether the share dialog opens after the data
     * loads.
     */
    private String from;
    DragView dragView;
    private LinearLayout payTypeContainer;
    /**
     * Latest order detail taken from the code 19 reply. It is null until that reply arrives, or if
     * the reply carried null.
     */
    UserTicketDetailInfo ticketDetailInfo;

    /**
     * What values for messages sent to delayHandler: MSG_LOADING from scheduleLoading,
     * MSG_COUNTDOWN_FINISH when the overtime timer ends, and MSG_RED_PACKET_RESULT when a code 198
     * reply is forwarded.
     */
    public static final int MSG_LOADING = 1;
    public static final int MSG_COUNTDOWN_FINISH = 2;
    public static final int MSG_RED_PACKET_RESULT = 3;

    private final int delayedMessageWhat = 1;
    /**
     * Kept apart from the inherited handler so onPause can drop all pending timed messages with
     * one call without touching the request replies. RedPacketHandler receives this activity.
     */
    private Handler delayHandler = new RedPacketHandler(this);

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Lets startOvertimeCountDown create a timer. The progress dialog shown here stays up
        // until a code 19 or error-text reply dismisses it.
        canCountDown = true;
        showProgressDialog("");
        requestOrderDetail();
    }

    @Override
    public void initViews() {
        titleContent.setVisibility(View.GONE); //隐藏标题栏
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        from = intent.getStringExtra("from");
        // Setting result 2 this early means every later exit, the back button included, reports 2
        // to a "ticket" caller unless a later setResult replaces it.
        if (from != null && from.equals("ticket")) {
            setResult(2);
        }
        // finish() only schedules the close and does not end this method, so the page views below
        // are still built.
        if (orderId == null || orderId.equals("")) {
            finish();
        }

        View rootView = View.inflate(this, R.layout.new_activity_order_view, null);
        ((RelativeLayout) rootView.findViewById(R.id.new_order_activity_share_btn_rl)).setOnClickListener(this);
        titleContainer = (RelativeLayout) rootView.findViewById(R.id.new_order_activity_title_container);
        bottomBgView = rootView.findViewById(R.id.new_order_activity_bottom_bg_view);
        // Registered before rootView is added to contentContainer, so the listener is in place
        // before the first draw of the title bar.
        titleContainer.getViewTreeObserver().addOnPreDrawListener(new OrderLayoutPreDrawListener(this));
        ((RelativeLayout) rootView.findViewById(R.id.new_order_activity_back_btn_rl)).setOnClickListener(this);
        orderTitleView = (TextView) rootView.findViewById(R.id.new_order_activity_title_view);
        cinemaNameView = (TextView) rootView.findViewById(R.id.new_order_activity_cinema_name);
        cinemaHallNameView = (TextView) rootView.findViewById(R.id.new_order_activity_cinema_hall_name);
        weekDataView = (TextView) rootView.findViewById(R.id.new_order_activity_week_data);
        yearAndMonthView = (TextView) rootView.findViewById(R.id.new_order_activity_yaer_and_month);
        playStartView = (TextView) rootView.findViewById(R.id.new_order_activity_play_start_view);
        totalPriceView = (TextView) rootView.findViewById(R.id.new_order_activity_total_price_view);
        channelIconView = (ImageView) rootView.findViewById(R.id.new_order_activity_channel_icon_view);
        channelNameView = (TextView) rootView.findViewById(R.id.new_order_activity_channel_name_view);
        warningRedView = (TextView) rootView.findViewById(R.id.new_order_activity_warning_red_view);
        warningRedView.setVisibility(View.GONE);
        orderCodeView = (TextView) rootView.findViewById(R.id.new_order_activity_order_code_view);
        createOrderTimeView = (TextView) rootView.findViewById(R.id.new_order_activity_create_order_time_view);
        payTypeContainer = (LinearLayout) rootView.findViewById(R.id.pay_type_view_container);
        payTypeView = (TextView) rootView.findViewById(R.id.order_activity_pay_type_view);
        phoneNumberView = (TextView) rootView.findViewById(R.id.new_order_activity_phone_number_view);
        cinemaNameBottomView = (TextView) rootView.findViewById(R.id.new_order_activity_cinema_name_bottom);
        cinemaAddressView = (TextView) rootView.findViewById(R.id.new_order_activity_cinema_address_view);
        cinemaInfoContainer = (LinearLayout) rootView.findViewById(R.id.new_order_activity_cinema_info_container);
        cinemaInfoContainer.setOnClickListener(this);
        cinemaPhoneView = (TextView) rootView.findViewById(R.id.new_order_activity_cinema_phone_view);
        LinearLayout phoneContainer = (LinearLayout) rootView.findViewById(R.id.new_order_activity_cinema_phone_container);
        phoneContainer.setOnClickListener(this);
        warmWarningView = (TextView) rootView.findViewById(R.id.new_order_activity_warm_waring_view);
        serverWarnView = (TextView) rootView.findViewById(R.id.order_activity_server_warn_view);
        bottomPart = (LinearLayout) rootView.findViewById(R.id.new_order_activity_bottom_part);
        refundBtn = (TextView) rootView.findViewById(R.id.order_activity_refund_btn);
        refundBtn.setOnClickListener(this);
        continueWaitBtn = (TextView) rootView.findViewById(R.id.order_activity_continue_wait);
        continueWaitBtn.setOnClickListener(this);
        // The refund / continue-wait bar stays hidden until showOvertimeButtons decides from
        // overtimeWait which buttons to show.
        bottomPart.setVisibility(View.GONE); // 默认进入时 控件隐藏，等加载完数据再展示
        orderCodeInstrumentView = (TextView) rootView.findViewById(R.id.new_order_activity_order_code_instrument); // 订单编号项下的描述控件
        ticketCodeView = (TextView) rootView.findViewById(R.id.order_activity_ticket_code_view);
        serverCostContainer = (LinearLayout) rootView.findViewById(R.id.new_order_activity_server_cost_container);
        serverCostView = (TextView) rootView.findViewById(R.id.new_order_activity_server_cost_view);
        serverCostView2 = (TextView) rootView.findViewById(R.id.new_order_activity_server_cost_view2);
        serverCostContainer.setVisibility(View.GONE); // 默认进入时 控件隐藏，等加载完数据再展示

        voucherContainer = (LinearLayout) rootView.findViewById(R.id.new_order_activity_vorcher_container);
        voucherPriceView = (TextView) rootView.findViewById(R.id.new_order_activity_vorcher_price_view);
        voucherPriceView2 = (TextView) rootView.findViewById(R.id.new_order_activity_vorcher_price_view2);
        voucherContainer.setVisibility(View.GONE); // 默认进入时 控件隐藏，等加载完数据再展示

        ticketCodeInfoPart = (LinearLayout) rootView.findViewById(R.id.new_order_activity_ticket_code_info_part);
        // The ticket code and loading sections both start hidden; fillData reveals one of them
        // based on the order status.
        ticketCodeInfoPart.setVisibility(View.GONE);
        ticketStatusView = (TextView) rootView.findViewById(R.id.order_activity_ticket_status_view);
        statusInstrumentView = (TextView) rootView.findViewById(R.id.new_order_activity_status_instrument_view);
        loadingPartContainer = (LinearLayout) rootView.findViewById(R.id.order_activity_loading_part_container);
        loadingPartContainer.setVisibility(View.GONE);
        countDownView = (TextView) rootView.findViewById(R.id.new_order_activity_count_down_view);
        loadingInstrumentView = (TextView) rootView.findViewById(R.id.new_order_activity_loading_instrument_view);
        loadingImageView = (ImageView) rootView.findViewById(R.id.order_activity_sand_loading_view);
        ImageLoaderUtils.loadResourceImageSource(NewOrderActivity.this, R.mipmap.sand_loading_icon, loadingImageView, R.mipmap.defualt_app_icon);
        showTicketCodeContainer = (RelativeLayout) rootView.findViewById(R.id.order_activity_show_ticket_code_container);
        seatInfoView = (RecyclerView) rootView.findViewById(R.id.new_order_activity_seat_info_view);
        // Seats are listed in one horizontal row. The adapter is created in fillData from
        // info.seatname each time data loads.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        seatInfoView.setLayoutManager(layoutManager);
        orderPriceView = (TextView) rootView.findViewById(R.id.new_order_activity_order_price);
        dragView = (DragView) rootView.findViewById(R.id.order_activity_drag_view);
        dragView.setVisibility(View.GONE);

        // The page is attached to the base layout last, once every view reference and listener is
        // set.
        contentContainer.addView(rootView);
    }

    @Override
    public void handleMessage(Message msg) {
        // Dispatches on the request code that produced the reply. Code 19 is the order detail, 196
        // refund, 197 continue-wait, 176 a status reply that triggers a reload, 198 the red packet
        // result, and 20 a result string.
        switch (msg.what) {
            case RequestHelper.ERROR_TEXT_WHAT:
                dismissProgressDialog();
                break;
            case RequestHelper.ERROR_LOGIN_WHAT:
                LoginError error = (LoginError) msg.obj;
                // The toast names the account by its error phone when one is present and by its
                // nickname otherwise.
                if (TextUtils.isEmpty(error.errorPhone)) {
                    ToastUtils.showToast("" + AppConstants.appName + "" + error.nickName + getString(R.string.login_error_msg)); // 用户登录信息错误
                } else {
                    ToastUtils.showToast("" + AppConstants.appName + "" + error.errorPhone + getString(R.string.login_error_msg)); // 用户登录信息错误
                }
                // Every branch closes the page. Callers tagged "ticket" or "ticketNoBuy" also get
                // result code 2.
                if (from != null && from.equals("ticket")) {
                    setResult(2);
                    finish();
                } else if (from != null && from.equals("ticketNoBuy")) {
                    setResult(2);
                    finish();
                } else {
                    finish();
                }
                if (orderId == null || orderId.equals("")) {
                    finish();
                }
                break;
            // Stores the detail before filling the views, because the click handlers and
            // buildRequestParams read it later. Dismissing the dialog comes after fillData.
            case 19:
                ticketDetailInfo = (UserTicketDetailInfo) msg.obj;
                fillData(ticketDetailInfo);
                dismissProgressDialog();
                break;
            case 20:
                // Result "0" only shows a toast. Any other value closes the page and returns the
                // launching intent's "position" extra (-1 if absent); result code 1 is set only
                // for a "ticketNoBuy" caller.
                String result = (String) msg.obj;
                if (result.equals("0")) {
                    ToastUtils.showToast("");
                } else {
                    ToastUtils.showToast("");
                    int position = getIntent().getIntExtra("position", -1);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("position", position);
                    if (from != null && from.equals("ticketNoBuy")) {
                        setResult(1, resultIntent);
                    }
                    finish();
                }
                break;
            case 176:
                try {
                    // Reloads the order only when the top-level "status" is "0". Other statuses
                    // are ignored, and unparsable JSON only prints the exception.
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    String status = jsonObject.optString("status");
                    if ("0".equals(status)) {
                        requestOrderDetail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 196: // 申请退款
                try {
                    JSONObject tObject = new JSONObject((String) msg.obj);
                    // Unlike code 176, the status here is nested under "data". getJSONObject
                    // throws if "data" is missing, which lands in the catch and changes nothing on
                    // screen.
                    JSONObject dataObject = tObject.getJSONObject("data");
                    String status = dataObject.optString("status");
                    if ("0".equals(status)) {
                        ToastUtils.showToast("");
                        requestOrderDetail();
                        // After an accepted refund the buttons are hidden at once; the reloaded
                        // detail then decides the new layout through fillData.
                        if (bottomPart.getVisibility() == View.VISIBLE) {
                            bottomPart.setVisibility(View.GONE);
                        }
                    } else {
                        DialogManager.showOneButtonDialog(this, "", "您好，让你久等了，客服此时正在处理该订单\n" +
                                "建议您在等等，或者联系客服", "",
                            false, new DialogDismissCallback(this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 197: // 继续等待
                try {
                    JSONObject tObject = new JSONObject((String) msg.obj);
                    JSONObject dataObject = tObject.getJSONObject("data");
                    String status = dataObject.optString("status");
                    if ("0".equals(status)) {
                        // On success the loading image spins one full turn over 500 ms. What
                        // happens once the animation ends is left to OrderAnimationListener.
                        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(loadingImageView, "rotation", 0f, 360f);
                        rotateAnimator.setDuration(500);
                        rotateAnimator.addListener(new OrderAnimationListener(this));
                        rotateAnimator.start();
                    } else {
                        ToastUtils.showToast(dataObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 198:
                // The payload is not read here. It is forwarded unchanged to delayHandler as
                // MSG_RED_PACKET_RESULT 1.5 s later, and onPause drops it if the page pauses
                // first.
                Message delayedMessage = delayHandler.obtainMessage();
                delayedMessage.what = MSG_RED_PACKET_RESULT;
                delayedMessage.obj = msg.obj;
                delayHandler.sendMessageDelayed(delayedMessage, 1500);
                break;
        }
    }

    /**
     * Called on create and after accepted 176 and 196 replies. Each reply re-runs fillData with
     * fresh data.
     */
    final void requestOrderDetail() {
        RequestHelper.request(this, 19, handler, buildRequestParams(1));
    }

    /**
     * The argument selects a parameter set, not a request code. Sets 1, 2 and 6 give uid and
     * orderid, set 3 gives only uid, and sets 4 and 5 add payorder or playtime from
     * ticketDetailInfo, so those two need the detail loaded. Any other value returns an empty map.
     * In this class set 1 serves the detail request, set 2 the refund (196) and set 6
     * continue-wait (197). All listed sets read MyApplication.currentUser.uid.
     */
    HashMap<String, Object> buildRequestParams(int what) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (what == 1) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("orderid", orderId);
        } else if (what == 2) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("orderid", orderId);
        } else if (what == 3) {
            params.put("uid", MyApplication.currentUser.uid);
        } else if (what == 4) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("orderid", orderId);
            params.put("payorder", ticketDetailInfo.payorder);

        } else if (what == 5) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("orderid", orderId);
            params.put("playtime", ticketDetailInfo.playtime);

        } else if (what == 6) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("orderid", orderId);
        }
        return params;
    }

    private void fillData(UserTicketDetailInfo info) {
        // Removes any queued MSG_LOADING first, so a reload never leaves a stale one behind. Only
        // status "5" with a positive overtime queues a new one. This runs even when info is null,
        // which otherwise leaves the views untouched.
        cancelLoading();
        if (info != null) {
            orderTitleView.setText(info.moviename);
            cinemaNameView.setText(info.cinemaname);
            cinemaHallNameView.setText(info.hallname);
            weekDataView.setText(info.weekindex);
            yearAndMonthView.setText(info.dayindex);
            playStartView.setText(info.hourindex);
            totalPriceView.setText(info.sumprice + "");
            ImageLoaderUtils.loadImageByType(this, info.channelicon, channelIconView, R.mipmap.defualt_app_icon, 4);
            channelNameView.setText(info.typename);
            SeatNameAdapter seatNameAdapter = new SeatNameAdapter(this, info.seatname);
            seatInfoView.setAdapter(seatNameAdapter);
            orderPriceView.setText(info.totalprice + "");
            orderCodeView.setText(info.payorder);
            createOrderTimeView.setText(info.buytime);
            // The pay type row is shown only when the server sent a pay type.
            if (!TextUtils.isEmpty(info.paytype)) {
                payTypeContainer.setVisibility(View.VISIBLE);
                payTypeView.setText(info.paytype);
            } else {
                payTypeContainer.setVisibility(View.GONE);
            }
            phoneNumberView.setText(info.phone);
            cinemaNameBottomView.setText(info.cinemaname);
            cinemaAddressView.setText(info.cinemaaddr);
            cinemaPhoneView.setText(info.cinemaphone);
            // A '#' in the server text marks a line break. It has no special meaning in a regex,
            // so replaceAll replaces it literally. When info.text is empty the view keeps whatever
            // it showed before.
            if (!TextUtils.isEmpty(info.text)) {
                String word = info.text;
                word = word.replaceAll("#", "\n");
                LinkTextUtils.setLinkText(this, warmWarningView, word, "");
            }
            String serverWord = info.serverwarn;
            serverWord = serverWord.replaceAll("#", "\n");
            LinkTextUtils.setLinkText(this, serverWarnView, serverWord, "");
            if (!TextUtils.isEmpty(info.servicecost)) {
                serverCostContainer.setVisibility(View.VISIBLE);
                // Sets the service cost label to the width of the order number label so both
                // columns line up. getMeasuredWidth is 0 if that label has not been measured yet.
                int orderIdWidth = orderCodeInstrumentView.getMeasuredWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) serverCostView.getLayoutParams();
                params.width = orderIdWidth;
                serverCostView.requestLayout();
                serverCostView2.setText(info.servicecost + "");
            } else {
                serverCostContainer.setVisibility(View.GONE);
            }

            // Same column alignment for the voucher row, which is shown only when a voucher name
            // is present.
            if (!TextUtils.isEmpty(info.cdkeyname)) {
                voucherContainer.setVisibility(View.VISIBLE);
                int orderIdWidth = orderCodeInstrumentView.getMeasuredWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) voucherPriceView.getLayoutParams();
                params.width = orderIdWidth;
                voucherPriceView.requestLayout();
                voucherPriceView2.setText(info.cdkeyname);
            } else {
                voucherContainer.setVisibility(View.GONE);
            }
            // The status string selects one of five layouts. A null status or any value outside
            // "2" to "6" leaves the ticket and loading sections as they were. Each branch applies
            // the same red warning rule: visible with ticketWarnRed when non-empty, hidden
            // otherwise.
            if (info.status != null &&
                info.status.equals("2")) {
                ticketCodeInfoPart.setVisibility(View.VISIBLE);
                loadingPartContainer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(info.ticketWarnRed)) {
                    warningRedView.setVisibility(View.VISIBLE);
                    warningRedView.setText(info.ticketWarnRed);
                } else {
                    warningRedView.setVisibility(View.GONE);
                }

                ticketStatusView.setText("");
                statusInstrumentView.setText(info.ticketwarngray);
                showTicketCodeContainer.setOnLongClickListener(new OrderCopyLongClickListener(this));
                // A non-empty sms shows the ticket code. Otherwise the channel's cached ApiConfig
                // is looked up; if none is cached, the code view keeps its current state.
                if (!TextUtils.isEmpty(info.sms)) {
                    ticketCodeView.setVisibility(View.VISIBLE);
                    ticketCodeView.setText(info.sms);
                } else {
                    ApiConfig apiConfig = ChannelCache.getChannel(info.channelId);
                    if (apiConfig != null) {
                        ticketStatusView.setText("" + info.typename + "");
                        // Channels 4 and 5 show the channel name but get no click listener on the
                        // status text.
                        if (info.channelId != 5 && info.channelId != 4) {
                            ticketStatusView.setOnClickListener(new PlayerLaunchClickListener(this, apiConfig));
                        }
                        statusInstrumentView.setVisibility(View.VISIBLE);
                        statusInstrumentView.setText("");
                        ticketCodeView.setVisibility(View.GONE);
                    }
                }
            } else if (info.status != null && info.status.equals("3")) {
                ticketCodeInfoPart.setVisibility(View.VISIBLE);
                loadingPartContainer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(info.ticketWarnRed)) {
                    warningRedView.setVisibility(View.VISIBLE);
                    warningRedView.setText(info.ticketWarnRed);
                } else {
                    warningRedView.setVisibility(View.GONE);
                }
                // Status "3" repeats the "2" layout in grey (#aaaaaa) and hides the grey
                // instruction line unless the channel path shows it again. Its status click
                // listener is the Alt variant.
                ticketStatusView.setText("");
                ticketStatusView.setTextColor(Color.parseColor("#aaaaaa"));
                statusInstrumentView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(info.sms)) {
                    ticketCodeView.setVisibility(View.VISIBLE);
                    ticketCodeView.setText(info.sms);
                    ticketCodeView.setTextColor(Color.parseColor("#aaaaaa"));
                } else {
                    ApiConfig apiConfig = ChannelCache.getChannel(info.channelId);
                    if (apiConfig != null) {
                        ticketStatusView.setText("" + info.typename + "");
                        ticketStatusView.setTextColor(Color.parseColor("#aaaaaa"));
                        if (info.channelId != 5 && info.channelId != 4) {
                            ticketStatusView.setOnClickListener(new PlayerLaunchClickListenerAlt(this, apiConfig));
                        }
                        statusInstrumentView.setVisibility(View.VISIBLE);
                        statusInstrumentView.setText("");
                        ticketCodeView.setVisibility(View.GONE);
                    }
                }
            } else if (info.status != null && info.status.equals("4")) {
                ticketCodeInfoPart.setVisibility(View.VISIBLE);
                loadingPartContainer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(info.ticketWarnRed)) {
                    warningRedView.setVisibility(View.VISIBLE);
                    warningRedView.setText(info.ticketWarnRed);
                } else {
                    warningRedView.setVisibility(View.GONE);
                }

                // Status "4" shows the rebate background with the code text cleared.
                ticketCodeView.setVisibility(View.VISIBLE);
                ticketCodeView.setText("");
                ticketCodeView.setBackgroundResource(R.mipmap.order_activity_rebate_icon);
                ticketStatusView.setText("");
                statusInstrumentView.setVisibility(View.VISIBLE);
                statusInstrumentView.setText(info.ticketwarngray);
            } else if (info.status != null && info.status.equals("5")) {
                // This is the only branch that shows the loading section in place of the ticket
                // section. A positive overtime, in seconds, queues MSG_LOADING 2 s later and
                // starts the countdown. Zero or less, including text StringParser.toInt parses as
                // 0 or less, removes it, and startOvertimeCountDown then shows the overtime
                // buttons right away.
                ticketCodeInfoPart.setVisibility(View.GONE);
                loadingPartContainer.setVisibility(View.VISIBLE);
                loadingInstrumentView.setVisibility(View.VISIBLE);
                loadingInstrumentView.setText(info.ticketwarngray);
                if (!TextUtils.isEmpty(info.ticketWarnRed)) {
                    warningRedView.setVisibility(View.VISIBLE);
                    warningRedView.setText(info.ticketWarnRed);
                } else {
                    warningRedView.setVisibility(View.GONE);
                }
                if (StringParser.toInt(info.overtime) > 0) {
                    scheduleLoading();
                } else {
                    cancelLoading();
                }
                startOvertimeCountDown(info);
            } else if (info.status != null && info.status.equals("6")) {
                ticketCodeInfoPart.setVisibility(View.VISIBLE);
                loadingPartContainer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(info.ticketWarnRed)) {
                    warningRedView.setVisibility(View.VISIBLE);
                    warningRedView.setText(info.ticketWarnRed);
                } else {
                    warningRedView.setVisibility(View.GONE);
                }

                // Status "6" matches "4" except that the code text is not cleared, so it keeps
                // what an earlier load set.
                ticketCodeView.setVisibility(View.VISIBLE);
                ticketCodeView.setBackgroundResource(R.mipmap.order_activity_rebate_icon);
                ticketStatusView.setText("");
                statusInstrumentView.setVisibility(View.VISIBLE);
                statusInstrumentView.setText(info.ticketwarngray);
            }
            // Runs for every non-null detail, whatever its status. A caller tagged "push" also
            // gets the share dialog on each load, including the reloads after 176 and 196.
            updateRedPacket(info);
            if (from != null && from.equals("push")) {
                showShareDialog();
            }
        }
    }

    /**
     * The redpacket value chooses the floating icon: "-1" hides it, "0" shows the opened icon, and
     * "1" and "2" show the closed icon. Any other value keeps the view's previous visibility and
     * image.
     */
    private void updateRedPacket(UserTicketDetailInfo info) {
        String redpacket = info.redpacket;
        if ("-1".equals(redpacket)) {
            dragView.setVisibility(View.GONE);
        } else {
            if ("0".equals(redpacket)) {
                dragView.setVisibility(View.VISIBLE);
                dragView.setImageResource(R.mipmap.opened_red_package_icon);
            } else if ("1".equals(redpacket)) {
                dragView.setVisibility(View.VISIBLE);
                dragView.setImageResource(R.mipmap.red_package_icon);
                // 每个订单只自动弹出一次红包
                if (!PreferenceUtils.getBoolean(orderId, false)) {
                    requestRedPacket();
                    PreferenceUtils.setBoolean(orderId, true);
                }
            } else if ("2".equals(redpacket)) {
                dragView.setVisibility(View.VISIBLE);
                dragView.setImageResource(R.mipmap.red_package_icon);
            }
            // Set for every value except "-1", so the icon reacts to taps even in states that
            // change nothing else.
            dragView.setOnClickListener(new LoginCheckClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_order_activity_back_btn_rl:
                finish();
                break;
            case R.id.new_order_activity_share_btn_rl:
                showShareDialog();
                break;
            case R.id.new_order_activity_cinema_info_container:
                // Rapid repeated taps, as reported by ClickThrottle, are ignored for map, phone,
                // refund and continue-wait.
                if (!ClickThrottle.isRapidClick()) {
                    openMap();
                }
                break;
            case R.id.new_order_activity_cinema_phone_container:
                if (!ClickThrottle.isRapidClick()) {
                    if (ticketDetailInfo != null && !TextUtils.isEmpty(ticketDetailInfo.cinemaphone)) {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call. Nothing happens until the detail has loaded with a cinema
                        // phone.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + ticketDetailInfo.cinemaphone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                break;
            // The three share rows differ only in share_type: 1, 2 or 3. Each passes the current
            // detail and closes the dialog.
            case R.id.wx_friend_circle_rl:
                startActivity(new Intent(this, MovieShareActivity.class)
                        .putExtra("userTicketDetailInfo", ticketDetailInfo)
                        .putExtra("share_type", 1));
                dismissShareDialog();
                break;
            case R.id.sina_weibo_rl:
                startActivity(new Intent(this, MovieShareActivity.class)
                        .putExtra("userTicketDetailInfo", ticketDetailInfo)
                        .putExtra("share_type", 2));
                dismissShareDialog();
                break;
            case R.id.qq_zone_rl:
                startActivity(new Intent(this, MovieShareActivity.class)
                        .putExtra("userTicketDetailInfo", ticketDetailInfo)
                        .putExtra("share_type", 3));
                dismissShareDialog();
                break;
            case R.id.order_activity_refund_btn:
                if (!ClickThrottle.isRapidClick()) {
                    if (ticketDetailInfo != null) {
                        // Refund uses parameter set 2, and its reply comes back as code 196.
                        RequestHelper.request(this, 196, handler, buildRequestParams(2));
                    }
                }
                break;
            case R.id.order_activity_continue_wait:
                if (!ClickThrottle.isRapidClick()) {
                    if (ticketDetailInfo != null) {
                        // The buttons are hidden as soon as the request is sent. If the 197 reply
                        // reports a failure, only a toast appears and the buttons stay hidden.
                        RequestHelper.request(this, 197, handler, buildRequestParams(6));
                        if (bottomPart.getVisibility() == View.VISIBLE) {
                            bottomPart.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * cinemapos is split on commas with longitude first. For example "116.40,39.90" gives
     * endLongtitude "116.40" and endLatitude "39.90". With no position, a toast is shown and the
     * map is not opened.
     */
    private void openMap() {
        if (ticketDetailInfo != null) {
            Intent startMapActivity = new Intent(this, MapActivity.class);
            startMapActivity.putExtra("cinemaName", ticketDetailInfo.cinemaname);
            startMapActivity.putExtra("cinemaAddress", ticketDetailInfo.cinemaaddr);
            if (!TextUtils.isEmpty(ticketDetailInfo.cinemapos)) {
                String[] pos = ticketDetailInfo.cinemapos.split(",");
                startMapActivity.putExtra("endLatitude", pos[1]);
                startMapActivity.putExtra("endLongtitude", pos[0]);
                startActivity(startMapActivity);
            } else {
                ToastUtils.showToast("");
            }
        }
    }

    /**
     * The most recently started overtime timer. showOvertimeButtons and onFinish cancel it through
     * this field.
     */
    private OvertimeCountDownTimer countDownTimer;
    /**
     * Set to true in onCreate and in its initializer; startOvertimeCountDown creates a timer only
     * while it is true.
     */
    boolean canCountDown = true;

    /**
     * overtime is in seconds. "90" gives a 90000 ms timer that ticks every 1000 ms, and a value of
     * 0 or less skips the timer and shows the overtime buttons.
     */
    public void startOvertimeCountDown(UserTicketDetailInfo info) {
        int interval = StringParser.toInt(info.overtime);
        if (interval <= 0) {
            showOvertimeButtons();
        } else {
            if (canCountDown) {
                countDownTimer = new OvertimeCountDownTimer(interval * 1000, 1000);
                countDownTimer.start();
            }
        }
    }

    /**
     * Inner class, so its callbacks update this activity's views and handlers directly.
     * CountDownTimer delivers them on the thread that started it.
     */
    class OvertimeCountDownTimer extends CountDownTimer {
        public OvertimeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override public void onTick(long millisUntilFinished) {
            // Writes minutes and seconds with ' and ''. For 125000 ms left this gives 2'5'';
            // seconds are not zero-padded.
            countDownView.setText((millisUntilFinished / 1000 / 60) + "'" + (millisUntilFinished / 1000 % 60) + "''");
        }

        @Override public void onFinish() {
            countDownView.setText("0`00``");
            // This removes what-1 messages from the inherited handler, not from delayHandler.
            // MSG_COUNTDOWN_FINISH then reaches delayHandler one second later, and onPause drops
            // it if the page pauses first.
            handler.removeMessages(1);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            delayHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_FINISH, 1000); // 延时1s 发送消息
        }
    }

    /**
     * Also the path taken when overtime is already 0 or less. overtimeWait 1 shows both refund and
     * continue-wait, 2 shows only refund, and any other value leaves the bar as it was.
     */
    public void showOvertimeButtons() {
        countDownView.setText("0`00``");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (ticketDetailInfo != null) {
            if (ticketDetailInfo.overtimeWait == 1) {
                bottomPart.setVisibility(View.VISIBLE);
                refundBtn.setVisibility(View.VISIBLE);
                continueWaitBtn.setVisibility(View.VISIBLE);
            } else if (ticketDetailInfo.overtimeWait == 2) {
                bottomPart.setVisibility(View.VISIBLE);
                refundBtn.setVisibility(View.VISIBLE);
                continueWaitBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No request is made here; the dialog receives the current detail (type 1) and a
     * RewardAnimationCallback bound to this activity.
     */
    final void requestRedPacket() {
        DialogManager.getInstance(this).showRedPackageDialog(1, this, ticketDetailInfo, new RewardAnimationCallback(this));
    }

    /**
     * Umeng and TalkingData page tracking start here and end in onPause, so each visible period is
     * counted once.
     */
    @Override protected void onResume() {
        MobclickAgent.onPageStart("Moviepaysuccess_page");
        TCAgent.onPageStart(this, "OrderActivity");
        MobclickAgent.onEvent(this, "Moviepaysuccess_page");
        super.onResume();
    }

    @Override protected void onPause() {
        MobclickAgent.onPageEnd("Moviepaysuccess_page");
        TCAgent.onPageEnd(this, "OrderActivity");
        // Drops pending MSG_LOADING, countdown-finish and red packet result messages. Nothing
        // shown here posts them again on resume, while a running CountDownTimer is not stopped.
        delayHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    Dialog shareDialog;

    /**
     * The dialog is created once and reused. Each call shows it, stretches it to the display
     * width, pins it to the bottom with a slide animation, and sets its content again.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new Dialog(this, R.style.alertDialog);
        }
        shareDialog.show();
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        Window window = shareDialog.getWindow();
        android.view.WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();
        shareDialog.getWindow().setAttributes(p);
        // The content view is set after show() on every call, so the row listeners below are
        // attached to freshly inflated views each time.
        shareDialog.setContentView(R.layout.popwindow_content_for_movie_share_activity);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim2);
        RelativeLayout rl1 = (RelativeLayout) shareDialog.findViewById(R.id.wx_friend_circle_rl);
        rl1.setOnClickListener(this);
        RelativeLayout rl2 = (RelativeLayout) shareDialog.findViewById(R.id.sina_weibo_rl);
        rl2.setOnClickListener(this);
        RelativeLayout rl3 = (RelativeLayout) shareDialog.findViewById(R.id.qq_zone_rl);
        rl3.setOnClickListener(this);
        RelativeLayout rl4 = (RelativeLayout) shareDialog.findViewById(R.id.cancal_popupwindow);
        rl4.setOnClickListener(new OrderDialogDismissClickListener(this));
    }

    public void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    View shareAnchorView;

    /**
     * Queues MSG_LOADING on delayHandler 2 s from now; RedPacketHandler decides what it does.
     */
    public void scheduleLoading() {
        delayHandler.sendEmptyMessageDelayed(MSG_LOADING, 2000);
    }

    /**
     * Removes only queued MSG_LOADING messages; the countdown and red packet messages stay queued.
     */
    public void cancelLoading() {
        delayHandler.removeMessages(MSG_LOADING);
    }

    ObjectAnimator rotateAnimator;

}
