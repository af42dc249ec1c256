/*
 * Shows a pending performance-ticket order, collects delivery, contact, ID-card, voucher and
 * payment choices, then submits and pays for it. onCreate sends the order request (182);
 * handleMessage passes the reply to fillOrderData, which fills the views, builds the ID inputs and
 * courier tabs and starts the payment deadline countdown. The pay button validates the active form
 * and submits with buildRequestParams(2) (186); a successful reply builds groupBuyTicket and
 * starts Alipay through PayUtils or asks for WeChat prepay data (143), which is sent through
 * wxApi. WeChat outcomes arrive at WxPayResultReceiver and are confirmed with request 35, while
 * request 22 results go through handlePayResult, which can re-query via message 999. performOrder,
 * deliverType, selectedLogisticsIndex, groupBuyTicket, remainingMillis and the shared dialogs and
 * timers tie these paths together, and every pay-status path reads groupBuyTicket, so it must be
 * set by a successful 186 reply first.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.Cdkey;
import com.talravo.movie.models.GroupBuyTicket;
import com.talravo.movie.models.PayResult;
import com.talravo.movie.models.PerformCityList;
import com.talravo.movie.models.PerformOrder;
import com.talravo.movie.models.WxPrePay;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.pay.PayUtils;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.InputValidator;
import com.talravo.movie.utils.LinkTextUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.widget.ClearButtonWatcher;
import com.talravo.movie.widget.pickerview.CityPickerView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformConfirmOrderActivity extends BaseActivity implements View.OnClickListener
{

	private TextView timeView;//票档上的时间
	private TextView priceStringView;
	private ImageView performIconView;//小节目的缩略图
	private TextView categoryTitleView;//票档标题
	private TextView categoryPriceInstrumentView;
	private TextView singlePriceView;
	private TextView noticeTextView;
	private TextView ticketOriginalView;
	private TextView getTicketTimeView;
	private TextView getTicketAddressView;
	private TextView payTextView;
	private TextView agreementView;
	private LinearLayout agreementContainerView;
	/**
	 * Voucher id returned by the reward screen in onActivityResult; it becomes "0" when that
	 * screen returns none, and it is sent by action 5 of buildRequestParams.
	 */
	private String selectedCdkeyId;

	LinearLayout obtainTicketMethodContainer;//取票方式总布局的容器
	private TextView singleObtainTicketMethodView; //有哪种取票方式的时候，显示一种取票方式
	/**
	 * Entry source from the intent, never null after initViews; when it equals "ticket", back
	 * navigation finishes at once instead of showing the unpaid-order dialog.
	 */
	private String from;
	private TextView orderPayContentView;
	private AlertDialog pendingDialog;
	/**
	 * Payment order number from a successful submit reply; it is copied into
	 * groupBuyTicket.payorder, which the later payment requests read.
	 */
	private String payOrder;
	private TextView returnHomeBtn;// 返回
	private TextView continueBuyBtn; //  继续购买
	private TextView clockTextView;
	private TextView unpayContinueBuyView;//继续购买
	private TextView unpayCallPhoneView;//联系客服
	private TextView servicePhoneView;
	/**
	 * All ID-card inputs joined with no separator; it is rebuilt only when the ID section is
	 * visible, otherwise it keeps its last value, and null or empty is sent as an empty idcard.
	 */
	private String idCardNumbers;
	/**
	 * Voucher from the latest order load; the discount click and onActivityResult compare against
	 * its cdkeyId.
	 */
	private Cdkey cdkey;
	private WxPayResultReceiver wxPayResultReceiver;
	private AlertDialog orderPayDialog;
	/**
	 * Countdown shown inside the leave dialog; showOrderPayDialog creates and starts it.
	 */
	private UnpayTimer orderPayTimer;
	/**
	 * Five-second timer created once in onCreate and started again each time the pay-state dialog
	 * is shown.
	 */
	private PayStateTimer payStateTimer;
	private RelativeLayout zhifubaoPayContent;
	private RelativeLayout weixinPayContent;
	AlertDialog checkPayStateDialog;

	private TextView getTicketInstrumentView;
	private TextView logisticsRemindView;

	private EditText consigneeNameView;
	private EditText consigneePhoneView;
	private EditText consigneeAddressView;
	private EditText getTicketManNameView;
	private EditText getTicketManPhoneView;
	private TextView totalPriceView;//总价

	private LinearLayout discountContainerView;
	private TextView voucherInstrumentView;
	private TextView performanceNameView; //表演名称
	private PerformOrder performOrder;

	TextView provinceCityView;
	private CityPickerView cityPicker;
	ArrayList<String> provinces;
	ArrayList<ArrayList<String>> cities;
	ArrayList<ArrayList<ArrayList<String>>> zones;

	private String totalPriceText; //总价 ， 是从后台返回的，然后显示到"总价"中
	private String receiverName;//收货人
	private String receiverPhone;//电话
	private String receiverAddress;//收货地址
	private String receiverArea;//省级城市
	private String orderId;
	/**
	 * Passed to both createWXAPI and registerApp, so these two calls always use the same id.
	 */
	private String wxAppId = "";

	/**
	 * 多场联票：需要多个身份证，这个LinearLayout就是身份证号集合
	 */
	private LinearLayout identityInfoContainer;//整个身份证填写信息的LinearLayout, 有Input的显示，没有的隐藏
	private LinearLayout identityInfoView;//填写身份证号码的输入框集合的父View
	private IWXAPI wxApi;
	PaymentDeadlineTimer paymentTimer;
	private TextView orderTimerView;
	RelativeLayout kuaiDiMethodView;
	private View kuaiDiSelectedTag;
	RelativeLayout liveMethodView;
	private View liveSelectedTag;
	private LinearLayout kuaiDiUserInfoContainer;
	private LinearLayout liveUserInfoContainer;
	/**
	 * Delivery codes sent as deliver_type: 1 is courier delivery and 2 is pickup at the venue.
	 */
	private final int kuaiDiType = 1;
	private final int liveType = 2;
	/**
	 * Starts as courier; fillOrderData may replace it from the server, and the two method tabs
	 * switch it.
	 */
	private int deliverType = kuaiDiType;//默认是快递
	/**
	 * Built only from a successful submit reply; handlePayResult, the WeChat receiver,
	 * buildPayParams and action 7 all read it.
	 */
	GroupBuyTicket groupBuyTicket; //下单成功后返回用户数据
	/**
	 * Chooses between Alipay and WeChat after the order is submitted; the two pay rows toggle it
	 * and initViews sets their selected state from it.
	 */
	boolean payByAlipay = true;
	private LinearLayout payButton;
	private LinearLayout kuaiDiSelectView;
	/**
	 * One tab per entry of performOrder.kuaiDiModels in the same order, and each tab's tag is its
	 * index.
	 */
	ArrayList<TextView> logisticsViews = new ArrayList<TextView>();
	/**
	 * Index into performOrder.kuaiDiModels for the logisticsid parameter; a reload keeps it and
	 * does not reset it.
	 */
	int selectedLogisticsIndex = 0;
	private View orderView;
	/**
	 * Request code for the reward screen; onActivityResult checks it as the literal 2.
	 */
	private int rewardRequestCode = 2;
	private int pendingState = 1;
	/**
	 * Written only in PaymentDeadlineTimer.onTick, so it stays 0 until the first tick; any
	 * non-zero value makes back navigation show the leave dialog.
	 */
	private long remainingMillis = 0; //订单倒计时剩余毫秒数
	AlertDialog unpayDialog;//显示未付款的继续支付弹出框
	/**
	 * Starts at 1 and rises by one for each delayed re-query until it reaches 4, so at most three
	 * re-queries run; nothing resets it.
	 */
	private int payCheckCount = 1; //提交订单后获取支付状态的次数
	/**
	 * Province, city and zone lists parsed from the bundled asset; it stays null if loading fails.
	 */
	private PerformCityList cityList;
	private Handler messageHandler = new PayResultHandler(this);
	/**
	 * Registers the WeChat receiver before sending the order request, so a broadcast cannot arrive
	 * with no receiver in place. The request reads orderId, which initViews takes from the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("");
		setMenuButtonIcon(R.drawable.selector_login_back_btn, "");
		menuLayout.setOnClickListener(this);//设置监听
		setBackButtonIcon(0, "");
		registerWxReceiver();// 注册微信支付成功广播
		showProgressDialog("");
		RequestHelper.request(MyApplication.getContext(), 182, handler, buildRequestParams(1, null));//节目订单信息 , 发送请求
		//微信
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, wxAppId);
		}
		wxApi.registerApp(wxAppId);
		// Joins the shared activity list, which the payment-success paths finish and clear, so
		// this screen closes along with the others.
		if (!MyApplication.activityList.contains(this)) {
			MyApplication.activityList.add(this);
		}
		// Five seconds in one-second ticks; each tick writes the whole seconds left into
		// clockTextView.
		payStateTimer = new PayStateTimer(5000, 1000);
	}

	/**
	 * Builds the parameter map for one request type. Action 1 loads the order, 2 submits it, 3
	 * asks for the total price, 4 confirms a WeChat payment using the payorder passed in obj, 5
	 * switches the voucher, 6 cancels the order, and 7 asks for WeChat prepay data. Any other
	 * action returns an empty map.
	 */
	private HashMap<String, Object> buildRequestParams(int action, Object obj)
	{
		HashMap<String, Object> hashMap = new HashMap<>();
		switch (action) {
		case 1:
			hashMap.put("orderid", orderId);//订单ID
			hashMap.put("uid", MyApplication.currentUser.uid);
			break;
		case 2:
			hashMap.put("orderid", orderId);
			hashMap.put("uid", MyApplication.currentUser.uid);
			hashMap.put("number",performOrder.number);
			hashMap.put("deliver_type",deliverType); //送货方式， 1，快递，2，到场现场取票
			//辅助字段，快递单ID，(快递到家方式时，必须传)
			if (deliverType == kuaiDiType && performOrder != null && performOrder.kuaiDiModels.size() > 0) {
				hashMap.put("logisticsid", performOrder.kuaiDiModels.get(selectedLogisticsIndex).logisticsId);
			} else {
				hashMap.put("logisticsid", "");//快递id
			}
			// The total is taken from the displayed text, so it is whatever the last order load or
			// price reply put there.
			hashMap.put("total", totalPriceView.getText().toString());
			hashMap.put("price_list",performOrder.priceString);
			hashMap.put("name", receiverName); // 收货人 或 取票人
			hashMap.put("phone", receiverPhone);
			hashMap.put("address", receiverAddress); // 收货地址 或 取票地址
			hashMap.put("area", receiverArea); // 城市
			if (!TextUtils.isEmpty(idCardNumbers)) {
				hashMap.put("idcard",idCardNumbers); // 身份证
			} else {
				hashMap.put("idcard","");
			}
			break;
		case 3:
			hashMap.put("orderid", orderId);
			hashMap.put("uid", MyApplication.currentUser.uid);
			//辅助字段，快递单ID，(快递到家方式时，必须传)
			if (deliverType == kuaiDiType && performOrder != null && performOrder.kuaiDiModels.size() > 0) {
				hashMap.put("logisticsid", performOrder.kuaiDiModels.get(selectedLogisticsIndex).logisticsId);
			} else {
				hashMap.put("logisticsid", "");//快递id
			}
			hashMap.put("deliver_type",deliverType); //送货方式， 1，快递，2，到场现场取票
			hashMap.put("number",performOrder.number);
			hashMap.put("",cdkey.cdkeyId);
			break;
		case 4:
			hashMap.put("orderid",(String)obj);
			break;
		case 5:
			hashMap.put("orderid", orderId);
			hashMap.put("uid", MyApplication.currentUser.uid);
			hashMap.put("", selectedCdkeyId);
			break;
		case 6:
			hashMap.put("uid", MyApplication.currentUser.uid);//用户
			hashMap.put("orderid", orderId); //订单ID
			break;
		case 7:
			hashMap.put("orderid",groupBuyTicket.payorder); //支付订单号
			break;
		default:
			break;
		}
		return hashMap;
	}

	@Override
	public void initViews() {
		// finish() only marks the activity to close, so the rest of this method still runs when
		// orderId is missing.
		orderId = getIntent().getStringExtra("orderId");
		from = getIntent().getStringExtra("from");
		if (TextUtils.isEmpty(from)) {
			from = "";
		}
		if (TextUtils.isEmpty(orderId)) {
			finish();
		}
		orderView = View.inflate(this, R.layout.perform_confirm_order_view, null);
		orderTimerView = (TextView)orderView.findViewById(R.id.perform_order_timer);
		performanceNameView = (TextView)orderView.findViewById(R.id.perform_confirm_order_perform_name);
		timeView = (TextView)orderView.findViewById(R.id.perform_confirm_order_time_view);//票档上的时间
		priceStringView = (TextView)orderView.findViewById(R.id.perform_confirm_order_price_string_view);
		performIconView = (ImageView) orderView.findViewById(R.id.perform_confirm_order_perform_icon_view);//小节目的缩略图
		categoryTitleView = (TextView)orderView.findViewById(R.id.perform_confirm_order_category_title_view);//票档的标题

		categoryPriceInstrumentView = (TextView)orderView.findViewById(R.id.perform_confirm_order_category_price_instrument_view);//票档类型的单价字符串的说明
		singlePriceView = (TextView)orderView.findViewById(R.id.perform_confirm_order_single_price_view);
		noticeTextView = (TextView)orderView.findViewById(R.id.perform_confirm_order_notice_text_view);

		ticketOriginalView = (TextView) orderView.findViewById(R.id.perform_confirm_order_ticket_original_view);
		getTicketTimeView = (TextView) orderView.findViewById(R.id.perform_confirm_order_get_ticket_time);
		getTicketAddressView = (TextView) orderView.findViewById(R.id.perform_confirm_order_get_ticket_address);
		getTicketInstrumentView = (TextView) orderView.findViewById(R.id.perform_confirm_order_get_ticket_instrument);
		logisticsRemindView = (TextView) orderView.findViewById(R.id.perform_confirm_order_logisticsRemind_view);
		consigneeNameView = (EditText) orderView.findViewById(R.id.perform_confirm_order_consignee_name);//收货人
		consigneePhoneView = (EditText) orderView.findViewById(R.id.perform_confirm_order_consignee_phone); // 收取人电话
		consigneePhoneView.addTextChangedListener(new ClearButtonWatcher(consigneePhoneView,null));

		consigneeAddressView =(EditText) orderView.findViewById(R.id.perform_confirm_order_consignee_address);//收货地址
		//取票人信息
		getTicketManNameView = (EditText) orderView.findViewById(R.id.perform_confirm_order_get_ticket_man_name);
		getTicketManPhoneView = (EditText)orderView.findViewById(R.id.perform_confirm_order_get_ticket_man_phone);
		getTicketManPhoneView.addTextChangedListener(new ClearButtonWatcher(getTicketManPhoneView,null));
		//省级城市
		provinceCityView = (TextView) orderView.findViewById(R.id.perform_confirm_order_province_city);
		provinceCityView.setOnClickListener(this);
		identityInfoContainer = (LinearLayout) orderView.findViewById(R.id.identity_info_container);
		identityInfoView = (LinearLayout) orderView.findViewById(R.id.identity_info_view);
		singleObtainTicketMethodView = (TextView) orderView.findViewById(R.id.perform_confirm_order_single_obtain_ticket_method_container);
		singleObtainTicketMethodView.setVisibility(View.GONE);
		payTextView = (TextView)orderView.findViewById(R.id.perform_confirm_order_pay_text_view);
		payTextView.setText("同意以上协议，确认支付");
		agreementView = (TextView)orderView.findViewById(R.id.perform_confirm_order_agreement_view);
		agreementView.setOnClickListener(this);
		agreementContainerView = (LinearLayout)orderView.findViewById(R.id.perform_confirm_order_agreement_container_view);
		totalPriceView = (TextView) orderView.findViewById(R.id.perform_confirm_order_total_price_view);
		discountContainerView = (LinearLayout) orderView.findViewById(R.id.perform_confirm_order_discount_contianer_view);//优惠券
		voucherInstrumentView = (TextView) orderView.findViewById(R.id.perform_confirm_order_voucher_instrument);

		kuaiDiMethodView = (RelativeLayout) orderView.findViewById(R.id.perform_confirm_order_kuai_di_method);
		kuaiDiSelectedTag = orderView.findViewById(R.id.perform_confirm_order_kuai_di_method_selected_tag);
		liveMethodView = (RelativeLayout) orderView.findViewById(R.id.perform_confirm_order_live_method);
		liveSelectedTag = orderView.findViewById(R.id.perform_confirm_order_live_method_selected_tag);
		kuaiDiMethodView.setOnClickListener(this);
		liveMethodView.setOnClickListener(this);
		obtainTicketMethodContainer = (LinearLayout)orderView.findViewById(R.id.perform_confirm_order_obtain_ticket_method_container);
		obtainTicketMethodContainer.getViewTreeObserver().addOnPreDrawListener(new PreDrawWidthListener(this));
		//两种取票方式的信息输入框
		kuaiDiUserInfoContainer = (LinearLayout)orderView.findViewById(R.id.perform_confirm_order_kuai_di_method_user_info_container);
		liveUserInfoContainer = (LinearLayout)orderView.findViewById(R.id.perform_confirm_order_live_method_user_info_container);
		servicePhoneView = (TextView)orderView.findViewById(R.id.perform_confirm_order_ke_fu_phone);
		kuaiDiSelectView = (LinearLayout)orderView.findViewById(R.id.perform_confirm_order_select_kuai_di_container);
		//支付宝 和 微信
		zhifubaoPayContent = (RelativeLayout)orderView.findViewById(R.id.zhifubao_pay_content);
		weixinPayContent = (RelativeLayout)orderView.findViewById(R.id.weixin_pay_content);
		zhifubaoPayContent.setOnClickListener(this);
		weixinPayContent.setOnClickListener(this);
		// Sets the selected look of the two payment rows to match the payByAlipay default, so the
		// UI and the flag agree before any click.
		if (payByAlipay) {
			zhifubaoPayContent.setSelected(true);
			weixinPayContent.setSelected(false);
		} else {
			zhifubaoPayContent.setSelected(false);
			weixinPayContent.setSelected(true);
		}
		//确认按钮
		payButton = (LinearLayout)orderView.findViewById(R.id.perform_confirm_order_pay_btn);
		payButton.setOnClickListener(this);
		// The inflated order layout goes into the base class container; every view found above
		// belongs to it.
		contentContainer.addView(orderView);
		cityPicker = new CityPickerView(this);
		cityPicker.setTitle("");
		//初始化 省市区数据
		loadCityData();
		if (cityList != null) {
			provinces = cityList.provinceList;
			cities = cityList.cityList;
			zones = cityList.zoneList;
		}
		cityPicker.setPicker(provinces,cities,zones,true);
		// Selects the first province, its first city and its first zone.
		cityPicker.setSelectedIndex(0, 0, 0);
		//监听选择点击事件及返回结果
		cityPicker.setOnSelectListener(new PickerSelectListener(this));
		//监听弹窗消失事件
		cityPicker.setOnDismissListener(new PickerDismissListener(this));
	}

	/**
	 * Copies one loaded order into the views and does nothing on null. It runs after every order
	 * load, including the reload after a voucher change, so it clears and rebuilds the ID inputs
	 * and courier tabs, resolves deliverType from the methods offered, and restarts the payment
	 * countdown.
	 */
	private void fillOrderData(PerformOrder performOrder)
	{
		// 有返回值
		if (performOrder != null) {
			if (!TextUtils.isEmpty(performOrder.agreement)) {
				agreementContainerView.setVisibility(View.VISIBLE);
				payTextView.setText("同意以上协议，确认支付");
			} else {
				agreementContainerView.setVisibility(View.GONE);
				payTextView.setText("");
			}
			// The voucher is kept for later use by the discount click and by onActivityResult.
			cdkey = performOrder.cdkey;
			if (!TextUtils.isEmpty(performOrder.performanceName)) {
				performanceNameView.setText(performOrder.performanceName);
			}
			if (!TextUtils.isEmpty(performOrder.playtime)) {
				timeView.setText(performOrder.playtime);
			}
			if (!TextUtils.isEmpty(performOrder.performanceAddress)) {
				priceStringView.setText(performOrder.performanceAddress);
			}
			if (!TextUtils.isEmpty(performOrder.performancePic)) {
				ImageLoaderUtils.loadImageTransformed(this,performOrder.performancePic, performIconView, R.mipmap.main_default_app_icon2);
			}
			if (!TextUtils.isEmpty(performOrder.categoryTitle)) {
				categoryTitleView.setText(performOrder.categoryTitle);
			}
			if (!TextUtils.isEmpty(performOrder.price)) {
				// Builds the tier description by joining the unit price and the ticket count.
				categoryPriceInstrumentView.setText("" + performOrder.price + "" + performOrder.number + "");
			}
			if(!TextUtils.isEmpty(performOrder.totalPrice)) {
				singlePriceView.setText(performOrder.totalPrice);
			}else {
				singlePriceView.setText("");
			}
			if (!TextUtils.isEmpty(performOrder.text)) {
				noticeTextView.setText(performOrder.text);
				LinkTextUtils.setLinkText(this,noticeTextView,performOrder.text,"");
			}
			// The guard checks totalPrice, but the field shown is total.
			if (!TextUtils.isEmpty(performOrder.totalPrice)) {
				totalPriceView.setText(performOrder.total);
			}
			//填写身份证, 数量大于0时按数量新增输入框
			if (performOrder.idcardnum > 0) {
				identityInfoContainer.setVisibility(View.VISIBLE);
				// Clearing first stops a reload from adding a second set of inputs.
				identityInfoView.removeAllViews();
				for (int i = 0; i < performOrder.idcardnum; i++) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					LinearLayout layout = new LinearLayout(this);
					layout.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(MyApplication.getContext(), 50));
					LinearLayout layout1 = new LinearLayout(this);
					layout1.setOrientation(LinearLayout.HORIZONTAL);
					layout1.setGravity(Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					TextView view = new TextView(this);
					view.setTextColor(Color.parseColor("#333333"));
					view.setTextSize(14);
					view.setText("");
					layout1.addView(view, params2);
					LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					EditText editText = new EditText(this);
					editText.setHint("");
					editText.setHintTextColor(Color.parseColor("#999999"));
					editText.setTextColor(Color.parseColor("#333333"));
					editText.setTextSize(14);
					editText.setSingleLine(true);
					editText.setInputType(InputType.TYPE_CLASS_TEXT);
					editText.setBackgroundColor(Color.TRANSPARENT);
					params3.setMargins(ViewUtils.dp2px(MyApplication.getContext(), 10),0,0,0);
					layout1.addView(editText,params3);
					layout.addView(layout1,params1);
					LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
					View line = new View(this);
					line.setBackgroundColor(Color.parseColor("#999999"));
					layout.addView(line , params4);
					identityInfoView.addView(layout,params);
				}
			} else {
				identityInfoContainer.setVisibility(View.GONE);
			}
			// The discount row is shown and made clickable only when the voucher's exchange flag
			// is "1"; otherwise it is hidden.
			if (performOrder.cdkey != null 
					&& !TextUtils.isEmpty(performOrder.cdkey.exchange) && performOrder.cdkey.exchange.equals("1")) {
				discountContainerView.setVisibility(View.VISIBLE);
				discountContainerView.setOnClickListener(this);
				if(!TextUtils.isEmpty(performOrder.cdkey.cdName) && !TextUtils.isEmpty(performOrder.cdkey.price)) {
					// A color of "black" gives black text, and any other value or an empty one
					// gives orange #ff5500.
					if(!TextUtils.isEmpty(performOrder.cdkey.color)) {
						if("black".equals(performOrder.cdkey.color)){
							voucherInstrumentView.setText(performOrder.cdkey.cdName);
							voucherInstrumentView.setTextColor(Color.parseColor("black"));
						} else {
							voucherInstrumentView.setText(performOrder.cdkey.cdName);
							voucherInstrumentView.setTextColor(Color.parseColor("#ff5500"));
						}
					} else {
						voucherInstrumentView.setText(performOrder.cdkey.cdName);
						voucherInstrumentView.setTextColor(Color.parseColor("#ff5500"));
					}
				} else {
					voucherInstrumentView.setText("");
				}
			} else {
				discountContainerView.setVisibility(View.GONE);
			}
			// The courier tabs are rebuilt from scratch, and logisticsViews is cleared with them
			// so the two stay in step.
			kuaiDiSelectView.removeAllViews();
			logisticsViews.clear();
			for (int i = 0; i < performOrder.kuaiDiModels.size(); i++) {
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dp2px(MyApplication.getContext(), 90), ViewUtils.dp2px(MyApplication.getContext(), 30));
				if (i == 0) {
					layoutParams.setMargins(ViewUtils.dp2px(MyApplication.getContext(), 16), 0, 0, 0);
				} else {
					layoutParams.setMargins(ViewUtils.dp2px(MyApplication.getContext(), 10), 0, 0, 0);
				}
				textView.setLayoutParams(layoutParams);
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundResource(R.drawable.perfom_frag_order_lable_bg);
				textView.setTextSize(12);
				textView.setTextColor(getResources().getColorStateList(R.color.color_perform_frag_lable));
				textView.setText(performOrder.kuaiDiModels.get(i).logisticsName);
				textView.setTag(i);
				logisticsViews.add(textView);
				textView.setOnClickListener(new TabSelectClickListener(this));
				// The saved index survives reloads; if it is past the end of the new list, no tab
				// is selected.
				if (i == selectedLogisticsIndex) {
					textView.setSelected(true);
				} else {
					textView.setSelected(false);
				}
				kuaiDiSelectView.addView(textView);
			}
			// Runs on every load; startPaymentCountdown reuses paymentTimer unless it was nulled
			// first, as the voucher-reload path does.
			startPaymentCountdown(performOrder);
			// When both methods are offered, the server's deliver_type "1" or "2" picks one; any
			// other value keeps the current deliverType.
			if (performOrder.kuaiDiModels.size() > 0 && performOrder.isSupportTicketGet) {
				if("1".equals(performOrder.deliver_type)) {
					deliverType = kuaiDiType;
				}
				else if("2".equals(performOrder.deliver_type)){
					deliverType = liveType;
				}
				obtainTicketMethodContainer.setVisibility(View.VISIBLE);
				singleObtainTicketMethodView.setVisibility(View.GONE);
				if (deliverType == kuaiDiType) {
					kuaiDiMethodView.setSelected(true);
					liveMethodView.setSelected(false);
					kuaiDiSelectedTag.setVisibility(View.VISIBLE);
					liveSelectedTag.setVisibility(View.GONE);
					kuaiDiUserInfoContainer.setVisibility(View.VISIBLE);
					liveUserInfoContainer.setVisibility(View.GONE);
				} else {
					kuaiDiMethodView.setSelected(false);
					liveMethodView.setSelected(true);
					kuaiDiSelectedTag.setVisibility(View.GONE);
					liveSelectedTag.setVisibility(View.VISIBLE);
					kuaiDiUserInfoContainer.setVisibility(View.GONE);
					liveUserInfoContainer.setVisibility(View.VISIBLE);
				}
			} else {
				obtainTicketMethodContainer.setVisibility(View.GONE);
				singleObtainTicketMethodView.setVisibility(View.VISIBLE);
				if (performOrder.kuaiDiModels.size() > 0) {
					singleObtainTicketMethodView.setText("");
					deliverType = kuaiDiType;
					kuaiDiUserInfoContainer.setVisibility(View.VISIBLE);
					liveUserInfoContainer.setVisibility(View.GONE);
				}
				if (performOrder.isSupportTicketGet) {
					singleObtainTicketMethodView.setText("");
					deliverType = liveType;
					kuaiDiUserInfoContainer.setVisibility(View.GONE);
					liveUserInfoContainer.setVisibility(View.VISIBLE);
				}
			}
			if (!TextUtils.isEmpty(performOrder.receivname)) {
				getTicketManNameView.setText(performOrder.receivname);
				consigneeNameView.setText(performOrder.receivname);
			}
			if (!TextUtils.isEmpty(performOrder.receivaddress)) {
				consigneeAddressView.setText(performOrder.receivaddress);
				getTicketAddressView.setText(performOrder.receivaddress);
			}
			if (!TextUtils.isEmpty(performOrder.receivarea)) {
				provinceCityView.setText(performOrder.receivarea);
			}
			if (!TextUtils.isEmpty(performOrder.receivphone)) {
				// Example: 13800138000 is split into groups 138, 0013 and 8000 by formatPhone.
				String phoneNumber = formatPhone(performOrder.receivphone);
				consigneePhoneView.setText(phoneNumber);
				getTicketManPhoneView.setText(phoneNumber);
			} else {
				// With no phone on the order, the logged-in user's phone is used only when
				// userStatus equals "3"; otherwise both phone fields are cleared.
				if (MyApplication.loginState && MyApplication.currentUser.userStatus.equals("3")) {
					String phoneNumber = formatPhone(MyApplication.currentUser.phone);
					consigneePhoneView.setText(phoneNumber);
					getTicketManPhoneView.setText(phoneNumber);
				} else {
					consigneePhoneView.setText("");
					getTicketManPhoneView.setText("");
				}
			}
			if (!TextUtils.isEmpty(performOrder.ticketOriginal)) {
				ticketOriginalView.setText(performOrder.ticketOriginal);
			}
			if (!TextUtils.isEmpty(performOrder.ticketGetTime)) {
				getTicketTimeView.setText(performOrder.ticketGetTime);
			}
			if (!TextUtils.isEmpty(performOrder.ticketGetAddress)) {
				// This runs after the receiver address was written to the same view, so a
				// non-empty pickup address replaces it.
				getTicketAddressView.setText(performOrder.ticketGetAddress);
			}
			if (!TextUtils.isEmpty(performOrder.ticketGetDesc)) {
				getTicketInstrumentView.setText(performOrder.ticketGetDesc);
			}
			if (!TextUtils.isEmpty(performOrder.logisticsRemind)) {
				logisticsRemindView.setText(performOrder.logisticsRemind);
			}
			if (!TextUtils.isEmpty(performOrder.servicePhone)) {
				LinkTextUtils.setLinkText(this,servicePhoneView,performOrder.servicePhone,"");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//左上角返回
		case R.id.base_menu_rl:
			// Once the payment countdown has ticked, leaving from any source other than "ticket"
			// shows the leave dialog with the time that remains.
			if (remainingMillis != 0) { //有多少毫秒
				if(from != null && from.equals("ticket")){
					finish();
				} else {
					showOrderPayDialog(remainingMillis);
				}
			} else {
				finish();
			}
			break;
		case R.id.zhifubao_pay_content://选择支付宝
			zhifubaoPayContent.setSelected(true);
			weixinPayContent.setSelected(false);
			payByAlipay = true;
			HashMap<String, String> map1 = new HashMap<>();
			map1.put("payType", "");
			MobclickAgent.onEvent(this, "Showconfirmorder_page_paymentclick", map1);
			break;
		case R.id.weixin_pay_content:
			zhifubaoPayContent.setSelected(false);
			weixinPayContent.setSelected(true);
			payByAlipay = false;
			HashMap<String, String> map2 = new HashMap<>();
			map2.put("payType", "");
			MobclickAgent.onEvent(this, "Showconfirmorder_page_paymentclick", map2);
			break;
			//======订单未支付倒计时的提示===========
		case R.id.order_cancel_btn:
			//用户取消，发消息给后台
			RequestHelper.request(this, 189, handler, buildRequestParams(6, null));
			if (orderPayDialog != null ) {
				orderPayDialog.dismiss();
			}

			if (orderPayTimer != null) {
				orderPayTimer.cancel();
			}

			new Intent();
			finish();
			break;
		// Leaves the screen but keeps the order, stopping only the dialog and its countdown.
		case R.id.order_sure_btn:
			if (orderPayDialog != null) {
				orderPayDialog.dismiss();
			}
			if (orderPayTimer != null) {
				orderPayTimer.cancel();
			}
			finish();
			break;
			//======订单未支付倒计时的提示===========
		case R.id.perform_confirm_order_kuai_di_method:
			// The price is asked for again only when the delivery type really changes, because
			// deliverType is part of the price request.
			if (deliverType != kuaiDiType) {
				kuaiDiMethodView.setSelected(true);
				liveMethodView.setSelected(false);
				kuaiDiSelectedTag.setVisibility(View.VISIBLE);
				liveSelectedTag.setVisibility(View.GONE);
				kuaiDiUserInfoContainer.setVisibility(View.VISIBLE);
				liveUserInfoContainer.setVisibility(View.GONE);
				deliverType = kuaiDiType;
				requestTotalPrice();
			}

			break;
		case R.id.perform_confirm_order_live_method:
			if (deliverType != liveType) {
				kuaiDiMethodView.setSelected(false);
				liveMethodView.setSelected(true);
				kuaiDiSelectedTag.setVisibility(View.GONE);
				liveSelectedTag.setVisibility(View.VISIBLE);
				kuaiDiUserInfoContainer.setVisibility(View.GONE);
				liveUserInfoContainer.setVisibility(View.VISIBLE);
				deliverType = liveType;
				requestTotalPrice();
			}

			break;
		case R.id.perform_confirm_order_province_city:
			// The window is dimmed to 0.2 alpha while the picker is open.
			cityPicker.showAtLocation(provinceCityView, Gravity.BOTTOM, 0, 0);
			setWindowAlpha(0.2f);
			break;
			//跳转我的奖励 优惠券列表
		case R.id.perform_confirm_order_discount_contianer_view:
			// The discount row has this listener only when the loaded order had a voucher, so
			// cdkey is set here. "0" is sent when the voucher has no id, and the selection comes
			// back through onActivityResult.
			Intent i = new Intent(this,MyRewardActivity.class);
			i.putExtra("from","confirmOrder");
			i.putExtra("orderId",orderId);
			i.putExtra("ticketNumber",performOrder.number);
			if (TextUtils.isEmpty(cdkey.cdkeyId)) {
				i.putExtra("cdkeyId","0");
			}
			else {
				i.putExtra("cdkeyId",cdkey.cdkeyId);
			}
			startActivityForResult(i,rewardRequestCode);
			break;
		case R.id.perform_confirm_order_agreement_view:
			//跳转协议
			Intent lightAppIntent = new Intent(this,NewLightAppPlayer.class);
			lightAppIntent.putExtra("url",performOrder.agreement);
			startActivity(lightAppIntent);
			break;
		case R.id.perform_confirm_order_pay_btn:
			// Checks run in this order: all fields present, then the phone, then the name, then an
			// address of at least five characters (so a four-character address is rejected). The
			// first failure shows a toast and returns without sending anything.
			if (!ClickThrottle.isRapidClick()) {//防止连点两次
				// The receiver fields are cleared first, so a failed check never leaves values
				// from an earlier attempt.
				receiverName = "";
				receiverPhone = "";
				receiverAddress = "";
				receiverArea = "";
				if (deliverType == kuaiDiType) {
					String name = consigneeNameView.getText().toString();
					String detailAddress = consigneeAddressView.getText().toString();
					String phone = consigneePhoneView.getText().toString().replace("", "");
					String province = provinceCityView.getText().toString();
					if (TextUtils.isEmpty(name) || TextUtils.isEmpty(detailAddress) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(province)) {
						ToastUtils.showToast("收货人信息不完整，请补全信息。");
						return;
					}
					if (!ReportActivity.processString(phone)) {
						ToastUtils.showToast("手机号码无效，请输入合法手机号");
						return;
					}
					if (!InputValidator.isValidName(name)) {
						ToastUtils.showToast("输入的姓名不合法，不能含有特殊符号");
						return;
					}
					if (detailAddress.length() < 5) {
						ToastUtils.showToast("详细地址字数不能低于5个字符");
						return;
					}
					receiverName = name;
					receiverPhone = phone;
					receiverAddress = detailAddress;
					receiverArea = province;
				} else {
					String name = getTicketManNameView.getText().toString();
					String phone = getTicketManPhoneView.getText().toString().replace("", "");
					if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
						ToastUtils.showToast("取票人信息不完整，请补全信息");
						return;
					}
					if (!ReportActivity.processString(phone)) {
						ToastUtils.showToast("手机号码无效，请输入合法手机号");
						return;
					}
					if (!InputValidator.isValidName(name)) {
						ToastUtils.showToast("输入的姓名不合法，不能含有特殊符号");
						return;
					}
					receiverName = name;
					receiverPhone = phone;
					receiverAddress = "";
				}

				// The check stops at the first empty or invalid ID. With several inputs, the toast
				// gives the position of the bad input; for example an invalid third input is
				// reported as 3.
				StringBuffer identityCardBuffer = new StringBuffer();
				if (identityInfoContainer.getVisibility() == View.VISIBLE) {
					int childCount = identityInfoView.getChildCount();
					for (int index = 0; index < childCount; index++) {
						LinearLayout childLayout = (LinearLayout)identityInfoView.getChildAt(index);
						LinearLayout row = (LinearLayout)childLayout.getChildAt(0);
						EditText input = (EditText) row.getChildAt(1);
						String cardNumbers = input.getText().toString();
						if(!TextUtils.isEmpty(cardNumbers)) {
							try {
								if(InputValidator.isValidIdCard(cardNumbers)) {
									identityCardBuffer.append(cardNumbers);
								} else {
									if (childCount == 1) {
										ToastUtils.showToast("身份证填写有误，请认真核对");
									} else {
										ToastUtils.showToast("" + (index + 1) + "个身份证填写有误，请求认真核对");
									}
									return;
								}
							} catch (ParseException e) {
								ToastUtils.showToast("身份证填写有误，请认真核对");
								return;
							}
						} else {
							ToastUtils.showToast("");
							return;
						}
					}
					idCardNumbers = identityCardBuffer.toString();
				}
				// This submit is the only path that starts payment. Its reply arrives as 186 in
				// handleMessage.
				RequestHelper.request(MyApplication.getContext(), 186, handler, buildRequestParams(2, null));
				MobclickAgent.onEvent(this, "Showconfirmorder_page_confirmclick");//统计点击确认按钮
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog is built once and reused. show() comes before setContentView so the dialog window
	 * exists when its content is replaced. Its two buttons go to onClick's cancel and keep cases,
	 * and a new countdown is started only when time remains.
	 */
	public void showOrderPayDialog(long remainingMillis) {
		if (orderPayDialog == null) {
			orderPayDialog = new AlertDialog.Builder(this,R.style.dialog).create();
			orderPayDialog.show();
			orderPayDialog.setContentView(R.layout.dialog_order_pay);
			orderPayContentView = (TextView)orderPayDialog.findViewById(R.id.dialog_order_pay_content);
			orderPayDialog.findViewById(R.id.order_cancel_btn).setOnClickListener(this); // 取消订单
			orderPayDialog.findViewById(R.id.order_sure_btn).setOnClickListener(this);
		}
		orderPayDialog.setCanceledOnTouchOutside(false);
		if (remainingMillis > 0) {
			orderPayTimer = new UnpayTimer(remainingMillis, 1000);
			orderPayTimer.start();
		}
		orderPayDialog.show();
	}

	/**
	 * overtime is a count of seconds, and Integer.valueOf throws on non-numeric text. Zero
	 * disables the pay button, and a zero-length timer still runs and calls onFinish. Example:
	 * "900" gives 900000 ms, and the first tick shows 14 minutes 59 seconds. start() on a reused
	 * timer starts again from its full original length.
	 */
	public void startPaymentCountdown(PerformOrder obj) {
		Integer time = Integer.valueOf(obj.overtime);
		if(time == 0) {
			payButton.setClickable(false);
			payButton.setBackgroundResource(R.drawable.shape_perform_confirm_buy_btn_gray_bg);
		}
		if(paymentTimer == null) {
			paymentTimer = new PaymentDeadlineTimer(time * 1000, 1000);
		}
		paymentTimer.start();
	}

	/**
	 * Handles each request reply by its code and runs on the handler passed to RequestHelper.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 182://请求订单信息
			dismissProgressDialog();
			performOrder = (PerformOrder) msg.obj;
			fillOrderData(performOrder);
			break;
		case 186://生成订单
			// An empty submit reply is ignored; status "0" means the order was created, and any
			// other status shows the server's msg text.
			if (TextUtils.isEmpty((CharSequence) msg.obj)) return;
			try {
				JSONObject object = new JSONObject((String) msg.obj);
				String status = object.optString("status");
				String payStatus = object.optString("msg");
				if("0".equals(status)) {
					String cinemanName = object.optString("seller"); //支付宝付款客户名称
					payOrder = object.optString("payorder"); //支付宝付款客单号
					String orderIdReturn = object.optString("orderid"); //订单id
					String total = object.optString("total");//总价

					// groupBuyTicket is filled here before either payment path runs, because
					// action 7 and every later status check read it.
					groupBuyTicket = new GroupBuyTicket();
					groupBuyTicket.seller = cinemanName;
					groupBuyTicket.payorder = payOrder;
					groupBuyTicket.cinemanname = performOrder.performanceName;
					groupBuyTicket.codename =  "";
					groupBuyTicket.orderid = orderIdReturn;
					groupBuyTicket.total = total;
					if (payByAlipay) {//默认是支付宝
						showProgressDialog("");
						//普通 支付宝支付
						PayUtils.pay(this,messageHandler,groupBuyTicket, groupBuyTicket.seller, groupBuyTicket.payorder);
					} else {
						// 微信
						RequestHelper.request(this,143,handler,buildRequestParams(7, null));
					}
				} else {
					ToastUtils.showToast(payStatus);
				}
			}catch (JSONException e) {
				ToastUtils.showToast("");
			}
			break;
		case 187://金额接口
			try {
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				String totalReturn = jsonObject.optString("total");
				// The price reply only updates the displayed total, which the next submit then
				// sends.
				totalPriceText = totalReturn;
				processString(totalPriceText);
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 147://换券后重新取订单
			// The old timer is cancelled and dropped so startPaymentCountdown builds a new one
			// from the reloaded order's overtime.
			paymentTimer.cancel();
			paymentTimer = null;
			RequestHelper.request(MyApplication.getContext(), 182, handler, buildRequestParams(1, null));
			break;
		case 999:
			// A delayed re-query posted by handlePayResult.
			queryPayResult();
			break;
		case 143:
			WxPrePay param = (WxPrePay) msg.obj;
			if (param != null) {
				// Status 1 sends the prepay fields to the WeChat app; WxPayResultReceiver listens
				// for the outcome broadcast. Status 0 only closes the progress dialog.
				if (param.status == 1) {
					// 微信支付
					PayReq req = new PayReq();
					req.appId = param.appid;
					req.partnerId = param.partnerid;
					req.prepayId = param.prepay_id;
					req.packageValue = param.packageName;
					req.nonceStr = param.nonceStr;
					req.timeStamp = param.timeStamp;
					req.sign = param.paySign;
					wxApi.sendReq(req);
				} else if (param.status == 0) {
					dismissProgressDialog();
					dismissProgressDialog();
				}
			}
			break;
		case 35:
			String jsonString = (String) msg.obj;
			JSONObject object;
			try {
				object = new JSONObject(jsonString);
				// The first matching paystatus opens the order detail and finishes every listed
				// activity, this one included; the other shows the server's MSG text.
				String status = object.optString("paystatus");
				String returnMsg = object.optString("MSG");
				if (status.equals("")) {
					Intent intent = new Intent(this, PerformOrderDetailActivity.class);
					intent.putExtra("orderId", groupBuyTicket.orderid);//order id
					startActivityForResult(intent,1);
					for (int index = 0; index < MyApplication.activityList.size(); index++) {
						MyApplication.activityList.get(index).finish();
					}
					MyApplication.activityList.clear();
				} else if (status.equals("")){
					ToastUtils.showToast(returnMsg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 22:
			// Results are ignored while the unpaid dialog is showing.
			if (unpayDialog == null || !unpayDialog.isShowing()) {
				handlePayResult(msg, (PayResult) msg.obj);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 从服务端获取的PayResult
	 * 
	 * @param msg
	 * @param payResult
	 */
	private void handlePayResult(Message msg, PayResult payResult) {
		// status "1" is success; status "0" depends on payStatus ("1" paid, "0" pending, anything
		// else ignored); "-1" closes the pay-state dialog with a toast; any other status does
		// nothing.
		if(payResult.status.equals("1")) {// 跳转 >>PerformOrderDetailActivity
			dismissProgressDialog();
			if(checkPayStateDialog != null && checkPayStateDialog.isShowing()) {
				checkPayStateDialog.dismiss();
				payStateTimer.cancel();
			}
			ToastUtils.showToast("");
			Intent intent = new Intent(this, PerformOrderDetailActivity.class);
			intent.putExtra("orderId", groupBuyTicket.orderid);
			startActivityForResult(intent, 1);
			// Every activity in the shared list is finished, this one included, and the list is
			// cleared so it holds no finished activities.
			for (int i = 0; i < MyApplication.activityList.size(); i++) {
				MyApplication.activityList.get(i).finish();
			}
			MyApplication.activityList.clear();
		} else if(payResult.status.equals("0")) {
			dismissProgressDialog();
			if(payResult.payStatus.equals("1")) {
				if (checkPayStateDialog != null && checkPayStateDialog.isShowing()) {
					checkPayStateDialog.dismiss();
					payStateTimer.cancel();
				}
				Intent intent = new Intent(this, PerformOrderDetailActivity.class);
				intent.putExtra("orderId", groupBuyTicket.orderid);
				startActivityForResult(intent, 1);
				for (int i = 0; i < MyApplication.activityList.size(); i++) {
					MyApplication.activityList.get(i).finish();
				}
				MyApplication.activityList.clear();
				return;
			} else if (payResult.payStatus.equals("0")) {
				// 延时后再次查询支付状态
				if (payCheckCount < 4) {
					payCheckCount++;
					msg = new Message();
					msg.what = 999;
					handler.sendMessageDelayed(msg,1500);
					return;
				}
				return;
			} else {
				return;
			}
		} else if(payResult.status.equals("-1")) { // 关闭对话框
			dismissProgressDialog();
			if (checkPayStateDialog != null && checkPayStateDialog.isShowing()) {
				checkPayStateDialog.dismiss();
				payStateTimer.cancel();
			}
			ToastUtils.showToast("");
		}
	}
	/**
	 * The dialog is built once and reused, and each call restarts payStateTimer, which switches to
	 * the unpaid dialog when it runs out. clockTextView is shared with the unpaid dialog, so it
	 * points at whichever of the two dialogs was built last.
	 */
	public void showCheckPayStateDialog() {
		if (checkPayStateDialog == null) {
			checkPayStateDialog = new AlertDialog.Builder(this,R.style.alertDialog).create();
			checkPayStateDialog.show();
			checkPayStateDialog.setContentView(R.layout.diaolog_check_pay_state_view);
			checkPayStateDialog.setCanceledOnTouchOutside(false);
			returnHomeBtn = (TextView)checkPayStateDialog.findViewById(R.id.check_pay_state_dialog_return_home_btn);
			continueBuyBtn = (TextView)checkPayStateDialog.findViewById(R.id.check_pay_state_continue_buy_btn);
			clockTextView = (TextView)checkPayStateDialog.findViewById(R.id.check_pay_state_dialog_clock_text_view);
			returnHomeBtn.setOnClickListener(new CloseDialogClickListener(this));
			continueBuyBtn.setOnClickListener(new DismissDialogClickListener(this));
		}else {
			checkPayStateDialog.show();
		}
		payStateTimer.start();
	}

	/**
	 * The dialog is built once; building it points clockTextView at the clock view in the unpaid
	 * layout.
	 */
	public void showUnpayDialog() {
		if (unpayDialog == null) {
			unpayDialog = new AlertDialog.Builder(this,R.style.alertDialog).create();
			unpayDialog.show();
			unpayDialog.setContentView(R.layout.dialog_unpay_view);
			unpayDialog.setCanceledOnTouchOutside(false);
			unpayContinueBuyView = (TextView)unpayDialog.findViewById(R.id.uppay_dialog_continue_buy);
			unpayCallPhoneView = (TextView)unpayDialog.findViewById(R.id.unpay_dialog_call_phone);
			clockTextView = (TextView)unpayDialog.findViewById(R.id.check_pay_state_dialog_clock_text_view);
			unpayCallPhoneView.setOnClickListener(new CallClickListener(this));
			unpayContinueBuyView.setOnClickListener(new ConfirmCancelClickListener(this));
		} else {
			unpayDialog.show();
		}
	}

	/**
	 * 多场联票 选抵用券
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a resultCode of 1 from the reward screen counts. An empty id becomes "0" and
		// reloads without a progress dialog, a different id reloads with one, and the same id
		// sends nothing. For example, a current id of 12 with 12 returned makes no request.
		if(requestCode == 2 && resultCode == 1) {
			selectedCdkeyId = data.getStringExtra("");
			if(TextUtils.isEmpty(selectedCdkeyId)){
				selectedCdkeyId = "0";
				RequestHelper.request(this, 147, handler, buildRequestParams(5, null));
			} else if(!cdkey.cdkeyId.equals(selectedCdkeyId)) {
				showProgressDialog("");
				RequestHelper.request(this, 147, handler, buildRequestParams(5, null));
			}
		}
	}

	/**
	 * Shows the total only after the view exists.
	 */
	public void processString(String total) {
		if (totalPriceView != null) {
			totalPriceView.setText(total);
		}
	}

	/**
	 * Sends the price request (187) with action 3, using the current delivery type and courier;
	 * the reply updates the total.
	 */
	public void requestTotalPrice() {
		RequestHelper.request(this,187,handler,buildRequestParams(3, null));
	}

	/**
	 * Reads the bundled citys.json in 1 KB chunks, decodes it as UTF-8 and parses it into
	 * cityList; any exception is printed and cityList is left as it was.
	 */
	private void loadCityData(){
		try {
			InputStream is = getApplicationContext().getResources().getAssets().open("citys.json");
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while((len = is.read(buffer)) != -1) {
				os.write(buffer,0,len);
			}
			byte[] data = os.toByteArray();
			String jsonData = new String(data,"utf-8");
			cityList = PerformCityList.parse(jsonData);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes the whole window's alpha and sets FLAG_DIM_BEHIND, which dims the screen behind the
	 * picker.
	 */
	void setWindowAlpha(Float alpha){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Back closes the picker if it is open and then follows the same rule as the top-left back
	 * button. The method returns false for every key and does not call super.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cityPicker != null && cityPicker.isShowing()) {
				cityPicker.dismiss();
			}
			if (remainingMillis != 0) {
				if (from != null && from.equals("ticket")) {
					finish();
				} else {
					showOrderPayDialog(remainingMillis);
				}
			} else {
				finish();
			}
		}
		return false;
	}

	private void registerWxReceiver() {
		// The action must match the local broadcast carrying the WeChat result; onDestroy
		// unregisters this receiver.
		IntentFilter intentFilter = new IntentFilter("com.talravo.movie.LOCALWXBROADCAST");
		wxPayResultReceiver = new WxPayResultReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(wxPayResultReceiver,intentFilter);
	}

	/**
	 * An 11-character phone is split into groups of 3, 4 and 4, with the separator appended after
	 * the first two groups; any other length comes back unchanged.
	 */
	public String formatPhone(String phone) {
		if (phone.length() == 11) {
			StringBuffer sb = new StringBuffer();
			sb.append(phone.substring(0,3)).append("");
			sb.append(phone.substring(3,7)).append("");
			sb.append(phone.substring(7,phone.length()));
			return sb.toString();
		}
		return phone;
	}

	public class WxPayResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to -1, so only an explicit 0 goes on to confirm the payment
			// with the server; anything else shows a toast and closes the progress dialog.
			int extra = intent.getIntExtra("data", -1);
			if (extra == 0){
				//微信支付成功
				RequestHelper.request(PerformConfirmOrderActivity.this, 35, handler, buildRequestParams(4, groupBuyTicket.payorder));
			} else {
				ToastUtils.showToast("");
				dismissProgressDialog();
			}
		}
	}

	/**
	 * Requests the payment status (22) for groupBuyTicket's payorder; the reply goes to
	 * handlePayResult.
	 */
	private void queryPayResult() {
		RequestHelper.request(this,22,handler,buildPayParams());
	}
	private HashMap<String, Object> buildPayParams() {
		HashMap<String, Object> payParams = new HashMap<String, Object>();
		payParams.put("uid", MyApplication.currentUser.uid);
		payParams.put("orderid", groupBuyTicket.payorder);
		return payParams;
	}

	@Override
	public void finish() {
		// Cancelling the deadline timer stops its ticks from writing into views once the screen is
		// closing; the shared-list loop also comes through here.
		super.finish();
		if(paymentTimer != null) {
			paymentTimer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onCreate so broadcasts are no longer delivered here.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayResultReceiver);
		super.onDestroy();
	}
	/**
	 *
	 * 发生点击事件时判断是否因该收起键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isTouchOutsideEditText(view,event)) {
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (mInputMethodManager != null) {
					mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(event);
		}

		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}

		return onTouchEvent(event);
	}

	/**
	 * Returns true only when the focus is an EditText and the touch lies outside its window
	 * bounds. The comparisons are strict, so a touch exactly on an edge counts as outside.
	 * Example: a view at left 20, top 300, 200 wide and 50 high contains (100, 320), but (100,
	 * 400) is outside.
	 */
	public boolean isTouchOutsideEditText(View v , MotionEvent event) {
		boolean result = false;
		if (v != null && v instanceof EditText) {
			int[] l = {0,0};
			v.getLocationInWindow(l);
			int left = l[0],
					top = l[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
			if ((event.getX() > left) && (event.getX() < right) &&
					(event.getY() > top) && (event.getY() < bottom)) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}


	@Override
	protected void onResume() {
		// The page start and resume calls pair with the end and pause calls in onPause, which the
		// analytics timing needs.
		super.onResume();
		MobclickAgent.onPageStart("Showconfirmorder_page");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Showconfirmorder_page");
		MobclickAgent.onPause(this);
	}


	class PaymentDeadlineTimer extends CountDownTimer {

		public PaymentDeadlineTimer(long millisInFuture, long countDownInterval)
		{
			// Counts down to the order's payment deadline, showing the time left and recording it
			// in remainingMillis for the back handlers.
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Whole minutes and seconds; example: 125000 ms is 125 s, shown as 2 minutes and 5
			// seconds.
			orderTimerView.setText("" + (((millisUntilFinished / 1000) / 60) + "" + (((millisUntilFinished / 1000) % 60) + "秒内完成付款")));
			remainingMillis = millisUntilFinished;
		}

		@Override
		public void onFinish()
		{
			ToastUtils.showToast("对不起， 您没有在规定时间付款！");
			orderTimerView.setText("对不起，您没有在规定时间付款！请重试");
			// When time runs out the pay button stops responding and turns gray; nothing here
			// enables it again.
			payButton.setClickable(false);
			payButton.setBackgroundResource(R.drawable.shape_perform_confirm_buy_btn_gray_bg);
		}
	}

	/**
	 * 判断用户自己的支付状态
	 */
	class PayStateTimer extends CountDownTimer {

		public PayStateTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(clockTextView != null) {
				// Shows whole seconds left, rounded down; for example 4999 ms shows 4.
				clockTextView.setText("" + (millisUntilFinished / 1000));
			}
		}

		@Override
		public void onFinish() {
			// If the pay-state dialog is still open when time runs out, it is swapped for the
			// unpaid dialog; otherwise nothing is shown.
			payStateTimer.cancel();
			if(checkPayStateDialog != null && checkPayStateDialog.isShowing()) {
				checkPayStateDialog.dismiss();
				showUnpayDialog();
			}
		}

	}

	/**
	 * 状态未支付弹框的时间倒计时
	 */
	class UnpayTimer extends CountDownTimer {

		public UnpayTimer(long millisInFuture, long countDownInterval) {
			// Counts down the time left inside the leave dialog; showOrderPayDialog sets
			// orderPayContentView before starting it.
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows minutes and seconds from whole seconds; for example 61000 ms gives 1 minute 1
			// second.
			orderPayContentView.setText("您的订单尚未支付\n需在" + (millisUntilFinished / 1000 / 60 + "" + millisUntilFinished / 1000 % 60 + ""));
		}

		@Override
		public void onFinish() {
			ToastUtils.showToast("对不起， 您没有在规定时间付款！");
			orderPayContentView.setText("对不起，您没有在规定时间付款！请重试");
			// When the countdown ends, the leave dialog is closed after it shows the expiry
			// message.
			if(orderPayDialog != null){
				orderPayDialog.dismiss();
			}
		}

	}
}
