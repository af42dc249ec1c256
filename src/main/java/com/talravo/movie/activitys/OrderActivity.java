/*
 * Shows the detail page of one movie ticket order, which the intent names by id. onCreate sends
 * request 19 for that order, handleMessage receives the UserTicketDetailInfo reply, and
 * bindOrderDetail fills the text, images and status icon and picks which panels to show: gift,
 * share-order or plain. The loaded ticketDetail is shared state that the click handlers, the share
 * popup and buildRequestParams(TYPE_REFUND) read, so those actions assume a load has finished.
 * onClick routes every tap: retries, the cinema call, returning cash, the two share surfaces and
 * the delete confirmation (request 20). A local broadcast receiver is registered in onCreate and
 * removed in onDestroy.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.ShareAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.LoginError;
import com.talravo.movie.models.UserTicketDetailInfo;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.utils.AppConstants;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ShareHelper;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.ViewUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 电影订单详情
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
	private TextView lookToSmsText;// 点击查看完整短信
	private TextView smsTitleText;
	private ImageView movieImage;// 电影封面
	private ImageView cinemaPhoneIcon;// 咨询电影院
	private ImageView movieStatusIcon;// 订单状态
	private ImageView channelImage;// 渠道图片
	/**
	 * Assigned nowhere in this class; only declared here.
	 */
	private ImageView extraImage;
	private ImageView qrCodeImage;// 二维码
	private RelativeLayout hideLayout;// 隐藏加载
	private RelativeLayout lookToSmsLayout;
	private RelativeLayout qrCodeLayout;// 二维码
	private LinearLayout errorContainer;// 错误容器
	private LinearLayout smsLinear;
	private Button retryButton;// 重试按钮
	private AlertDialog deleteDialog;// 删除dialog
	private String orderId;// 订单id
	private String fromSource;// 来自哪个页面
	/**
	 * Null until the request-19 reply arrives; it is replaced on every reload, and every rebinding
	 * reads it.
	 */
	UserTicketDetailInfo ticketDetail;
	/**
	 * Created on first showMovieShareDialog call and reused afterwards; dismissMovieShareDialog
	 * checks it for null.
	 */
	Dialog movieShareDialog;// 电影票分享
	private RelativeLayout cancelPopupLayout;
	private RelativeLayout wxFriendCircleLayout;
	private RelativeLayout sinaWeiboLayout;
	private RelativeLayout qqZoneLayout;
	
	private LinearLayout instructionLayout;//正在出票提示语
	private TextView instructionText1;
	private TextView instructionText2;
	private LinearLayout userNoticeContainer;//用户须知
	
	private RelativeLayout shareAllContainer;//分享容器
	private LinearLayout getGiftLayout;//领取礼包
	private ImageView giftStatusIcon;//领取状态图片
	private TextView giftStatusTitle;//领取状态title
	private TextView giftShareContent1,giftShareContent2;//领取状态content
	private RelativeLayout giftGetBtnContainer;
	private TextView giftGetBtn;//领取状态btn
	
	private LinearLayout shareOrderContainer;//分享订单留言
	/**
	 * Pre-filled with the first share model's text when the gift bag status is "3".
	 */
	EditText shareOrderEdit;//订单备注
	private RelativeLayout shareOrderBtnLayout;//分享订单
	private RecyclerView shareOrderGrid;
	private ShareAdapter shareOrderAdapter;
	
	private View platformShareView;
	private TextView shareWxTitle;
	/**
	 * Anchor view: the platform share popup is placed so its bottom edge meets this view's top.
	 */
	private View sharePopFlag;
	/**
	 * Made visible when the platform share popup opens; the popup's dismiss listener is set
	 * alongside it.
	 */
	View sharePopBg;
	private UMShareAPI umShareApi;
	/**
	 * Built lazily on the first showAllPlatformShare call and reused; the share button cases in
	 * onClick dismiss it.
	 */
	PopupWindow sharePopupWindow;
	
	/**
	 * Never assigned or read in the shown code.
	 */
	private View unusedView;
	
	/**
	 * Request kinds for buildRequestParams; TYPE_PAID and TYPE_SHARE currently build the same uid
	 * plus orderid map.
	 */
	public static final int TYPE_PAID = 1;
	public static final int TYPE_SHARE = 2;
	public static final int TYPE_REFUND = 3;
	/**
	 * Cached share payload built from the gift bag on the first popup open; later opens reuse it
	 * unchanged even if ticketDetail reloads.
	 */
	private HashMap<String, Object> shareParams;//分享内容
	private WxShareReceiver wxShareReceiver;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Receives the in-process broadcast registered in registerWxShareReceiver and reacts with a
	 * toast; LocalBroadcastManager delivers only broadcasts sent within this app's process.
	 */
	public class WxShareReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			ToastUtils.showToast("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class sets up the title bar views (menuButton, backLayout and others) that the
		// next lines configure.
		super.onCreate(savedInstanceState);
		setTitle("");// 设置标题
		menuButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		setMenuButtonIcon(R.drawable.player_back_selector, null);
		setBackButtonIcon(0, "");
		setTitleColor("");
		backLayout.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
		showProgressDialog(getString(R.string.wait_loading));
		// Kept so the share SDK instance exists before any share is started; onActivityResult also
		// forwards results to UMShareAPI.
		umShareApi = UMShareAPI.get(this);
		// Uses orderId, which initViews reads from the intent, so the view setup must already have
		// run.
		requestOrderDetail();//请求订单详情
		// OrderCallbacks receives share results from the singleton ShareHelper; this screen
		// replaces whatever callback was set before.
		ShareHelper.getInstance().setCallback2(new OrderCallbacks(this));
		// Paired with unregisterWxShareReceiver in onDestroy.
		registerWxShareReceiver();
	}

	/**
	 * 初始化控件以及绑定数据
	 */
	@Override
	public void initViews() {
		// Both extras drive later behaviour: orderId keys every request, fromSource picks result
		// codes and whether the share dialog pops up after binding.
		orderId = getIntent().getStringExtra("orderId");
		fromSource = getIntent().getStringExtra("from");

		// Coming from the "ticket" page, result code 2 is preset so the caller sees it even if the
		// user just backs out.
		if (fromSource != null && fromSource.equals("ticket")) {
			setResult(2);
		}
		// An empty or absent order id cannot be requested, so the screen closes. finish() does not
		// stop this method, and the views below are still built.
		if (orderId == null || orderId.equals("")) {
			finish();
		}

		LayoutInflater factory = LayoutInflater.from(this);
		// Inflated with no parent and added to the base activity's contentContainer at the end, so
		// every view lookup goes through this view.
		View view = factory.inflate(R.layout.activity_order, null);
		movieNameText = (TextView) view.findViewById(R.id.order_movie_name);
		playTimeText = (TextView) view.findViewById(R.id.order_movie_play_time);
		cinemaHallText = (TextView) view.findViewById(R.id.order_cinema_name_and_hall_name);
		userPhoneText = (TextView) view.findViewById(R.id.order_user_phone);
		cinemaNameText = (TextView) view.findViewById(R.id.order_cinema_name);
		cinemaAddressText = (TextView) view.findViewById(R.id.order_cinema_address);
		sumPriceText = (TextView) view.findViewById(R.id.order_sum_price);
		payOrderText = (TextView) view.findViewById(R.id.order_pay_order);
		buyTimeText = (TextView) view.findViewById(R.id.order_buy_time);
		seatNameText = (TextView) view.findViewById(R.id.order_seat_name_txt);
		smsText = (TextView) view.findViewById(R.id.order_sms_txt);
		smsTitleText = (TextView) view.findViewById(R.id.order_sms_title_txt);
		
		instructionLayout = (LinearLayout) view.findViewById(R.id.order_instruction_txt_rl);
		instructionText1 = (TextView) view.findViewById(R.id.order_instruction_txt1);
		instructionText2 = (TextView) view.findViewById(R.id.order_instruction_txt2);
		
		returningCashContainer = (LinearLayout) view.findViewById(R.id.returning_cash_btn_ll);
		returningCashBtn = (TextView) view.findViewById(R.id.returning_cash_btn);
		// Underlines the full length of the returning-cash label, whatever text it holds.
		SpannableString spa = new SpannableString("");
		spa.setSpan(new UnderlineSpan(), 0, spa.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		returningCashBtn.setText(spa);
		returningCashBtn.setOnClickListener(this);
		
		smsLinear = (LinearLayout) view.findViewById(R.id.order_sms_linear);
		lookToSmsLayout = (RelativeLayout) view.findViewById(R.id.order_look_to_sms_rl);
		lookToSmsText = (TextView) view.findViewById(R.id.order_look_to_sms);
		lookToSmsText.setOnClickListener(this);
		cinemaPhoneIcon = (ImageView) view.findViewById(R.id.order_cinema_phone);
		movieImage = (ImageView) view.findViewById(R.id.order_movie_image);
		movieStatusIcon = (ImageView) view.findViewById(R.id.order_movie_status);
		channelImage = (ImageView) view.findViewById(R.id.order_channel_image);
		hideLayout = (RelativeLayout) view.findViewById(R.id.order_hide_rl);
		qrCodeImage = (ImageView) view.findViewById(R.id.order_qr_code_image);
		qrCodeLayout = (RelativeLayout) view.findViewById(R.id.order_qr_code_rl);
		
		shareAllContainer = (RelativeLayout) view.findViewById(R.id.order_detail_share_all_container);
		getGiftLayout = (LinearLayout) view.findViewById(R.id.order_detail_get_gift_ll);
		giftStatusIcon = (ImageView) view.findViewById(R.id.order_detail_get_gift_status_icon);
		giftStatusTitle = (TextView) view.findViewById(R.id.order_detail_get_gift_status_title);
		giftShareContent1 = (TextView) view.findViewById(R.id.order_detail_get_gift_share_content1);
		giftShareContent2 = (TextView) view.findViewById(R.id.order_detail_get_gift_share_content2);
		giftGetBtnContainer = (RelativeLayout) view.findViewById(R.id.order_detail_get_gift__get_btn_container);
		// The listener sits on the container rather than the label, so taps anywhere in the button
		// area open the platform share popup.
		giftGetBtnContainer.setOnClickListener(this);
		giftGetBtn = (TextView) view.findViewById(R.id.order_detail_get_gift_get_btn);
		
		shareOrderContainer = (LinearLayout) view.findViewById(R.id.order_detail_share_order_container);
		shareOrderEdit = (EditText) view.findViewById(R.id.order_detail_share_text);
		shareOrderBtnLayout = (RelativeLayout) view.findViewById(R.id.order_detail_share_order_btn_rl);
		shareOrderBtnLayout.setOnClickListener(this);
		shareOrderGrid = (RecyclerView) view.findViewById(R.id.share_order_grid_view);
		// Horizontal list so share templates scroll sideways; the adapter is attached only when
		// the gift bag status is "3".
		LinearLayoutManager layout=new LinearLayoutManager(this);
		layout.setOrientation(LinearLayoutManager.HORIZONTAL);
		shareOrderGrid.setLayoutManager(layout);
		
		errorContainer = (LinearLayout) view.findViewById(R.id.web_error_container);
		retryButton = (Button) view.findViewById(R.id.web_error_retry);
		userNoticeContainer = (LinearLayout) view.findViewById(R.id.order_activity_user_notice);
		
		// Retry hides the error panel, shows the loading dialog again and repeats request 19.
		retryButton.setOnClickListener(this);
		sharePopFlag = view.findViewById(R.id.share_popwindow_flag);
		sharePopBg = view.findViewById(R.id.share_pop_window_bg);
		contentContainer.addView(view);
	}

	@Override
	protected void onResume() {
		// Page start and end calls for both analytics agents are paired with onPause and must use
		// the same page names; the event is counted on every resume.
		MobclickAgent.onPageStart("Moviepaysuccess_page");
		TCAgent.onPageStart(this, "OrderActivity");
		MobclickAgent.onEvent(this, "Moviepaysuccess_page");
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("Moviepaysuccess_page");
		TCAgent.onPageEnd(this, "OrderActivity");
		super.onPause();
	}

	/**
	 * 构建请求参数
	 */
	private HashMap<String, Object> buildRequestParams(int type) {
		// Unknown type values return an empty map. TYPE_REFUND dereferences ticketDetail.giftBag,
		// so it needs a loaded order that has a gift bag.
		HashMap<String, Object> params = new HashMap<String, Object>();
		if(type == TYPE_PAID){
			params.put("uid", MyApplication.currentUser.uid);
			params.put("orderid", this.orderId);
		}else if(type == TYPE_SHARE){
			params.put("uid", MyApplication.currentUser.uid);
			params.put("orderid", this.orderId);
		}else if(type == TYPE_REFUND){
			params.put("uid", MyApplication.currentUser.uid);
			params.put("giftbagid", this.ticketDetail.giftBag.giftbagid);
		}
		return params;
	}

	private void requestOrderDetail() {
		// The result comes back to handleMessage as what 19 with a UserTicketDetailInfo in obj.
		RequestHelper.request(this, 19, handler, buildRequestParams(TYPE_PAID));
	}

	/**
	 * Dispatches replies from RequestHelper by msg.what; each case expects a specific obj type
	 * (detail model, raw string or LoginError).
	 */
	@Override
	public void handleMessage(Message msg) {
		String result;
		switch (msg.what) {
		case 19:
			// Binding happens before the loading overlay is hidden, so the user never sees empty
			// fields.
			ticketDetail = (UserTicketDetailInfo) msg.obj;
			bindOrderDetail();
			dismissProgressDialog();
			hideLayout.setVisibility(View.GONE);
			break;
		// The reply is parsed as JSON; status "0" triggers a fresh order load, other statuses and
		// malformed JSON only end the case.
		case 176:
			result = (String) msg.obj;
			try {
				JSONObject object = new JSONObject(result);
				String status = object.optString("status");
				if("0".equals(status)){
					requestOrderDetail();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Reply to the delete confirmation: "0" only shows a toast and the page stays; any other
		// value closes the page.
		case 20:
			result = (String) msg.obj;
			if (result.equals("0")) {
				ToastUtils.showToast("");
			} else {
				ToastUtils.showToast("");
				// The list position passed by the caller is sent back so the caller can update
				// that row; -1 if none was given.
				int position = getIntent().getIntExtra("position", -1);
				Intent intent = new Intent();
				intent.putExtra("position", position);
				// Only callers from "ticketNoBuy" get result 1 with the position; other callers
				// just see the activity finish.
				if (fromSource != null && fromSource.equals("ticketNoBuy")) {
					setResult(1, intent);
				}
				finish();
			}
			break;
		// Network or parse failure: the loading dialog goes away and the retry panel appears.
		case RequestHelper.ERROR_TEXT_WHAT:
			dismissProgressDialog();
			errorContainer.setVisibility(View.VISIBLE);
			break;
		case RequestHelper.ERROR_LOGIN_WHAT:
			LoginError error = (LoginError) msg.obj;

			// The message names the account by phone number when one is present, otherwise by
			// nickname.
			if (!TextUtils.isEmpty(error.errorPhone)) {
				ToastUtils.showToast("" + AppConstants.appName + ""
						+ error.errorPhone + getString(R.string.login_error_msg));
			} else {
				ToastUtils.showToast("" + AppConstants.appName + ""
						+ error.nickName + getString(R.string.login_error_msg));
			}

			// Every branch finishes the activity; "ticket" and "ticketNoBuy" callers additionally
			// get result code 2.
			if (fromSource != null && fromSource.equals("ticket")) {
				setResult(2);
				finish();
			} else if (fromSource != null && fromSource.equals("ticketNoBuy")) {
				setResult(2);
				finish();
			} else {
				finish();
			}
			if (orderId == null || orderId.equals("")) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	// 电影名
	private TextView movieNameText;
	// 放映时间
	private TextView playTimeText;
	/**
	 * Declared but not assigned in this class.
	 */
	private TextView extraText;
	// 影院放映厅
	private TextView cinemaHallText;
	// 用户手机号
	private TextView userPhoneText;
	// 影院名称
	private TextView cinemaNameText;
	// 影院地址
	private TextView cinemaAddressText;
	// 总票价
	private TextView sumPriceText;
	private TextView payOrderText;
	// 购买时间
	private TextView buyTimeText;
	private TextView spareText;
	// 座位名称
	private TextView seatNameText;

	private TextView smsText;
	private TextView returningCashBtn;//返现
	private LinearLayout returningCashContainer;//返现容器
	/**
	 * Fills every detail view from ticketDetail and chooses panels by status and gift bag status;
	 * it runs again after each reload, so each branch overwrites earlier visibility.
	 */
	private void bindOrderDetail() {
		if (ticketDetail != null) {
			movieNameText.setText(ticketDetail.moviename);
			playTimeText.setText(ticketDetail.movieplaytime);
			// Hall names longer than four characters are cut to four plus "...", e.g. "IMAX Hall
			// 1" becomes "IMAX..."; a null or empty name leaves the old text in place.
			if(!TextUtils.isEmpty(ticketDetail.hallname) && ticketDetail.hallname.length() <= 4){
				cinemaHallText.setText(ticketDetail.hallname);
			}else if(!TextUtils.isEmpty(ticketDetail.hallname) && ticketDetail.hallname.length() > 4 ){
				cinemaHallText.setText(ticketDetail.hallname.substring(0, 4) + "...");
			}
			userPhoneText.setText("" + ticketDetail.phone);
			cinemaNameText.setText(ticketDetail.cinemaname);
			cinemaAddressText.setText(ticketDetail.cinemaaddr);
			sumPriceText.setText(ticketDetail.sumprice);
			payOrderText.setText(ticketDetail.payorder);
			buyTimeText.setText(ticketDetail.buytime);
			ImageLoaderUtils.loadImage(this, ticketDetail.moviepic, movieImage);
			ImageLoaderUtils.loadImage(this, ticketDetail.channelicon, channelImage);
			cinemaPhoneIcon.setOnClickListener(this);
			// The phone number rides on the icon's tag and is read back in the order_cinema_phone
			// click case.
			cinemaPhoneIcon.setTag(ticketDetail.cinemaphone);
			
			movieStatusIcon.setVisibility(View.VISIBLE);
			// Status codes "2" to "6" each pick an icon; the code comments name "4" as refunding,
			// "5" as ticket issuing and "6" as refunded. Any other value, including null, hides
			// the icon.
			if (ticketDetail.status != null && ticketDetail.status.equals("2")) {
				movieStatusIcon.setImageResource(R.mipmap.icon_order_not_shown);
			} else if (ticketDetail.status != null && ticketDetail.status.equals("3")) {
				movieStatusIcon.setImageResource(R.mipmap.icon_order_showed);
			} else if (ticketDetail.status != null && ticketDetail.status.equals("4")) {
				movieStatusIcon.setImageResource(R.mipmap.icon_order_refunding);
			} else if (ticketDetail.status != null && ticketDetail.status.equals("5")) {
				movieStatusIcon.setImageResource(R.mipmap.icon_order_creating);
			} else if (ticketDetail.status != null && ticketDetail.status.equals("6")) {
				movieStatusIcon.setImageResource(R.mipmap.icon_order_refunded);
			}else{
				movieStatusIcon.setVisibility(View.GONE);
			}
			
			// Builds seat text three per line: for seats A, B, C, D, E it yields "A  B  C  \nD D
			// E  " without the duplicate, i.e. "A  B  C  " then a newline, "D " and "E  "; the
			// first seat on each new line gets one trailing space instead of two.
			int len = ticketDetail.seatname.size();
			String tempSeat = "";
			for (int k = 0; k < len; k++) {
				if (k % 3 == 0 && k != 0) {
					tempSeat = tempSeat + "\n" + ticketDetail.seatname.get(k) + " ";
				} else {
					tempSeat = tempSeat + ticketDetail.seatname.get(k) + "  ";
				}
			}
			//是否使用返现券
			if(ticketDetail.useCoupon.equals("2") || ticketDetail.useCoupon.equals("1")){
				returningCashBtn.setVisibility(View.GONE);
				returningCashContainer.setVisibility(View.GONE);
			}
			//是否使用二维码扫码入场
			if(TextUtils.isEmpty(ticketDetail.qrCodeUrl)){
				qrCodeLayout.setVisibility(View.GONE);
			}else{
				qrCodeLayout.setVisibility(View.VISIBLE);
				ImageLoaderUtils.loadImage(this, ticketDetail.qrCodeUrl, qrCodeImage);
			}
			seatNameText.setText(tempSeat);
			
			// Unlike the icon branch above, these comparisons call equals on status directly and
			// expect a non-null status.
			if(ticketDetail.status.equals("4")){//退款中
				smsTitleText.setVisibility(View.GONE);
				smsLinear.setVisibility(View.VISIBLE);
				lookToSmsLayout.setVisibility(View.GONE);
			}else if(ticketDetail.status.equals("5")){//正在出票
				smsTitleText.setVisibility(View.GONE);
				smsLinear.setVisibility(View.GONE);
				lookToSmsLayout.setVisibility(View.GONE);
				instructionLayout.setVisibility(View.VISIBLE);//正在出票指引
				// canRetry starts true, so this toast only appears once that flag has been
				// cleared.
				if(canRetry == false){
					ToastUtils.showToast("出票繁忙，稍后再试");
				}
				
			}else if(ticketDetail.status.equals("6")){//已经退款
				smsTitleText.setVisibility(View.GONE);
				smsLinear.setVisibility(View.VISIBLE);
				lookToSmsLayout.setVisibility(View.GONE);
			}
			
			// Gift bag status picks the share area: "1" and "2" show the gift panel, "3" shows
			// share-order templates, "4" hides the whole area and other values leave it as laid
			// out.
			if(ticketDetail.giftBag != null){//礼包
				if("1".equals(ticketDetail.giftBag.status)){
					shareAllContainer.setVisibility(View.VISIBLE);
					getGiftLayout.setVisibility(View.VISIBLE);
					shareOrderContainer.setVisibility(View.GONE);
					//领取礼包图片及文本
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) giftStatusIcon.getLayoutParams();
					// The margins are changed in place on the existing LayoutParams; margins
					// passed to setMargins are in pixels, hence the dp2px conversion.
					params.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10), 0, 0);
					ImageLoaderUtils.loadImage(MyApplication.getContext(), ticketDetail.giftBag.img, giftStatusIcon);
					LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) giftStatusTitle.getLayoutParams();
					titleParams.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10), 0, 0);
					giftStatusTitle.setText(ticketDetail.giftBag.title);
					String contentStr = ticketDetail.giftBag.content;
					// Content must hold exactly one "#", as in "first#second"; with one or three
					// parts both content views keep their previous text. Java drops trailing empty
					// parts, so "first#" yields a single part.
					String[] contents = contentStr.split("#");
					if(contents.length == 2){
						LinearLayout.LayoutParams giftShareContentParams1 = (LinearLayout.LayoutParams) giftShareContent1.getLayoutParams();
						giftShareContentParams1.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10), 0, 0);
						giftShareContent1.setText(contents[0]);
						LinearLayout.LayoutParams giftShareContentParams2 = (LinearLayout.LayoutParams) giftShareContent2.getLayoutParams();
						giftShareContentParams2.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10), 0, 0);
						giftShareContent2.setText(contents[1]);
					}
					//领取btn
					giftGetBtn.setText("");
					LinearLayout.LayoutParams  getBtnParams = (LinearLayout.LayoutParams) giftGetBtnContainer.getLayoutParams();
					getBtnParams.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 12), 0, ViewUtils.dp2px(MyApplication.getContext(), 14));
				}else if("2".equals(ticketDetail.giftBag.status)){//邀请好友
					shareAllContainer.setVisibility(View.VISIBLE);
					getGiftLayout.setVisibility(View.VISIBLE);
					shareOrderContainer.setVisibility(View.GONE);
					//领取状态图片
					ImageLoaderUtils.loadImage(MyApplication.getContext(), ticketDetail.giftBag.img, giftStatusIcon);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) giftStatusIcon.getLayoutParams();
					params.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10), 0, 0);
					//领取状态title
					giftStatusTitle.setText(ticketDetail.giftBag.title);
					LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) giftStatusTitle.getLayoutParams();
					// The invite layout uses a larger title gap (26dp) and hides the second
					// content line.
					titleParams.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 26), 0, 0);
					//领取状态content
					String contentStr = ticketDetail.giftBag.content;
					String[] contents = contentStr.split("#");
					if(contents.length == 2){
						giftShareContent1.setText(contents[0]);
						LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) giftShareContent1.getLayoutParams();
						contentParams.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10), 0, 0);
						giftShareContent2.setVisibility(View.GONE);
					}
					//领取btn
					giftGetBtn.setText("邀请好友领礼包");
					LinearLayout.LayoutParams  getBtnParams = (LinearLayout.LayoutParams) giftGetBtnContainer.getLayoutParams();
					getBtnParams.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 20), 0, ViewUtils.dp2px(MyApplication.getContext(), 14));
				}else if("3".equals(ticketDetail.giftBag.status)){//分享订单
					shareAllContainer.setVisibility(View.VISIBLE);
					getGiftLayout.setVisibility(View.GONE);
					shareOrderContainer.setVisibility(View.VISIBLE);
					
					// A fresh adapter is created on each bind; get(0) below expects at least one
					// share model.
					shareOrderAdapter = new ShareAdapter(this,ticketDetail.giftBag.shareModels);
					shareOrderGrid.setAdapter(shareOrderAdapter);
					shareOrderAdapter.setSelectionListener(new ShareItemSelectListener(this));
					shareOrderEdit.setText(ticketDetail.giftBag.shareModels.get(0).text);
				}else if("4".equals(ticketDetail.giftBag.status)){//隐藏分享容器
					shareAllContainer.setVisibility(View.GONE);
				}
			}
		}
		if (ticketDetail != null && !TextUtils.isEmpty(ticketDetail.text)) {
			// Notice text is split on "#" into one TextView per part; e.g. "a#b#c" gives three
			// lines, and all but the first get a 4 pixel top margin.
			String[] userNoticeData = ticketDetail.text.split("#");
			// Cleared first so rebinding after a reload does not append the notices a second time.
			userNoticeContainer.removeAllViews();
			for (int i = 0; i < userNoticeData.length; i++) {
				TextView textView = new TextView(this);/*实例化一个子组件TextView*/
				textView.setText(userNoticeData[i]);/*将进行赋值*/
				textView.setTextColor(Color.parseColor(""));
				textView.setTextSize(12);
				if (i != 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 4, 0, 0);
					textView.setLayoutParams(params);
				}
				userNoticeContainer.addView(textView);// 向下面加入组件
			}
		}
		// 推送订单分享
		if (fromSource != null && fromSource.equals("push")) {
			showMovieShareDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back slot is given the menu icon in onCreate: this layout opens the share dialog,
		// while the menu layout closes the page.
		case R.id.base_back_rl:
			showMovieShareDialog();
			break;
		case R.id.base_menu_rl:
			finish();
			break;
		case R.id.web_error_retry:
			errorContainer.setVisibility(View.GONE);
			showProgressDialog(getString(R.string.wait_loading));
			requestOrderDetail();
			break;
		// While status is "5" the tap reloads the order and shows a busy toast; otherwise it opens
		// the order URL, if any, in NewLightAppPlayer.
		case R.id.order_look_to_sms:
			if (ticketDetail != null) {
				if (ticketDetail.status.equals("5")) {
					requestOrderDetail();
					ToastUtils.showToast("出票繁忙，稍后再试");
				}else{
					if (!TextUtils.isEmpty(ticketDetail.orderUrl)) {
						Intent intent = new Intent(this, NewLightAppPlayer.class);
						intent.putExtra("url", ticketDetail.orderUrl).putExtra("text", "").putExtra("typeName", "");
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.order_instruction_txt1:
			if (ticketDetail != null) {
				if (ticketDetail.status.equals("5")) {
					requestOrderDetail();
					ToastUtils.showToast("出票繁忙，稍后再试");
				}else{
					if (!TextUtils.isEmpty(ticketDetail.orderUrl)) {
						Intent intent = new Intent(this, NewLightAppPlayer.class);
						intent.putExtra("url", ticketDetail.orderUrl).putExtra("text", "").putExtra("typeName", "");
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.order_detail_get_gift__get_btn_container://分享给好友领礼包
			showAllPlatformShare();
			break;
		case R.id.order_detail_share_order_btn_rl:
			// Request code 1 is shared with the returning-cash launch, so onActivityResult cannot
			// tell these two results apart.
			startActivityForResult(new Intent(this, ShareEditActivity.class), 1);
			break;
		case R.id.order_cinema_phone:
			String phone = (String) v.getTag();
			if (phone != null && !phone.equals("")) {
				Intent intent1 = new Intent(Intent.ACTION_CALL);
				intent1.setData(Uri.parse("" + phone));
				startActivity(intent1);
			}
			break;
		case R.id.returning_cash_btn:
			// Ignores a second tap in quick succession so the returning-cash page is not launched
			// twice.
			if(ClickThrottle.isRapidClick()){
				return;
			}
			Intent intent = new Intent(this, ReturningCashActivity.class);
			intent.putExtra("orderid", ticketDetail.orderid);
			startActivityForResult(intent, 1);
			break;
		case R.id.share_wx_btn://微信
			// All five platform buttons pass the cached shareParams built in showAllPlatformShare,
			// then close the popup.
			ShareHelper.getInstance().shareToWeixin(this, TYPE_SHARE, shareParams);
			sharePopupWindow.dismiss();
			break;
		case R.id.share_wx_circle_btn://微信朋友圈
			ShareHelper.getInstance().shareToWeixinCircle(this, TYPE_SHARE, shareParams);
			sharePopupWindow.dismiss();
			break;
		case R.id.share_wb_btn://微博
			ShareHelper.getInstance().shareToSina(this, TYPE_SHARE, shareParams);
			sharePopupWindow.dismiss();
			break;
		case R.id.share_qq_btn://QQ
			ShareHelper.getInstance().shareToQQ(this, TYPE_SHARE, shareParams);
			sharePopupWindow.dismiss();
			break;
		case R.id.share_qq_zone_btn://QQZONE
			ShareHelper.getInstance().shareToQZone(this, TYPE_SHARE, shareParams);
			sharePopupWindow.dismiss();
			break;
		case R.id.share_all_dialog_quit_btn://分享弹框取消
			sharePopupWindow.dismiss();
			break;
		case R.id.order_delete_dialog_cancel_btn:
			deleteDialog.dismiss();
			break;
		case R.id.order_delete_dialog_sure_btn:
			// The delete request reuses the TYPE_SHARE parameters (uid and orderid); its reply
			// arrives as what 20.
			RequestHelper.request(this, 20, handler, buildRequestParams(TYPE_SHARE));
			deleteDialog.dismiss();
			break;
		case R.id.wx_friend_circle_rl:
			// The three cases differ only by share_type (1, 2 or 3); each passes the whole
			// ticketDetail to MovieShareActivity and closes the dialog.
			Intent intent2 = new Intent(this, MovieShareActivity.class);
			intent2.putExtra("userTicketDetailInfo", ticketDetail);
			intent2.putExtra("share_type", 1);
			startActivity(intent2);
			dismissMovieShareDialog();
			break;
		case R.id.sina_weibo_rl:
			Intent intent3 = new Intent(this, MovieShareActivity.class);
			intent3.putExtra("userTicketDetailInfo", ticketDetail);
			intent3.putExtra("share_type", 2);
			startActivity(intent3);
			dismissMovieShareDialog();
			break;
		case R.id.qq_zone_rl:
			Intent intent4 = new Intent(this, MovieShareActivity.class);
			intent4.putExtra("userTicketDetailInfo", ticketDetail);
			intent4.putExtra("share_type", 3);
			startActivity(intent4);
			dismissMovieShareDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * The first call creates and shows the dialog and only then sets its content view and looks up
	 * its buttons; later calls reuse it with the listeners already attached.
	 */
	public void showDeleteDialog() {
		if (deleteDialog == null) {
			deleteDialog = new AlertDialog.Builder(this, R.style.dialog).create();
			deleteDialog.show();
			deleteDialog.setContentView(R.layout.dialog_order_delete);
			TextView removeText = (TextView) deleteDialog.findViewById(R.id.dalog_location_choose_content);
			removeText.setText("");
			deleteDialog.findViewById(R.id.order_delete_dialog_cancel_btn).setOnClickListener(this);
			Button okButton = (Button) deleteDialog.findViewById(R.id.order_delete_dialog_sure_btn);
			okButton.setOnClickListener(this);
		} else {
			deleteDialog.show();
		}
	}

	/**
	 * Read in bindOrderDetail while the status is "5"; it starts true.
	 */
	private boolean canRetry = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK so share flows that return through an activity
		// result can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK with request code 1 hides and disables the returning-cash entry, including
		// results from ShareEditActivity.
		if(requestCode == 1 && resultCode == RESULT_OK){
			returningCashBtn.setClickable(false);
			returningCashContainer.setVisibility(View.GONE);
			returningCashBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 弹出电影票分享Dialog
	 */
	public void showMovieShareDialog() {
		// The dialog object is reused, but its content view is set again and its buttons are
		// looked up again on every call.
		if (movieShareDialog == null) {
			movieShareDialog = new Dialog(this, R.style.alertDialog);
		}
		movieShareDialog.show();
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();// 获取屏幕宽高
		Window window = movieShareDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Stretches the dialog to the full display width; together with bottom gravity it shows as
		// a bottom sheet.
		lp.width = display.getWidth(); // 设置宽度
		movieShareDialog.getWindow().setAttributes(lp);
		movieShareDialog.setContentView(R.layout.popwindow_content_for_movie_share_activity);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogWindowAnim2);
		wxFriendCircleLayout = (RelativeLayout) movieShareDialog.findViewById(R.id.wx_friend_circle_rl);
		wxFriendCircleLayout.setOnClickListener(this);
		sinaWeiboLayout = (RelativeLayout) movieShareDialog.findViewById(R.id.sina_weibo_rl);
		sinaWeiboLayout.setOnClickListener(this);
		qqZoneLayout = (RelativeLayout) movieShareDialog.findViewById(R.id.qq_zone_rl);
		qqZoneLayout.setOnClickListener(this);
		cancelPopupLayout = (RelativeLayout) movieShareDialog.findViewById(R.id.cancal_popupwindow);
		cancelPopupLayout.setOnClickListener(new OrderPopupCloseClickListener(this));
	}
	
	 /**
     * 显示所有平台分享PopupWindow
     */
    public void showAllPlatformShare() {
    	// Popup and its listeners are built once; later calls only refresh the title and
    	// reposition it.
    	if(sharePopupWindow == null){
    		LayoutInflater factory = LayoutInflater.from(this);
			platformShareView = factory.inflate(R.layout.dialog_all_platform_share, null);
			sharePopupWindow = new PopupWindow(platformShareView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			sharePopupWindow.setAnimationStyle(R.style.dialogHintAnim);
			sharePopupWindow.setOutsideTouchable(true);
			sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			shareWxTitle = (TextView) platformShareView.findViewById(R.id.movie_share_wx_title);
			platformShareView.findViewById(R.id.share_wx_btn).setOnClickListener(this);
			platformShareView.findViewById(R.id.share_wx_circle_btn).setOnClickListener(this);
			platformShareView.findViewById(R.id.share_wb_btn).setOnClickListener(this);
			platformShareView.findViewById(R.id.share_qq_btn).setOnClickListener(this);
			platformShareView.findViewById(R.id.share_qq_zone_btn).setOnClickListener(this);
			platformShareView.findViewById(R.id.share_all_dialog_quit_btn).setOnClickListener(this);
    	}
		shareWxTitle.setTextColor(Color.rgb(0xff, 0x55, 0x00));
		shareWxTitle.setText("");
		// Needs ticketDetail.giftBag to be loaded; the payload is frozen after the first open.
		if(shareParams == null){
			shareParams = new HashMap<String, Object>();
			String title =ticketDetail.giftBag.sharetitle;
			shareParams.put("title", title);//分享标题
			shareParams.put("text", ticketDetail.giftBag.sharecontent);//分享文本内容
			shareParams.put("target_url", ticketDetail.giftBag.shareurl);//分享链接地址
			shareParams.put("img_url", ticketDetail.giftBag.shareImg);//分享图片地址
		}
		// Measuring with 0, 0 (unspecified) gives the popup's natural height before it is shown.
		sharePopupWindow.getContentView().measure(0, 0);
    	int h = platformShareView.getMeasuredHeight();
    	int[] location = new int[2];
		sharePopFlag.getLocationOnScreen(location);
		// Places the popup so its bottom touches the anchor's top: anchor at y 1500 with height
		// 400 puts the popup at y 1100.
		sharePopupWindow.showAtLocation(sharePopFlag, Gravity.NO_GRAVITY, 0, location[1] - h);
		sharePopBg.setVisibility(View.VISIBLE);
		sharePopupWindow.setOnDismissListener(new OrderPopupDismissListener2(this));
    }
	
	public void dismissMovieShareDialog() {

		if (movieShareDialog != null && movieShareDialog.isShowing()) {
			movieShareDialog.dismiss();
		}
	}
	//注册WXShareReceiver
	private void registerWxShareReceiver(){
		// LocalBroadcastManager matches the action string exactly, so senders must use this same
		// action.
		IntentFilter intentFilter = new IntentFilter("com.talravo.movie.WXSHAREBROADCAST");
		wxShareReceiver = new WxShareReceiver();
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localBroadcastManager.registerReceiver(wxShareReceiver, intentFilter);
	}
	//取消注册WXShareReceiver
	private void unregisterWxShareReceiver(){
		// Uses the manager stored during registration, so onCreate must have reached
		// registerWxShareReceiver first.
		localBroadcastManager.unregisterReceiver(wxShareReceiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消注册WXShareReceiver
		unregisterWxShareReceiver();
	}
	
}
