/*
 * Runs the screen where a user picks seats for one showing on one sales channel and then hands the
 * choice on to an order or a channel login. Server calls go out through RequestHelper and come
 * back to handleMessage as Messages keyed by request code. A seat-map reply fills SeatTable. A buy
 * tap checks that no lone empty seat would be left, then goes one of three ways: to the app's own
 * order flow (requests 144 and 119), to a channel login, or to ThirdTicketOrderPreviewActivity.
 * Channel logins run either in a dialog driven by a hidden WebView with a JavaScript bridge or in
 * ThirdLoginActivity. onActivityResult handles what the order, preview and login screens return,
 * often switching channel and reloading seats. moviePlayInfo plus channelIndex pick the current
 * channel, and the copied fields channelType, playId, extId, channelTypeCode and the unit prices
 * must be refreshed together whenever channelIndex changes.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.ChannelAdapter;
import com.talravo.movie.api.ApiEndpoints;
import com.talravo.movie.api.ApiParams;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.data.CinemaDataManager;
import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.channel.LoginParams;
import com.talravo.movie.ext.channel.OrderContext;
import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ServiceRegistry;
import com.talravo.movie.ext.channel.ThirdLoginActivity;
import com.talravo.movie.ext.ticket.impl.ChannelCache;
import com.talravo.movie.ext.ticket.impl.HttpClient2;
import com.talravo.movie.ext.channel.impl.PlayInfoRequests;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;
import com.talravo.movie.models.BuyTicketOrder;
import com.talravo.movie.models.CinemaDetailsInfo;
import com.talravo.movie.models.DiffChannels;
import com.talravo.movie.models.LoginError;
import com.talravo.movie.models.LoverSeatRule;
import com.talravo.movie.models.MoviePlayInfo;
import com.talravo.movie.models.PayOrderTaskInfo;
import com.talravo.movie.models.SeatPicInfo;
import com.talravo.movie.models.SeatPicInfoTotal;
import com.talravo.movie.models.SeatRule;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.models.UserUnpayInfo;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.pay.PayResultHandler;
import com.talravo.movie.utils.AppConstants;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.DateFormatter;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.InstalledAppChecker;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.StringParser;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.UserSessionUtils;
import com.talravo.movie.utils.ViewHelper;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.widget.ClearButtonWatcher;
import com.talravo.movie.widget.RoundedImageView;
import com.talravo.movie.widget.SeatTable;
import com.qq.e.comm.util.Md5Util;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方选座页面
 */
public class ThirdMovieSelectSeatActivity extends BaseActivity implements View.OnClickListener {
	private Button retryButton;
	private LinearLayout seatDetailLayout;
	private LinearLayout webErrorContainer;
	private TextView webErrorText;
	/**
	 * Position of the current channel in moviePlayInfo.diffChannelses; almost every method reads
	 * the channel through it, so it must stay within that list's bounds, and each place that
	 * changes it also re-copies channelType, playId, extId, channelTypeCode and, for channel type
	 * 9, the two unit prices.
	 */
	int channelIndex;
	public String loveText;
	/**
	 * Only set for channel type 9: taken from the channel's maxPrice, or from price when maxPrice
	 * is empty; updatePriceDisplay charges it for seats beyond the discounted count.
	 */
	float maxUnitPrice;
	/**
	 * Parsed from seatRule.discount in the seat-map reply; for a selection without love seats,
	 * this many seats are charged at unitPrice before maxUnitPrice applies.
	 */
	private int discountSeatCount;
	private TextView phoneHintView;
	private String priceFormula;
	private int wandaFlag;
	private String seatText;
	private String extraText;
	private AlertDialog alertDialog;
	private String baiduAlert;
	private Dialog loginDialog;
	Dialog thirdLoginDialog;
	EditText phoneEditText;
	EditText captchaEditText;
	private TextView sendCaptchaButton;
	RelativeLayout clearPhoneButton;
	private CaptchaCountdownTimer captchaTimer;
	/**
	 * Discounted seat count used instead of discountSeatCount when any selected seat has a
	 * positive loveFlag; read from loverSeatRule.discount through StringParser.toInt.
	 */
	private int loverDiscount;
	private LinearLayout loveSeatState;
	/**
	 * Latest seat-map reply. Its seatPicInfos list is sorted with SeatPicInfoComparator before
	 * use, and keepsNoSingleSeat and isAtRowEdge index it by position, so positions there refer to
	 * that sorted order.
	 */
	SeatPicInfoTotal seatInfoTotal;
	private String cachedHtml;
	private LinearLayout cancelExtContainer;
	private TextView cancelExtText1;
	private TextView cancelExtText2;
	private DiffChannels currentChannel;
	/**
	 * Page opened by openNewLightPlayer after repeated seat-map failures; starts as the intent's
	 * skip extra and is rebuilt by switchChannel for the new channel.
	 */
	String skipUrl;
	private String cachedUrl;
	private Dialog confirmOrderDialog;
	private RelativeLayout confirmOrderLayout;
	private TextView confirmOrderButton;
	EditText confirmPhoneEdit;
	RelativeLayout clearAllButton;
	private String phonePart1;
	private String phonePart2;
	/**
	 * Scratch state written as a side effect of formatPhone and formatShortPhone; the parts and
	 * phoneLength reflect the last value formatted.
	 */
	private StringBuffer phoneBuffer;
	private boolean phoneFormatted;
	private int phoneLength;
	private String phonePart3;
	/**
	 * Number sent with order requests (mobile or phone keys in request types 3 and 4); set from
	 * the login or confirm dialog before those requests are built.
	 */
	private String phone;
	private String formattedPhone;
	private TextView seatInfoView;
	/**
	 * Seat map type from the first seat of the latest reply, echoed back as seatmaptype when
	 * ordering.
	 */
	private int seatMapType;
	SeatRule seatRule;
	private LoverSeatRule loverSeatRule;
	private TextView priceHintView;
	/**
	 * Discounted per-seat price for channel type 9, parsed from the channel's price string; left
	 * unchanged when parsing fails.
	 */
	float unitPrice;
	private String pageUrl;
	ImageView captchaImage;
	EditText imageCaptchaEdit;
	/**
	 * Cookie used when fetching captcha images and when posting the channel type 11 login; the
	 * captcha refresh tap does nothing while it is empty.
	 */
	String captchaCookie;
	private String captchaId;
	private LinearLayout cheapSeatState;
	private LinearLayout uncanSelectContent;
	private LinearLayout selectedCheapContent;
	private LinearLayout canSelectContent;
	private LinearLayout selectedNormalContent;
	ImageView channelIcon;
	private TextView voucherPriceView;
	private RelativeLayout captchaContent;
	private TextView changeSeatViewButton;
	private TextView screeningView;
	TextView channelNameView;
	CinemaDetailsInfo cinemaDetails;
	/**
	 * Play info from reply 195; switchChannel replaces moviePlayInfo with it when the user picks a
	 * row in the change-channel dialog.
	 */
	MoviePlayInfo changedPlayInfo;
	private TextView instrumentTextOnly;
	private TextView seatCountView;
	private MoviePlayInfo previousPlayInfo;
	/**
	 * Total set by updatePriceDisplay, formatted with two decimals such as "100.00"; sent as price
	 * in order and channel-login requests and passed to the confirm-order screen.
	 */
	private String totalPrice;
	private TextView buyHintView;
	private RoundedImageView roundedChannelIcon;
	private RelativeLayout confirmOrderLayoutNew;
	UserUnpayInfo unpayInfo;
	private String playTime;
	/**
	 * Comma-joined per-seat type codes built by buildSeatStrings and sent as typeseat with an
	 * order.
	 */
	private String seatTypeCodes;
	private LinearLayout goldSeatState;
	AlertDialog unpayDialog;
	private TextView unpayMessage;
	private Button unpaySureButton;
	private Button unpayCancelButton;
	/**
	 * Read from the intent returned with request codes 1 and 2; finish() turns a true value into
	 * resultChanged for the caller.
	 */
	private boolean priceChanged;
	RelativeLayout clearThirdPhone;
	EditText thirdPhoneEdit;
	private TextView thirdSendCaptchaButton;
	EditText thirdCaptchaEdit;
	WebView webView;
	private String phoneText;
	private String accountText;
	String thirdAccount;
	ThirdCaptchaTimer thirdCaptchaTimer;
	private RelativeLayout priceListContainer;
	private TextView channelTipView;
	private TextView originalPriceView;
	private TextView priceView;
	private TextView channelNameDialogView;
	private TextView hallNameView;
	private TextView hallTypeView;
	private TextView endTimeView;
	private TextView startTimeView;
	private ListView channelListView;
	ChannelAdapter channelAdapter;
	String loginUrl;
	private LinearLayout changeChannelContainer;
	private TextView instrumentText;
	private ImageView changeChannelIcon;
	private RelativeLayout changeChannelLoading;
	SeatTable seatTable;
	private LinearLayout seatLegend;
	SeatPicInfo currentSeat;
	private LinearLayout priceBottomPart;
	Dialog changeChannelDialog;
	private GridView seatGrid;
	private TextView seatNameView;
	private TextView seatTypeView;
	private TextView seatTimeView;
	private TextView seatCountTextView;
	private TextView selectedMoneyView;
	private TextView singleMoneyView;
	TextView buyButton;
	private ImageView seatMarkView;
	MoviePlayInfo moviePlayInfo = new MoviePlayInfo();
	private ArrayList<SeatPicInfo> seatPicInfos = new ArrayList<SeatPicInfo>();
	private String cinemaName = "";
	private String movieName = "";
	private String showDate = "";
	private String cityId = "";
	String playId = "";
	String extId = "";
	int channelType = -1;
	/**
	 * Distinct row values seen in the seat map, sorted ascending so the last element is the
	 * largest; the seat-map handler only appends missing values, so reloads must clear this list
	 * first.
	 */
	private List<Integer> rowIndexes = new ArrayList<Integer>();
	List<Integer> columnIndexes = new ArrayList<Integer>();
	/**
	 * Seats the user has chosen; drives pricing, order parameters and the preview.
	 * checkSingleSeatGap may rotate its order before an order is placed.
	 */
	ArrayList<SeatPicInfo> selectedSeats = new ArrayList<SeatPicInfo>();
	private String seatNames = "";
	private String seatIds = "";
	/**
	 * Seat-table indexes of the chosen seats, passed to checkSeatLayout with selectedSeats. A null
	 * value is tolerated while nothing is selected, because checkSeatLayout returns -1 on an empty
	 * seat list before reading it.
	 */
	ArrayList<Integer> seatIndexes = null;
	/**
	 * Counts seat-map failures: reportSeatFailure only increments it on the first failure and
	 * opens the fallback page on every later one.
	 */
	private int retryCount = 0;
	private int maxSeatCount = 5;
	private int minSeatCount = 2;
	String channelTypeCode = "";
	private boolean loveSeatSelected = false;
	/**
	 * Result codes handed back to the calling screen: resultChanged when the showing changed or a
	 * price changed, resultNormal after a good load.
	 */
	private int resultChanged = 1;
	private int resultNormal = 0;
	String currentDay = "";
	private String dayHuman = "";
	/**
	 * The unpaid-order dialog is only shown while this is true; it is cleared by any reload and
	 * whenever the confirm-order screen returns.
	 */
	boolean firstLoad = true;
	/**
	 * Same value as the literal used for the delayed login-timeout message and its case in
	 * handleMessage; the three must agree.
	 */
	private final int loginTimeoutWhat = 8866;
	/**
	 * When set, the next login-timeout message is swallowed once and the flag is cleared, so a
	 * login that already answered is not treated as a failure.
	 */
	boolean loginWaiting = false;
	/**
	 * Forwarded to the preview screen as the checkLogin extra; set to true before each login
	 * screen is opened and whenever a returned result switches channel.
	 */
	boolean checkLogin = true;
	private final int retryLimit = 3;
	/**
	 * Passed by value to ViewHelper.submitVerification, so that call receives a copy; the
	 * JavaScript bridge resets it to false for channel type 4 when a send fails.
	 */
	boolean captchaSending = false;
	private String pendingText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back button is hidden and the menu slot shows a back icon instead; its click
		// (base_menu_rl in onClick) finishes the screen.
		titleView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.GONE);
		menuButton.setVisibility(View.VISIBLE);
		menuLayout.setOnClickListener(this);
		setMenuButtonIcon(R.drawable.player_back_selector, null);
		cinemaName = getIntent().getStringExtra("cinemaName");
		movieName = getIntent().getStringExtra("movieName");
		showDate = getIntent().getStringExtra("showDate");
		cityId = getIntent().getStringExtra("cityId");
		currentDay = getIntent().getStringExtra("currentDay");
		dayHuman = getIntent().getStringExtra("dateTime");
		playTime = getIntent().getStringExtra("playTime");
		wandaFlag = getIntent().getIntExtra("wanda", 0);
		// Reads moviePlayInfo, channelIndex and the seat header views, so it needs initViews to
		// have filled them first.
		refreshMovieInfoViews();
		if (!TextUtils.isEmpty(cinemaName)) {
			setTitle(cinemaName);
		}
		else {
			setTitle("");
		}
		// The progress dialog stays up until the seat-map reply (code 133) or an error message
		// dismisses it.
		showProgressDialog(getString(R.string.wait_loading));
		// Both countdowns run 60 s with a 1 s tick; onTick shows whole seconds left, so 59 000 ms
		// remaining shows 59.
		captchaTimer = new CaptchaCountdownTimer(60000L, 1000L);
		thirdCaptchaTimer = new ThirdCaptchaTimer(60000L, 1000L);
		// Seat-map request for the current channel; the reply returns to handleMessage under the
		// same code.
		RequestHelper.request(this, 133, handler, buildRequestParams(2, null));
		firstLoad = true;
	}

	@Override
	public void initViews() {
		// Replaces the default MoviePlayInfo with the intent's copy, which must carry a
		// diffChannelses list containing channelIndex or the lookups that follow throw.
		moviePlayInfo = (MoviePlayInfo) getIntent().getSerializableExtra("movie_tout");
		channelIndex = getIntent().getIntExtra("index", 0);
		skipUrl = getIntent().getStringExtra("skip");
		baiduAlert = getIntent().getStringExtra("baiduAlert");
		currentChannel = moviePlayInfo.diffChannelses.get(channelIndex);
		channelType = moviePlayInfo.diffChannelses.get(channelIndex).typeid;
		playId = moviePlayInfo.diffChannelses.get(channelIndex).playid;
		extId = moviePlayInfo.diffChannelses.get(channelIndex).extid;
		channelTypeCode = moviePlayInfo.diffChannelses.get(channelIndex).type;
		// Only channel type 9 uses the two-tier price. With maxPrice empty and price "35", both
		// prices become 35.0. A parse failure is swallowed and leaves the previous values (zero on
		// first load).
		try {
			if (channelType == 9) {
				if (TextUtils.isEmpty(moviePlayInfo.diffChannelses.get(channelIndex).maxPrice)) {
					maxUnitPrice = Float.parseFloat(moviePlayInfo.diffChannelses.get(channelIndex).price);
				}
				else {
					maxUnitPrice = Float.parseFloat(moviePlayInfo.diffChannelses.get(channelIndex).maxPrice);
				}

				unitPrice = Float.parseFloat(moviePlayInfo.diffChannelses.get(channelIndex).price);
			}
		}
		catch (Exception e) {
		}
		// Inflated without a parent and attached to the base activity's content container at the
		// end of this method.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_ticket_movie_select_seat, null);
		webView = (WebView) view.findViewById(R.id.wv_select_seat);
		initWebView();
		seatNameView = (TextView) view.findViewById(R.id.movie_seat_name);
		seatTypeView = (TextView) view.findViewById(R.id.movie_seat_type);
		seatTimeView = (TextView) view.findViewById(R.id.movie_seat_time);
		selectedMoneyView = (TextView) view.findViewById(R.id.movie_seat_already_selected_money);
		singleMoneyView = (TextView) view.findViewById(R.id.movie_seat_already_selected_single_money);
		voucherPriceView = (TextView) view.findViewById(R.id.movie_seat_already_selected_vorcher_price);
		priceListContainer = (RelativeLayout) view.findViewById(R.id.movie_seat_price_list_container);
		// The price bar and bottom part stay hidden until showPriceBar is called for a non-empty
		// selection.
		priceListContainer.setVisibility(View.GONE);
		priceBottomPart = (LinearLayout) view.findViewById(R.id.seat_view_price_part_all_view);
		priceBottomPart.setVisibility(View.GONE);
		buyButton = (TextView) view.findViewById(R.id.movie_seat_already_selected_gobuy);
		buyButton.setOnClickListener(this);
		loveSeatState = (LinearLayout) view.findViewById(R.id.movie_seat_love_seat_state);
		goldSeatState = (LinearLayout) view.findViewById(R.id.movie_seat_gold_seat_state);
		cheapSeatState = (LinearLayout) view.findViewById(R.id.movie_seat_cheapt_seat_state);
		uncanSelectContent = (LinearLayout) view.findViewById(R.id.movie_seat_uncan_select_content);
		selectedCheapContent = (LinearLayout) view.findViewById(R.id.movie_seat_selected_content_cheap);
		instrumentText = (TextView) view.findViewById(R.id.movie_seat_instrument_text);
		channelNameView = (TextView) view.findViewById(R.id.movie_seat_change_channel_view);
		changeChannelContainer = (LinearLayout) view.findViewById(R.id.movie_seat_change_channel_container);
		changeChannelContainer.setOnClickListener(this);
		channelNameView.setText(moviePlayInfo.diffChannelses.get(channelIndex).typeName);
		changeChannelIcon = (ImageView) view.findViewById(R.id.movie_seat_change_channel_icon);
		changeSeatViewButton = (TextView) view.findViewById(R.id.third_select_seat_change_seat_view);
		changeSeatViewButton.setOnClickListener(this);
		canSelectContent = (LinearLayout) view.findViewById(R.id.movie_seat_can_select_content);
		selectedNormalContent = (LinearLayout) view.findViewById(R.id.movie_seat_selected_content_normal);
		channelIcon = (ImageView) view.findViewById(R.id.movie_seat_channel_icon);
		// The pre-draw listener lets the icon's layout be adjusted once its size is known, before
		// the image loaded on the next line is drawn.
		channelIcon.getViewTreeObserver().addOnPreDrawListener(new SeatLayoutPreDrawListener(this));
		ImageLoaderUtils.loadImage(ThirdMovieSelectSeatActivity.this, moviePlayInfo.diffChannelses.get(channelIndex).icon, channelIcon);
		seatDetailLayout = (LinearLayout) view.findViewById(R.id.movie_seat_detail_linear);
		webErrorContainer = (LinearLayout) view.findViewById(R.id.web_error_container);
		cancelExtContainer = (LinearLayout) view.findViewById(R.id.error_ext_cancle_container);
		cancelExtText1 = (TextView) view.findViewById(R.id.error_ext_cancle_text1);
		cancelExtText2 = (TextView) view.findViewById(R.id.error_ext_cancle_text2);
		webErrorText = (TextView) view.findViewById(R.id.web_error_text);
		retryButton = (Button) view.findViewById(R.id.web_error_retry);
		retryButton.setOnClickListener(this);
		seatTable = (SeatTable) view.findViewById(R.id.seat_view_seat_table);
		// The seat table needs the channel's type code before seat data arrive; it is reset the
		// same way on every channel switch.
		seatTable.setType(channelTypeCode);
		contentContainer.addView(view);
	}

	private void initWebView() {
		// This WebView drives third-party login pages behind the login dialog. JavaScript must be
		// on because the scripts from ApiConfig are injected with loadUrl("javascript:...").
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		//开启DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		//开启database storage API功能
		webView.getSettings().setDatabaseEnabled(true);
		// Private app directory reused below as the geolocation database path.
		String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(databasePath);
		//开启Application Caches功能
		webView.getSettings().setAppCacheEnabled(true);
		String cachePath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setAppCachePath(cachePath);
		// 1024 * 1024 * 10 = 10 485 760 bytes, a 10 MB application cache limit.
		long cacheMaxSize = 1024 * 1024 * 10;
		webView.getSettings().setAppCacheMaxSize(cacheMaxSize);
		webView.getSettings().setAllowFileAccess(true);
		//启用地理定位
		webView.getSettings().setGeolocationEnabled(true);
		//设置定位的数据库路径
		webView.getSettings().setGeolocationDatabasePath(databasePath);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Exposes ThirdJsHelper to page script under the name pp; injected scripts report back
		// through its show and loginError methods.
		webView.addJavascriptInterface(new ThirdJsHelper(), "pp");

		// The client watches finished page URLs to start the next login step for each channel.
		webView.setWebViewClient(new SelectSeatWebViewClient());
	}

	public void cancelCaptchaCountdown() {
		// The page's script bridge (ThirdJsHelper) calls this on its own thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both objects exist only after the third-party login dialog was built, so the
				// reset is skipped otherwise; re-enabling the button lets the user request a new
				// code at once.
				if (thirdCaptchaTimer != null && thirdSendCaptchaButton != null) {
					thirdCaptchaTimer.cancel();
					thirdSendCaptchaButton.setClickable(true);
					thirdSendCaptchaButton.setText("");
				}
			}
		});
	}

	private void startPageCheck(String url) {
		// Each call starts a new thread, so repeated page-finished events can run several checks
		// at the same time.
		new CookieFetchThread(this, url).start();
	}

	private void runAsyncPageTask(String url, String captchaVal) {
		new LoadSeatDataThread(this, url, captchaVal).start();
	}

	void postLoginStatus(boolean success) {
		// Posting to the handler makes the reset task run on the handler's thread, whatever thread
		// reported the login status.
		handler.post(new SeatSelectionResetTask(this, success));
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.what is the request code given to RequestHelper.request, or a code posted locally
		// such as 20 or 8866.
		switch (msg.what) {
			case RequestHelper.ERROR_TEXT_WHAT:
				dismissProgressDialog();
				// A failed verification-code login (arg1 109) only shows a toast and leaves the
				// seat map as it is; any other failure shows the retry panel and counts toward the
				// fallback page.
				if (msg.arg1 == 109) {
					ToastUtils.showToast("");
					break;
				}
				cancelExtContainer.setVisibility(View.GONE);
				webErrorContainer.setVisibility(View.VISIBLE);
				buyButton.setBackgroundResource(R.drawable.selector_shape_movie_seat_buy_bg);
				reportSeatFailure();
				break;
			case RequestHelper.ERROR_LOGIN_WHAT: {
				LoginError loginError = (LoginError) msg.obj;
				if (!TextUtils.isEmpty(loginError.errorPhone)) {
					ToastUtils.showToast("" + AppConstants.appName + ""
							+ loginError.errorPhone + getString(R.string.login_error_msg));
					break;
				}
				ToastUtils.showToast("" + AppConstants.appName + ""
						+ loginError.nickName + getString(R.string.login_error_msg));
				break;
			}
			// Code 20 repeats the initial seat-map load with a progress dialog.
			case 20:
				showProgressDialog("");
				RequestHelper.request(this, 133, handler, buildRequestParams(2, null));
				break;
			case 108: {
				// The send-code reply is read but not acted on; the countdown was already started
				// when the button was tapped.
				Integer captchaResult = (Integer) msg.obj;
				break;
			}
			case 109:
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
				// Stores the logged-in user; on an error value the flow stops here with the dialog
				// dismissed.
				handleLoginResult(msg);
				if (!"0".equals(((UserInfo) msg.obj).error)) {
					dismissProgressDialog();
					break;
				}
				// After a successful login the interrupted purchase continues. Channel type 5
				// fetches its login URL (reply 152). Type code "0" goes through the 144 check
				// first, and all others order directly with 119.
				if (channelType != 5) {
					if (channelTypeCode.equals("0")) {
						RequestHelper.request(this, 144, handler, buildRequestParams(3, null));
						break;
					}
					RequestHelper.request(this, 119, handler, buildRequestParams(3, null));
					break;
				}
				requestChannelLoginUrl();
				if (thirdLoginDialog != null && thirdLoginDialog.isShowing()) {
					thirdLoginDialog.dismiss();
				}
				break;
			case 119: {
				BuyTicketOrder order = (BuyTicketOrder) msg.obj;
				if (order != null) {
					// buy 0 means the order was refused: its message is shown, the buy button is
					// re-enabled and the seat map reloads so taken seats appear.
					if (order.buy == 0) { //不可以购票
						if (!TextUtils.isEmpty(order.msg)) {
							ToastUtils.showToast(order.msg);
							buyButton.setBackgroundResource(R.drawable.selector_shape_movie_seat_buy_bg);
							buyButton.setClickable(true);
							reloadSeats();
						}
					}
					else if (order.buy == 1) {  //可以购票
						MobclickAgent.onEvent(this, "createOrder");
						TCAgent.onEvent(this, "createOrder");
						// Opens the confirm-order screen with request code 2; its result comes
						// back to onActivityResult, where firstLoad is cleared.
						Intent orderIntent = new Intent(this, MovieConfirmOrderActivity.class);
						orderIntent.putExtra("order_info", order);
						orderIntent.putExtra("from", "kou_dian_ying");
						orderIntent.putExtra("priceFormula", priceFormula);
						orderIntent.putExtra("currentDay", currentDay);
						orderIntent.putExtra("dayHuman", dayHuman);
						orderIntent.putExtra("playTime", playTime);
						orderIntent.putExtra("movieDetailInfo", moviePlayInfo);
						orderIntent.putExtra("totalPrice", totalPrice);
						startActivityForResult(orderIntent, 2);
					}
				}
				dismissProgressDialog();
				break;
			}
			case 133: {
				seatInfoTotal = (SeatPicInfoTotal) msg.obj;
				//渠道为9请求未支付接口
				if (channelType == 9) {
					RequestHelper.request(getApplicationContext(), 156, handler, buildRequestParams(8, null));
				}
				HashMap<String, String> eventValue = new HashMap<String, String>();
				eventValue.put("channel", "" + channelType);
				eventValue.put("type", "success");
				TCAgent.onEvent(this, "SelectSeat", "", eventValue);
				MobclickAgent.onEvent(this, "SelectSeat", eventValue);
				// Rules, map type and lovetext are taken from the first seat only, so all seats in
				// one reply are treated as sharing them.
				if (seatInfoTotal.seatPicInfos != null && seatInfoTotal.seatPicInfos.size() > 0) {
					seatMapType = seatInfoTotal.seatPicInfos.get(0).seatmaptype;
					seatRule = seatInfoTotal.seatPicInfos.get(0).seatRule;
					loverSeatRule = seatInfoTotal.seatPicInfos.get(0).loverSeatRule;
					seatText = seatInfoTotal.text;
					loveText = seatInfoTotal.lovetext;
					if (loverSeatRule != null) {
						loverDiscount = StringParser.toInt(loverSeatRule.discount);
					}
					// Collects each distinct row and column value. For rows 3, 1, 3, 2 the sorted
					// list is [1, 2, 3], and the largest value, 3, is passed to the seat table as
					// the row count.
					for (int i = 0; i < seatInfoTotal.seatPicInfos.size(); i++) {
						SeatPicInfo seatPicInfo = seatInfoTotal.seatPicInfos.get(i);
						if (!rowIndexes.contains(seatPicInfo.rowIndex)) {
							rowIndexes.add(Integer.valueOf(seatPicInfo.rowIndex));
						}
						if (!columnIndexes.contains(seatPicInfo.columnIndex)) {
							columnIndexes.add(Integer.valueOf(seatPicInfo.columnIndex));
						}
					}
					Collections.sort(rowIndexes);
					Collections.sort(columnIndexes);
					if (seatInfoTotal.seatPicInfos != null && seatInfoTotal.seatPicInfos.size() > 0) {
						// Sorting gives the position order that the single-seat checks rely on
						// when they look at neighbours by list position.
						Collections.sort(seatInfoTotal.seatPicInfos, new SeatPicInfoComparator(this));
						seatTable.setChanneName(moviePlayInfo.diffChannelses.get(channelIndex).typeName);
						seatTable.setScreenName(moviePlayInfo.hallName + "");
						seatTable.setRowColumnCount(rowIndexes.get(rowIndexes.size() - 1).intValue(), columnIndexes.get(columnIndexes.size() - 1).intValue());
						seatTable.setSeatInfos(seatInfoTotal.seatPicInfos);
						if (seatRule != null) {
							// seatRule.discount must hold an integer string; max is optional and,
							// when present, caps how many seats the table lets the user pick.
							discountSeatCount = Integer.parseInt(seatRule.discount);
							if (!TextUtils.isEmpty(seatRule.max)) {
								seatTable.setMaxSelected(Integer.parseInt(seatRule.max));
							}
						}
						seatTable.setSeatChecker(new SeatTableListenerImpl(this));
						updateLoveSeatVisibility();
						dismissProgressDialog();
						seatDetailLayout.setVisibility(View.GONE);
						setResult(resultNormal);
						break;
					}
					dismissProgressDialog();
					// When the reply sets iscancleExt, msg is split on commas and only a two-part
					// message such as "a,b" fills the two text lines. The play info is
					// re-requested and the caller is told the showing changed.
					if (seatInfoTotal.iscancleExt) {
						cancelExtContainer.setVisibility(View.VISIBLE);
						webErrorContainer.setVisibility(View.GONE);
						String[] cancleInfo = seatInfoTotal.msg.split(",");
						if (cancleInfo.length == 2) {
							cancelExtText1.setText(cancleInfo[0]);
							cancelExtText2.setText(cancleInfo[1]);
						}
						PlayInfoRequests.requestMoviePlay(moviePlayInfo.movieId, moviePlayInfo.cinemaId, playId, cityId);
						setResult(resultChanged);
						break;
					}
					// A seat list that is non-empty on arrival yet fails the check above counts as
					// a failure and may lead to the fallback page.
					setResult(resultNormal);
					cancelExtContainer.setVisibility(View.GONE);
					webErrorContainer.setVisibility(View.VISIBLE);
					reportSeatFailure();
					break;
				}
				// A missing or empty seat list follows the same two outcomes as above.
				dismissProgressDialog();
				if (seatInfoTotal.iscancleExt) {
					cancelExtContainer.setVisibility(View.VISIBLE);
					webErrorContainer.setVisibility(View.GONE);
					String[] cancleInfo = seatInfoTotal.msg.split(",");
					if (cancleInfo.length == 2) {
						cancelExtText1.setText(cancleInfo[0]);
						cancelExtText2.setText(cancleInfo[1]);
					}
					PlayInfoRequests.requestMoviePlay(moviePlayInfo.movieId, moviePlayInfo.cinemaId, playId, cityId);
					setResult(resultChanged);
					break;
				}
				setResult(resultNormal);
				cancelExtContainer.setVisibility(View.GONE);
				webErrorContainer.setVisibility(View.VISIBLE);
				reportSeatFailure();
				break;
			}
			case 144: {
				PayOrderTaskInfo payTaskInfo = (PayOrderTaskInfo) msg.obj;
				// Status "0" lets the order request go ahead, "1" starts payment through
				// PayResultHandler, and any other status does nothing further.
				if (payTaskInfo.status.equals("0")) {
					//请求下单
					RequestHelper.request(this, 119, handler, buildRequestParams(3, null));
					break;
				}
				if (payTaskInfo.status.equals("1")) {
					PayResultHandler.startPay(payTaskInfo, new OpenActivityCallback(this));
				}
				break;
			}
			case 152: {
				String result = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A status of "0" opens the preview with the returned url, which
					// openOrderPreview forwards only for channel type 5; a JSON parse error is
					// only logged.
					if (jsonObject.optString("status").equals("0")) {
						openOrderPreview(jsonObject.optString("url"));
						break;
					}
					ToastUtils.showToast("娱票登录发生异常");
					break;
				}
				catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
			case 156:
				unpayInfo = (UserUnpayInfo) msg.obj;
				// Shown only while firstLoad is true, so returning from an order screen or
				// reloading does not show the dialog again.
				if (unpayInfo != null && unpayInfo.status.equals("0") && firstLoad) {
					showUnpayDialog();
				}
				break;
			case 194:
				cinemaDetails = (CinemaDetailsInfo) msg.obj;
				// An empty showing list is ignored. The selection listener is set before the data,
				// so a picked showing routes back to this screen.
				if (cinemaDetails == null || cinemaDetails.moviePlayInfos.size() < 1) {
					break;
				}
				CinemaDataManager.getInstance().setOnScreeningSelectedListener(new ThirdMovieSeatItemClickListener(this));
				CinemaDataManager.getInstance().setCinemaDetails(cinemaDetails);
				CinemaDataManager.getInstance().showScreenings(this, cinemaDetails.moviePlayInfos);
				break;
			case 195:
				changedPlayInfo = (MoviePlayInfo) msg.obj;
				// Fills the change-channel dialog, which showChangeChannelDialog must have built
				// first. The name and prices come from the current channel, and the highlighted
				// row is the one whose typeid equals channelType; if several match, the last one
				// wins.
				if (changedPlayInfo != null && changedPlayInfo.diffChannelses.size() > 0) {
					changeChannelLoading.setVisibility(View.GONE);
					startTimeView.setText(changedPlayInfo.playTime);
					endTimeView.setText(changedPlayInfo.endTime + "");
					hallTypeView.setText(changedPlayInfo.hallType);
					hallNameView.setText(changedPlayInfo.hallName);
					channelNameDialogView.setText(moviePlayInfo.diffChannelses.get(channelIndex).typeName);
					priceView.setText(moviePlayInfo.diffChannelses.get(channelIndex).price);
					originalPriceView.setText("" + moviePlayInfo.diffChannelses.get(channelIndex).maxPrice);
					channelListView = (ListView) changeChannelDialog.findViewById(R.id.dialog_change_channel_list_view);
					channelAdapter = new ChannelAdapter(this, changedPlayInfo.diffChannelses);
					for (int i = 0; i < changedPlayInfo.diffChannelses.size(); i++) {
						if (changedPlayInfo.diffChannelses.get(i).typeid == channelType) {
							channelAdapter.setSelectedIndex(i);
						}
					}
					channelListView.setAdapter(channelAdapter);
					channelListView.setOnItemClickListener(new ScreeningClickListener(this));
					MobclickAgent.onEvent(this, "Movieseatlayer_page_channelclick");
				}
				break;
			// Arrives 5 s after a login script was injected. Unless loginWaiting was set, the
			// in-page login is reported as failed and the full login screen is opened instead.
			case 8866:
				// 小窗登录超时
				if (loginWaiting) {
					loginWaiting = false;
					break;
				}
				dismissProgressDialog();
				reportFastBind(false);
				startThirdLogin();
				break;
			default:
				break;
		}
	}

	private void requestChannelLoginUrl() {
		// Builds request type 4 (extid, phone, seat names and prices), so phone and selectedSeats
		// must already be set; the reply arrives as case 152.
		RequestHelper.request(getApplicationContext(), 152, handler, buildRequestParams(4, null));
	}

	final void startThirdLogin() {
		// All login URLs and flags come from the cached ApiConfig for channelType; the result
		// returns with request code 3.
		checkLogin = true;
		Intent loginIntent = new Intent(this, ThirdLoginActivity.class);
		loginIntent.putExtra("url", ChannelCache.getChannel(channelType).loginUrl);
		loginIntent.putExtra("redirect", ChannelCache.getChannel(channelType).redirectUrl);
		loginIntent.putExtra("channel", ChannelCache.getChannel(channelType).channel);
		loginIntent.putExtra("getphone", ChannelCache.getChannel(channelType).getPhone);
		loginIntent.putExtra("login", ChannelCache.getChannel(channelType).login);
		loginIntent.putExtra("title", "" + moviePlayInfo.diffChannelses.get(channelIndex).typeName);
		loginIntent.putExtra("typename", moviePlayInfo.diffChannelses.get(channelIndex).typeName);
		startActivityForResult(loginIntent, 3);
	}

	public void updateLoveSeatVisibility() {
		// At most one of the love, gold and cheap legend rows is visible, with priority love, then
		// gold, then a channel whose preferencechannel is "0".
		boolean hasLoveSeat = seatTable.getHasLoveSeat();
		boolean hasGoldSeat = seatTable.getHasGoldSeat();
		if (hasLoveSeat) {
			uncanSelectContent.setVisibility(View.GONE);
			selectedCheapContent.setVisibility(View.GONE);
			loveSeatState.setVisibility(View.VISIBLE);
			goldSeatState.setVisibility(View.GONE);
			cheapSeatState.setVisibility(View.GONE);
		}
		else {
			loveSeatState.setVisibility(View.GONE);
			if (hasGoldSeat) {
				uncanSelectContent.setVisibility(View.GONE);
				selectedCheapContent.setVisibility(View.GONE);
				goldSeatState.setVisibility(View.VISIBLE);
				cheapSeatState.setVisibility(View.GONE);
			}
			else {
				goldSeatState.setVisibility(View.GONE);
				if (moviePlayInfo.diffChannelses.get(channelIndex).preferencechannel.equals("0")) {
					uncanSelectContent.setVisibility(View.VISIBLE);
					selectedCheapContent.setVisibility(View.GONE);
					cheapSeatState.setVisibility(View.VISIBLE);
					canSelectContent.setVisibility(View.GONE);
					selectedNormalContent.setVisibility(View.VISIBLE);
				}
				else {
					uncanSelectContent.setVisibility(View.GONE);
					selectedCheapContent.setVisibility(View.GONE);
					cheapSeatState.setVisibility(View.GONE);
				}
			}
		}
	}

	public void showPriceBar() {
		priceListContainer.setVisibility(View.VISIBLE);
		priceBottomPart.setVisibility(View.VISIBLE);
		updatePriceDisplay();
		// measure(0, 0) uses an unspecified size, so the bottom part reports its natural height;
		// the seat table reserves that much space so seats are not hidden under the price bar.
		priceBottomPart.measure(0, 0);
		seatTable.setBottomPriceHeight(priceBottomPart.getMeasuredHeight());
	}

	public void hidePriceBar() {
		priceListContainer.setVisibility(View.GONE);
		priceBottomPart.setVisibility(View.GONE);
		seatTable.setBottomPriceHeight(0);
	}

	public int getScreenHeight() {
		// Height in pixels of the default display.
		return getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("Moviechooseseat_page");
		TCAgent.onPageStart(this, "MovieSelectSeatActivity");
		MobclickAgent.onEvent(this, "Moviechooseseat_page");
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("Moviechooseseat_page");
		TCAgent.onPageEnd(this, "MovieSelectSeatActivity");
		super.onPause();
	}

	private ArrayList<SeatPicInfo> getSeatInfos(List<Integer> indexs) {
		// Maps seat-table indexes to seats, keeping the order of the input list.
		ArrayList<SeatPicInfo> list = new ArrayList<SeatPicInfo>();
		for (int i = 0; i < indexs.size(); i++) {
			list.add(seatTable.getSeat(indexs.get(i).intValue()));
		}
		return list;
	}

	final void refreshMovieInfoViews() {
		setTitle(cinemaName);
		seatNameView.setText(movieName);
		seatTypeView.setText(moviePlayInfo.hallType);
		seatTimeView.setText(showDate + " " + moviePlayInfo.playTime);
		// The channel's extstrthree text is shown only when non-empty.
		if (!TextUtils.isEmpty(moviePlayInfo.diffChannelses.get(channelIndex).extstrthree)) {
			instrumentText.setVisibility(View.VISIBLE);
			instrumentText.setText(moviePlayInfo.diffChannelses.get(channelIndex).extstrthree);
		}
		else {
			instrumentText.setVisibility(View.GONE);
		}

		// Channels with type "8" or typeseat "0" cannot switch showings or channels from here, so
		// both controls are hidden and the channel row is made unclickable.
		if (moviePlayInfo.diffChannelses.get(channelIndex).type.equals("8")
				|| moviePlayInfo.diffChannelses.get(channelIndex).typeseat.equals("0")) {
			changeSeatViewButton.setVisibility(View.GONE);
			changeChannelIcon.setVisibility(View.GONE);
			changeChannelContainer.setClickable(false);
		}
		else {
			changeSeatViewButton.setVisibility(View.VISIBLE);
			changeChannelIcon.setVisibility(View.VISIBLE);
			changeChannelContainer.setClickable(true);
		}
	}

	public HashMap<String, Object> buildRequestParams(int pageType, Object paramObjects) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// pageType picks one of eight parameter sets: 2 seat map, 3 order, 4 channel login URL, 5
		// seat map for another play info, 6 play time query, 7 unpaid order id, 8 unpaid order
		// query, 9 installed-app flags. Any other value returns an empty map.
		if (pageType == 2) {
			params.put("uid", MyApplication.currentUser.uid);
			params.put("typeid", moviePlayInfo.diffChannelses.get(channelIndex).typeid);
			params.put("cityid", MyApplication.platform);
			params.put("cinemaid", moviePlayInfo.cinemaId);
			params.put("movieid", moviePlayInfo.movieId);
			params.put("playid", moviePlayInfo.diffChannelses.get(channelIndex).playid);
			if (channelType == 9) {
				params.put("type", moviePlayInfo.diffChannelses.get(channelIndex).type);
			}
			params.put("typeseat", moviePlayInfo.diffChannelses.get(channelIndex).typeseat);
		}
		else if (pageType == 3) {
			params.put("uid", MyApplication.currentUser.uid);
			params.put("cinemaid", moviePlayInfo.cinemaId);
			params.put("movieid", moviePlayInfo.movieId);
			params.put("time", moviePlayInfo.diffChannelses.get(channelIndex).playid);
			// Rebuilds seatNames, seatIds and seatTypeCodes from selectedSeats so the order
			// carries the current choice.
			buildSeatStrings();
			params.put("ticketid", seatNames);
			params.put("seatid", seatIds);
			params.put("typeseat", seatTypeCodes);
			params.put("seatmaptype", seatMapType);
			params.put("buydatatype", channelType);
			params.put("phone", phone);
			params.put("price", totalPrice);
			params.put("singprice", moviePlayInfo.diffChannelses.get(channelIndex).price);
			params.put("", 0);
			params.put("type", moviePlayInfo.diffChannelses.get(channelIndex).type);
			if (paramObjects != null) {
				// Base64.DEFAULT wraps lines and ends with a newline, so the encoded orderdata can
				// span several lines.
				params.put("orderdata", Base64.encodeToString(((String) paramObjects).getBytes(), Base64.DEFAULT));
			}
			// The mapping is "0" when a love seat is selected and "1" otherwise; loveSeatSelected
			// is only updated on the channel type 9 price path.
			if (loveSeatSelected) {
				params.put("loveseat", "0");
			}
			else {
				params.put("loveseat", "1");
			}
		}
		else if (pageType == 4) {
			buildSeatStrings();
			params.put("extid", moviePlayInfo.diffChannelses.get(channelIndex).extid);
			params.put("mobile", phone);
			params.put("seatname", seatNames);
			params.put("price", totalPrice);
			params.put("singprice", moviePlayInfo.diffChannelses.get(channelIndex).price);
		}
		else if (pageType == 5) {
			// Type and play id come from the passed play info at channelIndex, while movie, cinema
			// and typeseat come from the current one, so the passed list must have an entry at
			// channelIndex.
			MoviePlayInfo moviePlayInfos = (MoviePlayInfo) paramObjects;
			params.put("uid", MyApplication.currentUser.uid);
			params.put("typeid", moviePlayInfos.diffChannelses.get(channelIndex).typeid);
			params.put("cityid", MyApplication.platform);
			params.put("movieid", moviePlayInfo.movieId);
			params.put("cinemaid", moviePlayInfo.cinemaId);
			params.put("playid", moviePlayInfos.diffChannelses.get(channelIndex).playid);
			if (moviePlayInfos.diffChannelses.get(channelIndex).typeId.equals("9")) {
				params.put("type", moviePlayInfos.diffChannelses.get(channelIndex).type);
			}
			params.put("typeseat", moviePlayInfo.diffChannelses.get(channelIndex).typeseat);
		}
		else if (pageType == 6) {
			params.put("uid", MyApplication.currentUser.uid);
			params.put("type", channelTypeCode);
			params.put("buydatatype", channelType);
			params.put("movieid", moviePlayInfo.movieId);
			params.put("cinemaid", moviePlayInfo.cinemaId);
			// The playid value is run through DateFormatter.formatSeconds before it is sent as
			// playtime.
			params.put("playtime", DateFormatter.formatSeconds(moviePlayInfo.diffChannelses.get(channelIndex).playid));
		}
		else if (pageType == 7) {
			params.put("uid", MyApplication.currentUser.uid);
			// Needs unpayInfo from reply 156; otherwise this line throws.
			params.put("orderid", unpayInfo.orderId);
		}
		else if (pageType == 8) {
			params.put("uid", MyApplication.currentUser.uid);
			params.put("cinemaid", moviePlayInfo.cinemaId);
			params.put("movieid", moviePlayInfo.movieId);
			params.put("playid", moviePlayInfo.diffChannelses.get(channelIndex).playid);
			params.put("mobile", MyApplication.currentUser.phone);
		}
		else if (pageType == 9) {
			//ifinstallxxx 是否安装对应客户端(安装1 未安装0)
			params.put("movieid", moviePlayInfo.movieId);
			params.put("cinemanid", moviePlayInfo.cinemaId);
			params.put("uid", MyApplication.currentUser.uid);
			params.put("day", moviePlayInfo.diffChannelses.get(channelIndex).playid);
			params.put("hasday", 1);

			// Each flag is "1" when InstalledAppChecker finds the app for that type number and "0"
			// otherwise, sent under the four keys that follow.
			if (InstalledAppChecker.isAppInstalledForType(ThirdMovieSelectSeatActivity.this, 2)) {
				params.put("ifinstallmaoyan", "1");
			}
			else {
				params.put("ifinstallmaoyan", "0");
			}

			if (InstalledAppChecker.isAppInstalledForType(ThirdMovieSelectSeatActivity.this, 5)) {
				params.put("ifinstallyupiao", "1");
			}
			else {
				params.put("ifinstallyupiao", "0");
			}

			if (InstalledAppChecker.isAppInstalledForType(ThirdMovieSelectSeatActivity.this, 4)) {
				params.put("ifinstalldianping", "1");
			}
			else {
				params.put("ifinstalldianping", "0");
			}

			if (InstalledAppChecker.isAppInstalledForType(ThirdMovieSelectSeatActivity.this, 7)) {
				params.put("ifinstallgewala", "1");
			}
			else {
				params.put("ifinstallgewala", "0");
			}
		}
		return params;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.base_menu_rl:
				MobclickAgent.onEvent(this, "Movieseat_page_backclick");
				finish();
				break;

			case R.id.web_error_retry:
				// Retry hides both error panels and repeats the first seat-map request.
				cancelExtContainer.setVisibility(View.GONE);
				webErrorContainer.setVisibility(View.GONE);
				showProgressDialog(getString(R.string.wait_loading));
				RequestHelper.request(this, 133, handler, buildRequestParams(2, null));
				break;
			case R.id.third_select_seat_change_seat_view:  //更换场次按钮
				// Throttled so rapid taps start only one loading thread; the data manager is
				// attached to this screen first.
				if (!ClickThrottle.isRapidClick()) {
					CinemaDataManager.getInstance().attach(this);
					new SeatFirstLoadThread(this).start();
					MobclickAgent.onEvent(this, "Movieseat_page_screeningsclick");
				}
				break;
			case R.id.movie_seat_change_channel_container:  //更换渠道按钮
				if (!ClickThrottle.isRapidClick()) {
					// The dialog opens with its loading view visible; case 195 in handleMessage
					// hides it once channel data arrive.
					showChangeChannelDialog(this);
					new SeatSecondLoadThread(this).start();
				}
				break;
			case R.id.seat_name: {
				// Seat-name views carry their SeatPicInfo as the tag; it is turned into a table
				// index so the tap acts like tapping the seat on the map.
				SeatPicInfo seatPicInfo = (SeatPicInfo) v.getTag();
				int indexCurrent = seatTable.getSeatIndex(seatPicInfo.rowIndex, seatPicInfo.columnIndex);
				seatTable.clickSeat(indexCurrent);
				break;
			}
			case R.id.btn_send_captcha_new_light:
				// The countdown starts as soon as the request is sent, without waiting for the
				// reply.
				if (ReportActivity.processString(phoneEditText.getText().toString().replace("", ""))) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", MyApplication.currentUser.uid);
					params.put("phone", phoneEditText.getText().toString().replace("", ""));
					RequestHelper.request(this, 108, handler, params);  //发送验证码
					captchaTimer.start();
				}
				else {
					ToastUtils.showToast("请输入正确的手机号!");
				}
				break;
			case R.id.btn_login_new_light:
				MobclickAgent.onEvent(this, "Movieseatlayer_page_loginclick");
				phone = phoneEditText.getText().toString().replace("", "");
				if (ReportActivity.processString(phone)) {
					if (!captchaEditText.getText().toString().equals("")) {
						HashMap<String, String> loginValue = new HashMap<String, String>();
						loginValue.put("uid", MyApplication.currentUser.uid);
						loginValue.put("phone", phone);
						loginValue.put("code", captchaEditText.getText().toString());
						showProgressDialog("");
						RequestHelper.request(this, 109, handler, loginValue);  //验证码登录
						// The phone is saved for later purchases before the login reply is known.
						PreferenceUtils.setString("piao_fan_buy_ticket_phone", phone);
					}
					else {
						ToastUtils.showToast("");
					}
				}
				else {
					ToastUtils.showToast("请输入正确的手机号!");
				}
				break;

			case R.id.btn_dialog_confirm_order:
				phone = confirmPhoneEdit.getText().toString().replaceAll("", "");
				if (ReportActivity.processString(phone)) {
					// Except for channel type 5, confirming mirrors the after-login path: the buy
					// button is greyed out and disabled until the reply, and type code "0" goes
					// through request 144 first. The edit is cleared once the request is out.
					if (channelType != 5) {
						PreferenceUtils.setString("piao_fan_buy_ticket_phone", phone);
						confirmOrderDialog.dismiss();
						buyButton.setBackgroundResource(R.drawable.shape_movie_seat_buy_selected_gray);
						buyButton.setClickable(false);

						showProgressDialog(getString(R.string.wait_loading));
						if (channelTypeCode.equals("0")) {
							RequestHelper.request(this, 144, handler, buildRequestParams(3, null));
						}
						else {
							RequestHelper.request(this, 119, handler, buildRequestParams(3, null));
						}
						confirmPhoneEdit.setText("");
					}
					else {
						// Channel type 5 stores the number on the current user and fetches its
						// login URL (reply 152) instead of ordering.
						MyApplication.currentUser.phone = phone;
						requestChannelLoginUrl();
					}
				}
				else {
					ToastUtils.showToast("请输入正确的手机号");
				}
				break;

			case R.id.btn_login_new_light_third: {
				MobclickAgent.onEvent(this, "Movieseatlayer_page_loginclick");
				ApiConfig apiConfig = ChannelCache.getChannel(channelType);
				String smsCaptchaText = thirdCaptchaEdit.getText().toString();
				// Channel type 1 takes an account and a password. Both go into submitLoginScript,
				// whose two %s slots take them in that order, and a timeout message is queued 5 s
				// later in case the page never answers.
				if (channelType == 1) {
					thirdAccount = thirdPhoneEdit.getText().toString();
					if (!TextUtils.isEmpty(thirdAccount) && !TextUtils.isEmpty(smsCaptchaText)) {
						String format = String.format(apiConfig.submitLoginScript, thirdAccount, smsCaptchaText);
						if (webView != null) {
							webView.loadUrl("javascript:" + format);
						}
						setDialogCancelable(true);
						showProgressDialog("");
						handler.sendEmptyMessageDelayed(8866, 5000L);
					}
					else {
						ToastUtils.showToast("账号或密码不能为空");
					}
				}
				else {
					if (channelType == 5) {
						// thirdAccount is not read from the field here, so this login uses the
						// value stored by an earlier send-code tap.
						if (!TextUtils.isEmpty(thirdAccount) && !TextUtils.isEmpty(smsCaptchaText)) {
							HashMap<String, String> loginValue = new HashMap<String, String>();
							loginValue.put("uid", MyApplication.currentUser.uid);
							loginValue.put("phone", thirdAccount);
							loginValue.put("code", smsCaptchaText);
							RequestHelper.request(this, 109, handler, loginValue);
						}
						else {
							ToastUtils.showToast("账号或密码不能为空");
						}
					}
					else {
						thirdAccount = thirdPhoneEdit.getText().toString().replace("", "");
						if (!TextUtils.isEmpty(thirdAccount) && ReportActivity.processString(thirdAccount)) {
							if (!TextUtils.isEmpty(smsCaptchaText)) {
								// Channel type 11 logs in with a direct POST that carries the MD5
								// of the entered text as password plus the captcha cookie. Without
								// a cookie it falls back to the full login screen.
								if (channelType == 11) {
									String url = String.format("", Long.valueOf(System.currentTimeMillis()));
									if (!TextUtils.isEmpty(captchaCookie)) {
										String encodedPassword = Md5Util.encode(smsCaptchaText);
										String format = String
												.format("username=%s&password=%s&loginType=1&code=\"\"&codeKey=\"\"", thirdAccount, encodedPassword);
										HttpClient2.post(url, captchaCookie, format, new SeatDataCallback(this, url));
									}
									else {
										startThirdLogin();
									}
								}
								else if (channelType == 7) {
									// Channel type 7 and the remaining channels inject
									// submitLoginScript with the entered code as its single
									// argument, then wait for the bridge or the 5 s timeout.
									String format = String.format(apiConfig.submitLoginScript, smsCaptchaText);
									if (webView != null) {
										webView.loadUrl("javascript:" + format);
									}
									setDialogCancelable(true);
									showProgressDialog("");
									handler.sendEmptyMessageDelayed(8866, 5000L);
								}
								else {
									String format = String.format(apiConfig.submitLoginScript, smsCaptchaText);
									if (webView != null) {
										webView.loadUrl("javascript:" + format);
									}
									setDialogCancelable(true);
									showProgressDialog("");
									handler.sendEmptyMessageDelayed(8866, 5000L);
								}
							}
							else {
								ToastUtils.showToast("");
							}
						}
						else {
							ToastUtils.showToast("请输入正确的手机号");
						}
					}
				}
				break;
			}

			case R.id.iv_image_captch_new_light_third:
				//刷新验证码图片
				if (!TextUtils.isEmpty(captchaCookie)) {
					if (channelType == 7) {
						long millis = System.currentTimeMillis();
						HttpClient2.get(String.format("http://m.gewara.com/captcha.xhtml?captchaId=%s&r=%s", captchaId, Long.valueOf(millis)),
								captchaCookie, new SeatBitmapCallback(this));
					}
					else if (channelType == 2) {
						ViewHelper.loadCaptchaImage(channelType, captchaCookie, captchaImage);
					}
					else if (channelType == 4) {
						ViewHelper.loadCaptchaImage(channelType, captchaCookie, captchaImage);
					}
					else if (channelType == 3) {
						ViewHelper.loadCaptchaImage(channelType, captchaCookie, captchaImage);
					}
				}
				break;
			case R.id.btn_send_captcha_new_light_third:
				// 发送验证码
				thirdAccount = thirdPhoneEdit.getText().toString().replace("", "");
				// ViewHelper does the validation, sending and countdown for the channel;
				// captchaSending is passed as a copy of its current value.
				ViewHelper.submitVerification(channelType, this, handler, thirdPhoneEdit, captchaSending, webView, thirdCaptchaTimer, thirdSendCaptchaButton, imageCaptchaEdit);
				break;

			case R.id.movie_seat_already_selected_gobuy: { //底部金额购买按钮
				if (!ClickThrottle.isRapidClick()) {
					// checkSeatLayout returns -1 for no seats, 0 when a lone empty seat would
					// remain, and 1 when buying may continue.
					int seatIndexAllow = checkSeatLayout(seatIndexes, selectedSeats);
					if (seatIndexAllow == -1) { // 未选座
						ToastUtils.showToast("座位不能为空");
					}
					else if (seatIndexAllow == 0) { // 有单独存在的座位
						ToastUtils.showToast("请不要留下单独的空闲座位");
					}
					else if (channelType == 9) {
						// Channel type 9 orders through the app: the seat order may be rotated
						// first, then the phone is confirmed or a login is requested.
						if (selectedSeats.size() > 0) {
							checkSingleSeatGap();
							promptPhoneNumber();
						}
					}
					else {
						// 先判断渠道对应的登录标识
						loginUrl = TicketPrefs.getCurrentAccount(channelType);
						if (channelType == 5) {
							// For channel type 5: a logged-out user gets the login dialog, a
							// userStatus other than "3" must confirm a phone, and status "3"
							// fetches the login URL directly.
							if (!MyApplication.loginState) {
								showThirdLoginDialog();
							}
							else if (!MyApplication.currentUser.userStatus.equals("3")) {
								showConfirmPhoneDialog("");
							}
							else {
								requestChannelLoginUrl();
							}
						}
						else if (TextUtils.isEmpty(loginUrl)) {
							// Without a stored account, a fastLogin value of "0" offers the
							// in-page login dialog; any other value opens ThirdLoginActivity.
							if (!TextUtils.isEmpty(moviePlayInfo.diffChannelses.get(channelIndex).fastLogin)
									&& moviePlayInfo.diffChannelses.get(channelIndex).fastLogin.equals("0")) {
								showThirdLoginDialog();
							}
							else {
								startThirdLogin();
							}
						}
						else {
							// The progress dialog cannot be cancelled and the buy button stays
							// disabled while the payment page loads in the WebView;
							// SeatLoadCallback handles the outcome.
							setDialogCancelable(false);
							showProgressDialog("");
							buyButton.setClickable(false);

							PayExtension payExtension = ServiceRegistry.getService(MyApplication.getContext(), channelType);
							payExtension.resetState();
							payExtension.bindWebView(webView);
							if (payExtension != null) {
								payExtension.openPaymentPage(loginUrl, new SeatLoadCallback(this));
							}
						}
					}
				}
				// The confirm event is logged on every tap, including throttled and rejected ones.
				HashMap<String, String> eventKV = new HashMap<String, String>();
				eventKV.put("channelName", moviePlayInfo.diffChannelses.get(channelIndex).typeName);
				MobclickAgent.onEvent(this, "Movieseat_page_confirmclick", eventKV);
				break;
			}
			default:
				break;
		}
	}

	public void showConfirmPhoneDialog(String value) {
		// The dialog is built once and reused. Later calls only replace the text when value is
		// non-empty, so an empty value keeps whatever the edit already holds.
		if (confirmOrderDialog == null) {
			confirmOrderDialog = new Dialog(this, R.style.alertDialog);
			confirmOrderDialog.show();
			Display display = getWindowManager().getDefaultDisplay();
			Window window = confirmOrderDialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = display.getWidth();
			confirmOrderDialog.getWindow().setAttributes(layoutParams);
			confirmOrderDialog.setContentView(R.layout.activity_select_movie_seat_content);
			window.setGravity(Gravity.BOTTOM);
			// Width is set to the full display width and the dialog sits at the bottom with a
			// slide animation; the other bottom dialogs here use the same setup.
			window.setWindowAnimations(R.style.dialogWindowAnim2);

			confirmOrderButton = (TextView) confirmOrderDialog.findViewById(R.id.btn_dialog_confirm_order);
			confirmOrderButton.setOnClickListener(this);
			confirmPhoneEdit = (EditText) confirmOrderDialog.findViewById(R.id.edit_dialog_confirm_order);
			clearAllButton = (RelativeLayout) confirmOrderDialog.findViewById(R.id.btn_clear_all);
			clearAllButton.setOnClickListener(new SeatClearClickListener(this));
			formattedPhone = formatPhone(value);
			confirmPhoneEdit.setText(formattedPhone);
			if (!TextUtils.isEmpty(formattedPhone)) {
				clearAllButton.setVisibility(View.VISIBLE);
			}
			confirmPhoneEdit.addTextChangedListener(new ClearButtonWatcher(confirmPhoneEdit, clearAllButton));
		}
		else {
			if (!TextUtils.isEmpty(value)) {
				formattedPhone = formatPhone(value);
				if (!TextUtils.isEmpty(formattedPhone)) {
					clearAllButton.setVisibility(View.VISIBLE);
				}
				confirmPhoneEdit.setText(formattedPhone);
			}
			confirmOrderDialog.show();
		}
	}

	public String formatShortPhone(String value) {
		phoneBuffer = new StringBuffer();
		// Only a 4-character value (split after 3) or a 9-character value (split after 8) gets the
		// separator; other lengths are returned unchanged and phoneFormatted is left as it was.
		if (value.length() == 4) {
			phonePart1 = value.substring(0, 3);
			phoneBuffer.append(phonePart1).append("");
			phonePart2 = value.substring(3, value.length());
			phoneBuffer.append(phonePart2);
			phoneFormatted = true;
			value = phoneBuffer.toString();
		}
		else if (value.length() == 9) {
			phonePart1 = value.substring(0, 8);
			phoneBuffer.append(phonePart1).append("");
			phonePart2 = value.substring(8, value.length());
			phoneBuffer.append(phonePart2);
			phoneFormatted = true;
			value = phoneBuffer.toString();
		}
		return value;
	}

	public String formatPhone(String value) {
		// An 11-character number is split into 3, 4 and 4 characters joined by the separator
		// literal, so "13812345678" gives "138", "1234" and "5678". phoneLength records the
		// result's length, and other lengths pass through unchanged.
		if (value.length() == 11) {
			phoneBuffer = new StringBuffer();
			phonePart1 = value.substring(0, 3);
			phoneBuffer.append(phonePart1).append("");
			phonePart2 = value.substring(3, 7);
			phoneBuffer.append(phonePart2).append("");
			phonePart3 = value.substring(7, value.length());
			phoneBuffer.append(phonePart3);
			phoneLength = phoneBuffer.length();
			value = phoneBuffer.toString();
		}
		else {
			phoneLength = value.length();
		}
		return value;
	}

	private void promptPhoneNumber() {
		// Users with userStatus other than "0", "1" or "2" get the saved buy phone, or their
		// account phone if none is saved; the others get only the saved phone, which may be empty.
		// Logged-out users get the login dialog instead.
		if (MyApplication.loginState) {
			if (!MyApplication.currentUser.userStatus.equals("1")
					&& !MyApplication.currentUser.userStatus.equals("2") && !MyApplication.currentUser.userStatus.equals("0")) {
				String phoneValue = PreferenceUtils.getString("piao_fan_buy_ticket_phone", "");
				if (TextUtils.isEmpty(phoneValue)) {
					showConfirmPhoneDialog(MyApplication.currentUser.phone);
				}
				else {
					showConfirmPhoneDialog(phoneValue);
				}
			}
			else {
				showConfirmPhoneDialog(PreferenceUtils.getString("piao_fan_buy_ticket_phone", ""));
			}
		}
		else {
			showNewLightLoginDialog();
		}
	}

	// 拼接已选座位的名称、id和座位类型
	private void buildSeatStrings() {
		StringBuffer stringBuffer = new StringBuffer();
		StringBuffer seatBuffer = new StringBuffer();
		StringBuffer codeBuffer = new StringBuffer();
		for (int i = 0; i < selectedSeats.size(); i++) {
			// The last seat gets no trailing comma, so names A and B give "A,B". A seat with
			// non-zero unLikeSeat is coded "common".
			if (i == selectedSeats.size() - 1) {
				stringBuffer.append(selectedSeats.get(i).name);
				seatBuffer.append(selectedSeats.get(i).seatId);
				if (selectedSeats.get(i).unLikeSeat == 0) {
					if (selectedSeats.get(i).typeSeat == 0) {
						codeBuffer.append("");
					}
					else {
						codeBuffer.append("");
					}
				}
				else {
					codeBuffer.append("common");
				}
			}
			else {
				stringBuffer.append(selectedSeats.get(i).name).append(",");
				seatBuffer.append(selectedSeats.get(i).seatId).append(",");
				if (selectedSeats.get(i).unLikeSeat == 0) {
					if (selectedSeats.get(i).typeSeat == 0) {
						codeBuffer.append("");
					}
					else {
						codeBuffer.append("");
					}
				}
				else {
					codeBuffer.append("common,");
				}
			}
		}
		seatNames = stringBuffer.toString();
		seatIds = seatBuffer.toString();
		seatTypeCodes = codeBuffer.toString();
	}

	// -1：未选座；0：会留下单独的空座；1：可以购买
	private int checkSeatLayout(ArrayList<Integer> indexs, ArrayList<SeatPicInfo> seats) {
		int result = 0;
		// The result defaults to 0 and becomes 1 only when every index passes keepsNoSingleSeat;
		// with three indexes of which two pass it stays 0. An empty index list with seats selected
		// counts as passing.
		if (seats.size() == 0) {
			result = -1;
		}
		else {
			int count = 0;
			for (int i = 0; i < indexs.size(); i++) {
				if (keepsNoSingleSeat(indexs.get(i), seats)) {
					count++;
				}
			}
			if (count == indexs.size()) {
				result = 1;
			}
		}
		return result;
	}

	/**
	 * 判断选中该座位后，两侧是否会留下单独的空座；不会留下时返回true
	 */
	private boolean keepsNoSingleSeat(Integer index, ArrayList<SeatPicInfo> seats) {
		seatTable.getSeat(index.intValue());
		// Positions index seatInfoTotal.seatPicInfos in sorted order. In the checks below, a
		// neighbour is empty when its status is 0 and it is not chosen, and a status of 1 or being
		// chosen makes it a filled boundary. The first two branches read two positions to the
		// right, so the list must hold at least three seats.
		Integer pos = seatTable.getSeatPosition(index.intValue());
		boolean flag;
		if (pos.intValue() == 0) {
			SeatPicInfo seatR1 = seatInfoTotal.seatPicInfos.get(pos.intValue() + 1);
			SeatPicInfo seatR2 = seatInfoTotal.seatPicInfos.get(pos.intValue() + 2);
			// For the first seat: false when the right neighbour is empty, the one after it has
			// status 1, and the right neighbour is not at a row edge, since that neighbour would
			// be left alone.
			flag = seatR1.status == 0 && !containsSeat(seatR1, seats) && seatR2.status == 1 && !isAtRowEdge(pos.intValue() + 1) ? false
					: seatR1.status != 0 || containsSeat(seatR1, seats) || !containsSeat(seatR2, seats) || isAtRowEdge(pos.intValue() + 1);
		}
		else if (pos.intValue() == 1) {
			SeatPicInfo seatL1 = seatInfoTotal.seatPicInfos.get(pos.intValue() - 1);
			SeatPicInfo seatR1 = seatInfoTotal.seatPicInfos.get(pos.intValue() + 1);
			SeatPicInfo seatR2 = seatInfoTotal.seatPicInfos.get(pos.intValue() + 2);
			// For the second seat: false when both neighbours are empty inside the row; otherwise
			// the right side decides, as in the first-seat case.
			flag = seatL1.status == 0 && !containsSeat(seatL1, seats) && seatR1.status == 0 && !containsSeat(seatR1, seats) && !isAtRowEdge(pos.intValue())
					? false
					: seatR1.status != 0 || containsSeat(seatR1, seats) || seatR2.status != 1 && !containsSeat(seatR2, seats)
					|| isAtRowEdge(pos.intValue() + 1);
		}
		else if (pos.intValue() > 1 && pos.intValue() < seatInfoTotal.seatPicInfos.size() - 2) {
			SeatPicInfo seatL2 = seatInfoTotal.seatPicInfos.get(pos.intValue() - 2);
			SeatPicInfo seatL1 = seatInfoTotal.seatPicInfos.get(pos.intValue() - 1);
			SeatPicInfo seatR1 = seatInfoTotal.seatPicInfos.get(pos.intValue() + 1);
			SeatPicInfo seatR2 = seatInfoTotal.seatPicInfos.get(pos.intValue() + 2);
			// Right side: an empty right neighbour followed by a chosen seat, or followed by
			// status 1 while the left neighbour is also open, would leave a single gap. For
			// example, with 11 open, 12 chosen, 13 open and 14 at status 1, the answer is false.
			if (seatR1.status == 0 && !containsSeat(seatR1, seats) && (seatR2.status == 1 || containsSeat(seatR2, seats))
					&& !isAtRowEdge(pos.intValue() + 1)) {
				if (containsSeat(seatR2, seats)) {
					return false;
				}
				if (seatR2.status == 1 && seatL1.status == 0) {
					return false;
				}
			}
			// Left side mirrors the right: an empty left neighbour with a chosen seat beyond it,
			// and the right side closed, would strand that left seat.
			if (seatL1.status == 0 && !containsSeat(seatL1, seats) && (seatL2.status == 1 || containsSeat(seatL2, seats))
					&& !isAtRowEdge(pos.intValue() - 1) && !isAtRowEdge(pos.intValue()) && containsSeat(seatL2, seats)
					&& (seatR1.status == 1 || containsSeat(seatR1, seats))) {
				flag = false;
			}
			else {
				if (seatL1.status == 0 && !containsSeat(seatL1, seats) && seatR1.status == 0 && !containsSeat(seatR1, seats)
						&& !isAtRowEdge(pos.intValue() - 1) && !isAtRowEdge(pos.intValue() + 1)) {
					// Both neighbours empty with status 1 on both outer seats: with 10 at status
					// 1, 11 open, 12 chosen, 13 open and 14 at status 1, lone seats would remain
					// on both sides, so the answer is false.
					if (seatL2.status == 1 && seatR2.status == 1 && !isAtRowEdge(pos.intValue() - 1)
							&& !isAtRowEdge(pos.intValue() + 1)) {
						return false;
					}
					if (seatL2.status == 1 && !isAtRowEdge(pos.intValue() + 1) && !containsSeat(seatR1, seats) && !containsSeat(seatR2, seats)) {
						return false;
					}
				}
				// These three cases use isAtRowEdge so that gaps next to aisles or row breaks are
				// judged by the seats on the open side only.
				if (isAtRowEdge(pos.intValue() - 1) && !isAtRowEdge(pos.intValue() + 1) && !isAtRowEdge(pos.intValue())
						&& seatL1.status == 0 && !containsSeat(seatL1, seats) && seatR1.status == 0 && !containsSeat(seatR1, seats)) {
					flag = false;
				}
				else if (isAtRowEdge(pos.intValue() - 1) && seatR1.status == 0 && !containsSeat(seatR1, seats)
						&& (seatR2.status == 1 || containsSeat(seatR2, seats)) && isAtRowEdge(pos.intValue() + 1)) {
					flag = false;
				}
				else if (isAtRowEdge(pos.intValue() + 1) && seatL1.status == 0 && !containsSeat(seatL1, seats)
						&& (seatL2.status == 1 || containsSeat(seatL2, seats)) && !isAtRowEdge(pos.intValue() - 2) && containsSeat(seatL2, seats)
						&& !isAtRowEdge(pos.intValue())) {
					flag = false;
				}
				else {
					if (isAtRowEdge(pos.intValue() + 1) && seatR1.status == 0 && !containsSeat(seatR1, seats) && !isAtRowEdge(pos.intValue())) {
						if (seatL1.status == 0 && !containsSeat(seatL1, seats) && !isAtRowEdge(pos.intValue() - 1)
								&& !isAtRowEdge(pos.intValue())) {
							return false;
						}
						if (containsSeat(seatL1, seats) && seatL2.status == 0 && !containsSeat(seatL2, seats) && !isAtRowEdge(pos.intValue() - 1)) {
							return false;
						}
					}
					// Reached when none of the rules fire; for instance, choosing the middle of
					// five open seats in one unbroken row passes.
					flag = true;
				}
			}
		}
		else if (pos.intValue() == seatInfoTotal.seatPicInfos.size() - 2) {
			SeatPicInfo seatR1 = seatInfoTotal.seatPicInfos.get(pos.intValue() + 1);
			SeatPicInfo seatL1 = seatInfoTotal.seatPicInfos.get(pos.intValue() - 1);
			SeatPicInfo seatL2 = seatInfoTotal.seatPicInfos.get(pos.intValue() - 2);
			// Second-to-last seat: false when the left neighbour is empty with a filled seat
			// beyond it, either at a row edge or while the right neighbour is also empty;
			// otherwise the right neighbour must be filled or the seat must sit at an edge.
			flag = seatL1.status == 0 && !containsSeat(seatL1, seats) && (seatL2.status == 1 || containsSeat(seatL2, seats))
					&& isAtRowEdge(pos.intValue() - 1) ? false
					: seatL1.status == 0 && !containsSeat(seatL1, seats) && (seatL2.status == 1 || containsSeat(seatL2, seats)) && seatR1.status == 0
					&& !containsSeat(seatR1, seats) && !isAtRowEdge(pos.intValue()) ? false
					: isAtRowEdge(pos.intValue()) || seatR1.status != 0 || containsSeat(seatR1, seats);
		}
		else if (pos.intValue() == seatInfoTotal.seatPicInfos.size() - 1) { // 最后一个
			SeatPicInfo seatL1 = seatInfoTotal.seatPicInfos.get(pos.intValue() - 1);
			SeatPicInfo seatL2 = seatInfoTotal.seatPicInfos.get(pos.intValue() - 2);
			// Last seat: false only when the left neighbour is empty, the seat before it is filled
			// (status 1 or chosen), and the last seat is not at an edge.
			flag = seatL1.status != 0 || containsSeat(seatL1, seats) || seatL2.status != 1 && !containsSeat(seatL2, seats) || isAtRowEdge(pos.intValue());
		}
		else {
			flag = true;
		}
		return flag;
	}

	// 该位置在列表两端、排的边界，或与相邻座位之间有间隔时返回true
	private boolean isAtRowEdge(int pos) {
		SeatPicInfo seatPicInfo = seatInfoTotal.seatPicInfos.get(pos);
		// For example, with columns 4, 5 and 7 in one row, the seat in column 5 returns true
		// because 7 - 5 = 2 leaves an aisle; the first and last list positions are always true.
		return pos != 0 && pos != seatInfoTotal.seatPicInfos.size() - 1
				? seatInfoTotal.seatPicInfos.get(pos - 1).rowIndex == seatPicInfo.rowIndex
				&& seatInfoTotal.seatPicInfos.get(pos + 1).rowIndex == seatPicInfo.rowIndex
				? seatPicInfo.columnIndex - seatInfoTotal.seatPicInfos.get(pos - 1).columnIndex > 1
				|| seatInfoTotal.seatPicInfos.get(pos + 1).columnIndex - seatPicInfo.columnIndex > 1 : true : true;
	}

	private boolean containsSeat(SeatPicInfo targetSeat, ArrayList<SeatPicInfo> seats) {
		boolean flag = false;
		for (int i = 0; i < seats.size(); i++) {
			// Seats are matched by row and column, not by object identity, so copies from a fresh
			// reply still match.
			if (seats.get(i).rowIndex == targetSeat.rowIndex && seats.get(i).columnIndex == targetSeat.columnIndex) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 is the preview screen. A null intent makes getBooleanExtra throw, which
		// the catch turns into false.
		if (requestCode == 1) {
			try {
				priceChanged = intent.getBooleanExtra("priceChange", false);
			}
			catch (Exception e) {
				priceChanged = false;
			}

			buyButton.setBackgroundResource(R.drawable.selector_shape_movie_seat_buy_bg);
			// Preview results: 1 reloads the seats; 2 and 4 close this screen; 3 switches to the
			// channel it returns; 5 only marks the result changed; 6 marks it changed and closes.
			if (resultCode == 1) {
				reloadSeats();
			}
			else if (resultCode == 2) {
				finish();
			}
			else if (resultCode == 3) {
				checkLogin = true;
				channelIndex = intent.getIntExtra("index", 0);
				MoviePlayInfo moviePlayInfo = (MoviePlayInfo) intent.getSerializableExtra("moviePlayInfo");
				if (moviePlayInfo != null) {
					// The returned channel list replaces the current one first, so the lookups
					// through the local and the field copy read the same entries.
					this.moviePlayInfo.diffChannelses = moviePlayInfo.diffChannelses;
					extId = moviePlayInfo.diffChannelses.get(channelIndex).extid;
					playId = moviePlayInfo.diffChannelses.get(channelIndex).playid;
					channelType = moviePlayInfo.diffChannelses.get(channelIndex).typeid;
					try {
						if (channelType == 9) {
							if (TextUtils.isEmpty(this.moviePlayInfo.diffChannelses.get(channelIndex).maxPrice)) {
								maxUnitPrice = Float.parseFloat(this.moviePlayInfo.diffChannelses.get(channelIndex).price);
							}
							else {
								maxUnitPrice = Float.parseFloat(this.moviePlayInfo.diffChannelses.get(channelIndex).maxPrice);
							}

							unitPrice = Float.parseFloat(this.moviePlayInfo.diffChannelses.get(channelIndex).price);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					channelTypeCode = moviePlayInfo.diffChannelses.get(channelIndex).type;
					seatTable.setType(channelTypeCode);
					seatTable.setChanneName(this.moviePlayInfo.diffChannelses.get(channelIndex).typeName);
					channelNameView.setText(this.moviePlayInfo.diffChannelses.get(channelIndex).typeName);
					if (channelIcon != null) {
						channelIcon.getViewTreeObserver().addOnPreDrawListener(new SeatIconResizer(this));
						ImageLoaderUtils.loadImage(ThirdMovieSelectSeatActivity.this, this.moviePlayInfo.diffChannelses.get(channelIndex).icon, channelIcon);
					}
					ToastUtils.showToast("您成功切换到" + moviePlayInfo.diffChannelses.get(channelIndex).typeName + "");
					reloadSeatsForPlay(moviePlayInfo);
				}
			}
			else if (resultCode == 4) {
				finish();
			}
			else if (resultCode == 5) {
				setResult(resultChanged);
			}
			else if (resultCode == 6) {
				setResult(resultChanged);
				finish();
			}
		}
		else if (requestCode == 2) {
			// Request code 2 is the confirm-order screen; clearing firstLoad keeps the
			// unpaid-order dialog from showing again.
			try {
				priceChanged = intent.getBooleanExtra("priceChange", false);
			}
			catch (Exception e) {
				priceChanged = false;
			}
			this.firstLoad = false;
			// Result 3 and 1000 close this screen, 2 switches channel, and 1001 is passed on to
			// the caller. Anything else re-enables the buy button and reloads the seats, since
			// they may have changed while ordering.
			if (resultCode == 3) {
				finish();
			}
			else if (resultCode == 2) {
				checkLogin = true;
				this.channelIndex = intent.getIntExtra("index", 0);
				MoviePlayInfo moviePlayInfo = (MoviePlayInfo) intent.getSerializableExtra("moviePlayInfo");
				if (moviePlayInfo != null) {
					this.moviePlayInfo.diffChannelses = moviePlayInfo.diffChannelses;
					channelType = moviePlayInfo.diffChannelses.get(channelIndex).typeid;
					try {
						if (channelType == 9) {
							if (TextUtils.isEmpty(this.moviePlayInfo.diffChannelses.get(channelIndex).maxPrice)) {
								maxUnitPrice = Float.parseFloat(this.moviePlayInfo.diffChannelses.get(channelIndex).price);
							}
							else {
								maxUnitPrice = Float.parseFloat(this.moviePlayInfo.diffChannelses.get(channelIndex).maxPrice);
							}

							unitPrice = Float.parseFloat(this.moviePlayInfo.diffChannelses.get(channelIndex).price);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					this.extId = moviePlayInfo.diffChannelses.get(channelIndex).extid;
					this.playId = moviePlayInfo.diffChannelses.get(channelIndex).playid;
					this.channelTypeCode = moviePlayInfo.diffChannelses.get(channelIndex).type;
					seatTable.setType(channelTypeCode);
					seatTable.setChanneName(this.moviePlayInfo.diffChannelses.get(channelIndex).typeName);
					channelNameView.setText(this.moviePlayInfo.diffChannelses.get(channelIndex).typeName);
					if (channelIcon != null) {
						channelIcon.getViewTreeObserver().addOnPreDrawListener(new SeatIconLayoutUpdater(this));
						ImageLoaderUtils.loadImage(ThirdMovieSelectSeatActivity.this, this.moviePlayInfo.diffChannelses.get(channelIndex).icon, channelIcon);
					}
					ToastUtils.showToast("您成功切换到" + moviePlayInfo.diffChannelses.get(channelIndex).typeName + "");
					reloadSeatsForPlay(moviePlayInfo);
				}
				buyButton.setBackgroundResource(R.drawable.selector_shape_movie_seat_buy_bg);
				buyButton.setClickable(true);
			}
			else if (resultCode == 1000) {
				finish();
			}
			else if (resultCode == 1001) {
				setResult(1001);
				finish();
			}
			else {
				buyButton.setBackgroundResource(R.drawable.selector_shape_movie_seat_buy_bg);
				buyButton.setClickable(true);
				reloadSeats();
			}
		}
		else if (requestCode == 3) {
			// Request code 3 is ThirdLoginActivity. Result 1 (success) goes straight to the
			// preview, 2 only dismisses the dialog, and any other result shows a toast and
			// dismisses it.
			if (resultCode == 1) {
				ToastUtils.showToast("");
				if (thirdLoginDialog != null) {
					thirdLoginDialog.dismiss();
				}
				openOrderPreview("");
			}
			else if (resultCode == 2) {
				if (thirdLoginDialog != null) {
					thirdLoginDialog.dismiss();
				}
			}
			else {
				ToastUtils.showToast("");
				if (thirdLoginDialog != null) {
					thirdLoginDialog.dismiss();
				}
			}
		}
	}

	final void reloadSeats() {
		// Clears the seat data first, because the seat-map handler only appends new row and column
		// values and would keep the old maxima otherwise. The try swallows failures such as having
		// no reply yet.
		this.firstLoad = false;
		showProgressDialog(getString(R.string.wait_loading));
		try {
			rowIndexes.clear();
			columnIndexes.clear();
			selectedSeats.clear();
			seatInfoTotal.seatPicInfos.clear();
			hidePriceBar();
			selectedMoneyView.setText("0");
			seatTable.clearSelected();
			seatTable.setNeedRefreshSeat(true);
		}
		catch (Exception e) {
		}
		RequestHelper.request(this, 133, handler, buildRequestParams(2, null));
	}

	private void reloadSeatsForPlay(MoviePlayInfo moviePlayInfo) {
		this.firstLoad = false;
		showProgressDialog(getString(R.string.wait_loading));
		try {
			rowIndexes.clear();
			columnIndexes.clear();
			selectedSeats.clear();
			seatInfoTotal.seatPicInfos.clear();
			hidePriceBar();
			selectedMoneyView.setText("0");
			seatTable.clearSelected();
			seatTable.setNeedRefreshSeat(true);
		}
		catch (Exception e) {
		}
		// Same reset as reloadSeats, but the request is built from the given play info (type 5).
		RequestHelper.request(this, 133, handler, buildRequestParams(5, moviePlayInfo));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void openNewLightPlayer() {
		// Channel type 9 has no fallback page. For other channels this screen is replaced by
		// NewLightAppPlayer showing skipUrl.
		if (moviePlayInfo.diffChannelses.get(channelIndex).typeid != 9) {
			Intent intent = new Intent(ThirdMovieSelectSeatActivity.this, NewLightAppPlayer.class);
			intent.putExtra("url", skipUrl);
			intent.putExtra("text", "");
			intent.putExtra("movieid", moviePlayInfo.movieId);
			intent.putExtra("cinemaid", moviePlayInfo.cinemaId);
			intent.putExtra("cityid", cityId);
			intent.putExtra("typeid", channelType);
			intent.putExtra("typeName", moviePlayInfo.diffChannelses.get(channelIndex).typeName + "");
			startActivity(intent);
			finish();
		}
	}

	private void reportSeatFailure() {
		// For example, the first failure only raises retryCount from 0 to 1 and leaves the retry
		// panel up. The second failure logs a "fail" event and opens the fallback page.
		if (retryCount >= 1) {
			HashMap<String, String> eventValue = new HashMap<String, String>();
			eventValue.put("channel", "" + channelType);
			eventValue.put("type", "fail");
			TCAgent.onEvent(this, "SelectSeat", "", eventValue);
			MobclickAgent.onEvent(this, "SelectSeat", eventValue);
			openNewLightPlayer();
		}
		else {
			retryCount++;
		}
	}

	private String findExtUrl() {
		String extidurl = null;
		// Stripping spaces changes the cinemaName field itself for every later use.
		cinemaName = cinemaName.replaceAll(" ", "");
		if (cinemaName.indexOf("") != -1) {
			// When the name test passes, the channel's extidurl is used. If it is empty or the
			// text "null", the extid of the first channel with typeid 3 is used instead, and in
			// every other case the result is null.
			extidurl = moviePlayInfo.diffChannelses.get(channelIndex).extidurl;
			if (TextUtils.isEmpty(extidurl) || "null".equals(extidurl)) {
				for (int i = 0; i < moviePlayInfo.diffChannelses.size(); i++) {
					if (moviePlayInfo.diffChannelses.get(i).typeid == 3) {
						return moviePlayInfo.diffChannelses.get(i).extid;
					}
				}
			}
		}
		return extidurl;
	}

	public void showNewLightLoginDialog() {
		String phoneValue = PreferenceUtils.getString("piao_fan_buy_ticket_phone", "");
		String formatPhoneValue;
		if (!TextUtils.isEmpty(phoneValue)) {
			formatPhoneValue = formatPhone(phoneValue);
		}
		else {
			formatPhoneValue = "";
		}
		// Built once and reused; each call pre-fills the saved buy phone, formatted by formatPhone
		// when present.
		if (loginDialog == null) {
			loginDialog = new Dialog(this, R.style.alertDialog);
			loginDialog.show();
			loginDialog.setCanceledOnTouchOutside(true);

			Display display = getWindowManager().getDefaultDisplay();
			Window window = loginDialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = display.getWidth();
			window.setAttributes(layoutParams);
			loginDialog.setContentView(R.layout.dialog_new_light_show_login);
			ImageView channelImageView = (ImageView) loginDialog.findViewById(R.id.channel_icon_rl_new_light);
			channelImageView.getViewTreeObserver().addOnPreDrawListener(new ImageViewSizeUpdater(this, channelImageView));
			ImageLoaderUtils.loadImage(ThirdMovieSelectSeatActivity.this, moviePlayInfo.diffChannelses.get(channelIndex).icon, channelImageView);
			((TextView) loginDialog.findViewById(R.id.piao_fer_login_dialog_title_view))
					.setText("" + moviePlayInfo.diffChannelses.get(channelIndex).typeName + "");

			TextView login = (TextView) loginDialog.findViewById(R.id.btn_login_new_light);
			sendCaptchaButton = (TextView) loginDialog.findViewById(R.id.btn_send_captcha_new_light);
			captchaEditText = (EditText) loginDialog.findViewById(R.id.et_phone_captcha_new_light);
			phoneEditText = (EditText) loginDialog.findViewById(R.id.et_phone_new_light);
			RelativeLayout clearCaptcha = (RelativeLayout) loginDialog.findViewById(R.id.btn_clear_all_captch_new_light_login_dialog);
			clearCaptcha.setOnClickListener(new ClearAndHideListener(this, clearCaptcha));
			captchaEditText.addTextChangedListener(new ClearVisibilityWatcher(captchaEditText, clearCaptcha));
			clearPhoneButton = (RelativeLayout) loginDialog.findViewById(R.id.btn_clear_all_new_light_login_dialog);
			clearPhoneButton.setOnClickListener(new ClearInputHideListener(this));
			if (!TextUtils.isEmpty(formatPhoneValue)) {
				phoneEditText.setText(formatPhoneValue);
				clearPhoneButton.setVisibility(View.VISIBLE);
			}
			phoneEditText.addTextChangedListener(new ClearButtonWatcher(phoneEditText, clearPhoneButton));
			login.setOnClickListener(this);
			sendCaptchaButton.setOnClickListener(this);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialogWindowAnim2);
		}
		else {
			if (!TextUtils.isEmpty(formatPhoneValue)) {
				phoneEditText.setText(formatPhoneValue);
				clearPhoneButton.setVisibility(View.VISIBLE);
			}
			loginDialog.show();
		}
		Timer timer = new Timer();
		// ToggleKeyboardTask receives the timer and runs 130 ms later on the Timer's own thread.
		timer.schedule(new ToggleKeyboardTask(this, timer), 130L);
	}

	public void showThirdLoginDialog() {
		// Each channel keeps its own saved account, so channel type 4 reads the key
		// third_account4.
		String phoneValue = PreferenceUtils.getString("third_account" + channelType, "");
		String formatPhoneValue;
		if (!TextUtils.isEmpty(phoneValue)) {
			formatPhoneValue = formatPhone(phoneValue);
		}
		else {
			formatPhoneValue = "";
		}
		// Unlike the other dialogs, this one is rebuilt on every call, and the fields for its
		// edits and buttons are rebound to the new views.
		thirdLoginDialog = new Dialog(this, R.style.alertDialog);
		thirdLoginDialog.show();
		thirdLoginDialog.setCanceledOnTouchOutside(true);
		thirdLoginDialog.setOnDismissListener(new DialogDismissListener(this));

		Display display = getWindowManager().getDefaultDisplay();
		Window window = thirdLoginDialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = display.getWidth();
		window.setAttributes(layoutParams);
		thirdLoginDialog.setContentView(R.layout.dialog_new_light_show_third_login);
		RelativeLayout channelImageView = (RelativeLayout) thirdLoginDialog.findViewById(R.id.channel_icon_rl_new_light_third);
		RoundedImageView roundedImageView = new RoundedImageView(this);
		roundedImageView.setCornerRadius(4.0F);
		ImageLoaderUtils.loadImage(ThirdMovieSelectSeatActivity.this, moviePlayInfo.diffChannelses.get(channelIndex).icon, roundedImageView);
		channelImageView.addView(roundedImageView);
		TextView titleView = (TextView) thirdLoginDialog.findViewById(R.id.title_third_login_dialog);
		TextView login = (TextView) thirdLoginDialog.findViewById(R.id.btn_login_new_light_third);
		thirdSendCaptchaButton = (TextView) thirdLoginDialog.findViewById(R.id.btn_send_captcha_new_light_third);
		thirdCaptchaEdit = (EditText) thirdLoginDialog.findViewById(R.id.et_phone_captcha_new_light_third);
		thirdCaptchaEdit.setHint("" + moviePlayInfo.diffChannelses.get(channelIndex).typeName + "");
		thirdPhoneEdit = (EditText) thirdLoginDialog.findViewById(R.id.et_phone_new_light_third);
		RelativeLayout clearCaptcha = (RelativeLayout) thirdLoginDialog.findViewById(R.id.btn_clear_all_captch_new_light_login_dialog_third);
		clearCaptcha.setOnClickListener(new ClearTextHideListener(this, clearCaptcha));
		thirdCaptchaEdit.addTextChangedListener(new ClearVisibilityWatcher(thirdCaptchaEdit, clearCaptcha));
		clearThirdPhone = (RelativeLayout) thirdLoginDialog.findViewById(R.id.btn_clear_all_new_light_login_dialog_third);
		clearThirdPhone.setOnClickListener(new ClearSearchHideListener(this));
		if (!TextUtils.isEmpty(formatPhoneValue)) {
			thirdPhoneEdit.setText(formatPhoneValue);
			clearThirdPhone.setVisibility(View.VISIBLE);
		}

		// 图形验证码
		captchaContent = (RelativeLayout) thirdLoginDialog.findViewById(R.id.image_captch_content_new_light_third);
		imageCaptchaEdit = (EditText) thirdLoginDialog.findViewById(R.id.et_image_captch_new_light_third);
		captchaImage = (ImageView) thirdLoginDialog.findViewById(R.id.iv_image_captch_new_light_third);
		captchaImage.setOnClickListener(this);
		ClearButtonWatcher clearButtonWatcher = new ClearButtonWatcher(thirdPhoneEdit, clearThirdPhone);
		thirdPhoneEdit.addTextChangedListener(clearButtonWatcher);
		// Channel type 7 shows the image-captcha row and loads the channel login page, whose
		// finished load drives the next step in SelectSeatWebViewClient.
		if (channelType == 7) {
			captchaContent.setVisibility(View.VISIBLE);
			RelativeLayout clearImageCaptchaButton = (RelativeLayout) thirdLoginDialog.findViewById(R.id.image_captch_clear_btn);
			imageCaptchaEdit.addTextChangedListener(new ClearVisibilityWatcher(imageCaptchaEdit, clearImageCaptchaButton));
			clearImageCaptchaButton.setOnClickListener(new ClearOnlyListener(this, clearImageCaptchaButton));
			if (webView != null) {
				ApiConfig apiConfig = ChannelCache.getChannel(channelType);
				webView.loadUrl(apiConfig.loginUrl);
			}
		}
		else if (channelType == 1) {
			titleView.setText("");
			if (webView != null) {
				ApiConfig apiConfig = ChannelCache.getChannel(channelType);
				webView.loadUrl(apiConfig.loginUrl);
			}
			thirdPhoneEdit.removeTextChangedListener(clearButtonWatcher);
			thirdPhoneEdit.addTextChangedListener(new ClearVisibilityWatcher(thirdPhoneEdit, clearThirdPhone));
			thirdPhoneEdit.setHint("淘宝账号（手机号/邮箱/会员名）");
			thirdPhoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			thirdCaptchaEdit.setHint("");
			thirdCaptchaEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			thirdCaptchaEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			thirdSendCaptchaButton.setVisibility(View.GONE);
		}
		else {
			captchaContent.setVisibility(View.GONE);
		}

		// Runs after the per-channel branches, so this title replaces the one set for channel type
		// 1.
		titleView.setText("" + moviePlayInfo.diffChannelses.get(channelIndex).typeName + "");
		login.setOnClickListener(this);
		thirdSendCaptchaButton.setOnClickListener(this);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogWindowAnim2);

		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask2(this, timer), 130L);
	}

	private void handleLoginResult(Message msg) {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		UserInfo userInfo = (UserInfo) msg.obj;
		// On success the profile fields are kept in preferences, the user becomes
		// MyApplication.currentUser, and push messages are aliased to the user's uid before
		// RESULT_OK is set.
		if (userInfo.error.equals("0")) {
			PreferenceUtils.setString("userHobby", userInfo.hobby);
			PreferenceUtils.setString("hobbySing", userInfo.hobbySign);
			PreferenceUtils.setString("userHeadPic", userInfo.headurl);
			PreferenceUtils.setString("userId", userInfo.userid);
			PreferenceUtils.setString("userCity", userInfo.usecity);
			PreferenceUtils.setString("userBirthday", userInfo.birthday);
			PreferenceUtils.setString("userNick", userInfo.nickname2);
			PreferenceUtils.setString("", userInfo.sex);
			UserSessionUtils.saveUser(userInfo);
			MyApplication.currentUser = userInfo;
			MyApplication.saveUserInfo();
			PushAgent mPushAgent = PushAgent.getInstance(this);
			mPushAgent.setAlias(MyApplication.currentUser.uid, "alias_type_uid");
			mPushAgent.setExclusiveAlias(MyApplication.currentUser.uid, "alias_type_uid");
			mPushAgent.enable();
			setResult(RESULT_OK);
		}
		else {
			ToastUtils.showToast("");
		}
	}

	public void updatePriceDisplay() {
		DecimalFormat df;
		try {
			df = new DecimalFormat("0.00");
			if (channelType == 9) {
				// Becomes true if any selected seat has a positive loveFlag; an empty selection
				// leaves the previous value.
				for (SeatPicInfo item : selectedSeats) {
					if (item.loveFlag > 0) {
						loveSeatSelected = true;
						break;
					}
					loveSeatSelected = false;
				}
				int d;
				if (!loveSeatSelected) {
					d = discountSeatCount;
				}
				else {
					d = loverDiscount;
				}
				// Tiered price: the first d seats at unitPrice and the rest at maxUnitPrice. With
				// unitPrice 30, maxUnitPrice 40, d = 2 and three seats, the total is 40 * 1 + 2 *
				// 30 = 100, shown as "100.00".
				if (selectedSeats.size() <= d) {
					if (moviePlayInfo.diffChannelses.get(channelIndex).serviceCost > 0) {
						Float item = unitPrice * selectedSeats.size();
						totalPrice = df.format(item);
						selectedMoneyView.setText(df.format(item));
						priceFormula = "" + unitPrice + "" + selectedSeats.size();
						singleMoneyView.setText(priceFormula);
						voucherPriceView.setVisibility(View.VISIBLE);
						voucherPriceView.setText("" + moviePlayInfo.diffChannelses.get(channelIndex).serviceCost);
					}
					else {
						Float item = unitPrice * selectedSeats.size();
						totalPrice = df.format(item);
						selectedMoneyView.setText(df.format(item));
						priceFormula = "" + unitPrice + "" + selectedSeats.size();
						singleMoneyView.setText(priceFormula);
						voucherPriceView.setVisibility(View.GONE);
					}
				}
				else if (moviePlayInfo.diffChannelses.get(channelIndex).serviceCost > 0) {
					Float item = maxUnitPrice * (selectedSeats.size() - d) + d * unitPrice;
					totalPrice = df.format(item);
					selectedMoneyView.setText(df.format(item));
					priceFormula = "" + unitPrice + "" + d + "+" + maxUnitPrice + "" + (selectedSeats.size() - d);
					singleMoneyView.setText(priceFormula);
					voucherPriceView.setVisibility(View.VISIBLE);
					voucherPriceView.setText("" + moviePlayInfo.diffChannelses.get(channelIndex).serviceCost);
				}
				else {
					Float item = maxUnitPrice * (selectedSeats.size() - d) + d * unitPrice;
					totalPrice = df.format(item);
					selectedMoneyView.setText(df.format(item));
					priceFormula = "(" + unitPrice + "" + d + "+" + maxUnitPrice + "" + (selectedSeats.size() - d) + ")";
					singleMoneyView.setText(priceFormula);
					voucherPriceView.setVisibility(View.GONE);
				}
				// With no discounted seats, every seat is charged maxUnitPrice, replacing the
				// total worked out above.
				if (d == 0) {
					if (moviePlayInfo.diffChannelses.get(channelIndex).serviceCost > 0) {
						Float item = maxUnitPrice * selectedSeats.size();
						totalPrice = df.format(item);
						selectedMoneyView.setText(df.format(item));
						priceFormula = "" + maxUnitPrice + "" + selectedSeats.size();
						voucherPriceView.setVisibility(View.VISIBLE);
						voucherPriceView.setText("" + moviePlayInfo.diffChannelses.get(channelIndex).serviceCost);
					}
					else {
						Float item = maxUnitPrice * selectedSeats.size();
						totalPrice = df.format(item);
						selectedMoneyView.setText(df.format(item));
						priceFormula = "" + maxUnitPrice + "" + selectedSeats.size();
						voucherPriceView.setVisibility(View.GONE);
					}
				}
				// When seatprice is "1", a flat unitPrice per seat overrides both earlier results,
				// and a positive serviceCost is added to the total: three seats at 30 plus a
				// service cost of 2 give 92.00.
				if (seatRule.seatprice.equals("1")) {
					if (moviePlayInfo.diffChannelses.get(channelIndex).serviceCost > 0) {
						float priceUnit = unitPrice;
						float priceTotal = selectedSeats.size() * priceUnit;
						Float item = moviePlayInfo.diffChannelses.get(channelIndex).serviceCost + priceTotal;
						totalPrice = df.format(item);
						selectedMoneyView.setText(df.format(item));
						priceFormula = "" + unitPrice + "" + selectedSeats.size();
						singleMoneyView.setText(priceFormula);
						voucherPriceView.setVisibility(View.VISIBLE);
						voucherPriceView.setText("" + moviePlayInfo.diffChannelses.get(channelIndex).serviceCost);
						return;
					}
					Float item = unitPrice * selectedSeats.size();
					totalPrice = df.format(item);
					selectedMoneyView.setText(df.format(item));
					priceFormula = "" + unitPrice + "" + selectedSeats.size();
					singleMoneyView.setText(priceFormula);
					voucherPriceView.setVisibility(View.GONE);
				}
				return;
			}
		}
		catch (Exception e) {
			// A null seatRule or any other failure on this path is logged and ends the update,
			// leaving the earlier text.
			e.printStackTrace();
			return;
		}
		try {
			float price1 = Float.parseFloat(moviePlayInfo.diffChannelses.get(channelIndex).price);
			String preferentialPrice = moviePlayInfo.diffChannelses.get(channelIndex).preferentialPrice;
			float price2 = TextUtils.isEmpty(preferentialPrice) ? 0.0F : Float.parseFloat(preferentialPrice);
			// Other channels charge price minus preferentialPrice per seat; price "35",
			// preferential "5" and two seats give 60.00, with 10.00 shown as the voucher amount.
			float item = selectedSeats.size() * price1 - selectedSeats.size() * price2;
			totalPrice = df.format(item);
			selectedMoneyView.setText(df.format(item));
			singleMoneyView.setText("" + moviePlayInfo.diffChannelses.get(channelIndex).price + "" + selectedSeats.size());
			if (price2 > 0.0F) {
				voucherPriceView.setVisibility(View.VISIBLE);
				voucherPriceView.setText("" + df.format(price2 * selectedSeats.size()));
			}
			else {
				voucherPriceView.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
		}
	}

	public void checkSingleSeatGap() {
		// Only the first chosen seat is checked on its own. If it alone would leave a lone gap, it
		// is moved to the end, which changes the order of names and ids sent with the order.
		SeatPicInfo firstSeat = selectedSeats.get(0);
		int index = seatTable.getSeatIndex(firstSeat.rowIndex, firstSeat.columnIndex);
		ArrayList<Integer> indexs = new ArrayList<Integer>();
		indexs.add(Integer.valueOf(index));
		ArrayList<SeatPicInfo> seats = new ArrayList<SeatPicInfo>();
		seats.add(selectedSeats.get(0));
		if (checkSeatLayout(indexs, seats) == 0) {
			rotateSeatList(selectedSeats);
		}
	}

	public void rotateSeatList(ArrayList<SeatPicInfo> seats) {
		// Moves the head of the list to the tail, so [A, B, C] becomes [B, C, A]; an empty list
		// throws.
		SeatPicInfo seat = seats.get(0);
		seats.remove(0);
		seats.add(seat);
	}

	public void showUnpayDialog() {
		// Built once; touching outside does not close it. Its buttons go to
		// OpenConfirmOrderListener and DismissAndDispatchListener, and the buy button is
		// re-enabled whenever it is shown.
		if (unpayDialog == null) {
			unpayDialog = new AlertDialog.Builder(this, R.style.dialog).create();
			unpayDialog.show();
			unpayDialog.setCanceledOnTouchOutside(false);
			unpayDialog.setContentView(R.layout.dialog_order_delete);
			unpayMessage = (TextView) unpayDialog.findViewById(R.id.dalog_location_choose_content);
			unpayCancelButton = (Button) unpayDialog.findViewById(R.id.order_delete_dialog_cancel_btn);
			unpaySureButton = (Button) unpayDialog.findViewById(R.id.order_delete_dialog_sure_btn);
			unpayMessage.setText("您还有一笔未付款订单,\n是否立即付款");
			unpaySureButton.setText("");
			unpaySureButton.setOnClickListener(new OpenConfirmOrderListener(this));
			unpayCancelButton.setText("");
			unpayCancelButton.setOnClickListener(new DismissAndDispatchListener(this));
		}
		unpayDialog.show();
		buyButton.setClickable(true);
		buyButton.setBackgroundResource(R.drawable.selector_shape_movie_seat_buy_bg);
	}

	@Override
	public void finish() {
		// A price change overrides any result set earlier, so the caller always sees resultChanged
		// in that case.
		if (priceChanged) {
			setResult(resultChanged);
		}
		super.finish();
	}

	public void openOrderPreview(String enaiUrl) {
		Intent orderIntent = new Intent(ThirdMovieSelectSeatActivity.this, ThirdTicketOrderPreviewActivity.class);
		OrderContext order = new OrderContext();
		order.movieName = movieName;
		order.cinemaName = cinemaName;
		order.channel = LoginParams.create(channelType,
				moviePlayInfo.diffChannelses.get(channelIndex).typeName, moviePlayInfo.diffChannelses.get(channelIndex).icon,
				moviePlayInfo.diffChannelses.get(channelIndex).subTypeName, moviePlayInfo.diffChannelses.get(channelIndex).subIconUrl);
		// The clone is a shallow copy: later changes to selectedSeats do not alter the order's
		// list, but both lists share the same SeatPicInfo objects.
		order.seats.addAll((ArrayList<SeatPicInfo>) selectedSeats.clone());
		order.playTime = moviePlayInfo.playTime;
		order.endTime = moviePlayInfo.endTime;
		order.showDate = showDate;
		order.hallType = moviePlayInfo.hallType;
		order.cityId = cityId;
		order.cinemaId = moviePlayInfo.cinemaId;
		order.movieId = moviePlayInfo.movieId;
		order.playId = this.playId;
		// The play id is copied into showId, scheduleId and sessionNo (and showTime below), and
		// the movie id into filmId and itemId.
		order.showId = order.scheduleId = order.sessionNo = this.playId;
		order.filmId = order.itemId = moviePlayInfo.movieId;
		order.cinemaCode = moviePlayInfo.cinemaId;
		order.extId = this.extId;
		order.extStr = moviePlayInfo.diffChannelses.get(channelIndex).extstr;
		order.price = ViewUtils.parseFloatOrZero(moviePlayInfo.diffChannelses.get(channelIndex).price);
		order.maxPrice = ViewUtils.parseFloatOrZero(moviePlayInfo.diffChannelses.get(channelIndex).maxPrice);
		order.thirdlyMovieId = moviePlayInfo.diffChannelses.get(channelIndex).thirdlymovieid;
		order.hallName = moviePlayInfo.hallName;
		// Called after the seats are copied so seatNames matches order.seats.
		buildSeatStrings();
		order.seatNames = seatNames;
		order.seatCount = selectedSeats.size();
		order.skipUrl = skipUrl;
		order.wanda = wandaFlag;
		order.maxText = moviePlayInfo.diffChannelses.get(channelIndex).maxText;
		order.seatText = seatText;
		order.currentDay = currentDay;
		order.dayHuman = dayHuman;
		order.showTime = this.playId;
		order.extUrl = findExtUrl();

		if (!TextUtils.isEmpty(moviePlayInfo.diffChannelses.get(channelIndex).preferentialPrice)) {
			// Float.valueOf throws if a non-empty preferentialPrice is not a number.
			order.preferentialPrice = Float.valueOf(moviePlayInfo.diffChannelses.get(channelIndex).preferentialPrice);
		}

		orderIntent.putExtra("orderpreview", order);
		orderIntent.putExtra("moviePlayInfo", moviePlayInfo);
		orderIntent.putExtra("checkLogin", checkLogin);
		if (channelType == 5) {
			// The URL from reply 152 is forwarded only for channel type 5. The preview answers
			// with request code 1.
			orderIntent.putExtra("enaiUrl", enaiUrl);
		}
		startActivityForResult(orderIntent, 1);
	}

	void reportFastBind(boolean success) {
		HashMap<String, String> eventValues = new HashMap<String, String>();
		eventValues.put("channel", moviePlayInfo.diffChannelses.get(channelIndex).typeName);
		// Records whether the in-dialog login for the current channel succeeded, in both analytics
		// services.
		eventValues.put("result", success ? "小窗登录成功" : "小窗登录失败");
		MobclickAgent.onEvent(this, "thirdFastBindAccount", eventValues);
		TCAgent.onEvent(this, "thirdFastBindAccount", "", eventValues);
	}

	public boolean containsMatch(String text) {
		// find() accepts a match anywhere in text; the pattern is compiled again on every call.
		return Pattern.compile("").matcher(text).find();
	}

	public void showChangeChannelDialog(Context context) {
		// A new dialog is created on each call, and the view fields it sets are the ones case 195
		// fills in later.
		changeChannelDialog = new Dialog(context, R.style.alertDialog);
		changeChannelDialog.show();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Window window = changeChannelDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = display.getWidth();
		changeChannelDialog.getWindow().setAttributes(params);
		changeChannelDialog.setContentView(R.layout.dialog_change_channel_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogWindowAnim2);

		startTimeView = (TextView) changeChannelDialog.findViewById(R.id.change_channel_dialog_start_time_view);
		endTimeView = (TextView) changeChannelDialog.findViewById(R.id.change_channel_dialog_end_time_view);
		hallTypeView = (TextView) changeChannelDialog.findViewById(R.id.change_channel_dialog_hall_type);
		hallNameView = (TextView) changeChannelDialog.findViewById(R.id.change_channel_dialog_hall_name);
		channelNameDialogView = (TextView) changeChannelDialog.findViewById(R.id.change_channel_dialog_channel_name);
		priceView = (TextView) changeChannelDialog.findViewById(R.id.change_channel_dialog_price);
		originalPriceView = (TextView) changeChannelDialog.findViewById(R.id.change_channel_dialog_orginal_price);
		changeChannelLoading = (RelativeLayout) changeChannelDialog.findViewById(R.id.change_channel_dialog_loading_view);
		changeChannelLoading.setVisibility(View.VISIBLE);
	}

	void switchChannel(int index) {
		// The index refers to changedPlayInfo's channel list, which becomes moviePlayInfo; the
		// copied channel fields and prices are refreshed from it just as in onActivityResult.
		channelIndex = index;
		if (changedPlayInfo != null) {
			moviePlayInfo = changedPlayInfo;
			extId = moviePlayInfo.diffChannelses.get(channelIndex).extid;
			playId = moviePlayInfo.diffChannelses.get(channelIndex).playid;
			channelType = moviePlayInfo.diffChannelses.get(channelIndex).typeid;
			try {
				if (channelType == 9) {
					if (TextUtils.isEmpty(moviePlayInfo.diffChannelses.get(channelIndex).maxPrice)) {
						maxUnitPrice = Float.parseFloat(moviePlayInfo.diffChannelses.get(channelIndex).price);
					}
					else {
						maxUnitPrice = Float.parseFloat(moviePlayInfo.diffChannelses.get(channelIndex).maxPrice);
					}
					unitPrice = Float.parseFloat(moviePlayInfo.diffChannelses.get(channelIndex).price);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			channelTypeCode = moviePlayInfo.diffChannelses.get(channelIndex).type;
			seatTable.setType(channelTypeCode);
			StringBuilder builder = new StringBuilder();
			// The six %s slots are filled in order with cinema id, movie id, channel typeId, day,
			// play id and uid; ApiParams then appends the common query parameters.
			builder.append(ApiEndpoints.getBaseUrl())
					.append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
			String cinemaId = moviePlayInfo.cinemaId;
			String movieId = moviePlayInfo.movieId;
			String typeId = moviePlayInfo.diffChannelses.get(channelIndex).typeId;
			String playid = moviePlayInfo.diffChannelses.get(channelIndex).playid;
			String day = this.currentDay;
			skipUrl = String.format(builder.toString(), cinemaId, movieId, typeId, day, playid, MyApplication.currentUser.uid);
			skipUrl = skipUrl + "&" + ApiParams.getParams();
			seatTable.setChanneName(moviePlayInfo.diffChannelses.get(channelIndex).typeName);
			channelNameView.setText(moviePlayInfo.diffChannelses.get(channelIndex).typeName);
			if (channelIcon != null) {
				channelIcon.getViewTreeObserver().addOnPreDrawListener(new SeatPreDrawSizer(this));
				ImageLoaderUtils.loadImage(this, moviePlayInfo.diffChannelses.get(channelIndex).icon, channelIcon);
			}
			refreshMovieInfoViews();
			reloadSeatsForPlay(moviePlayInfo);
		}
	}

	class ClearVisibilityWatcher implements TextWatcher {
		View clearView;
		EditText watchedEdit;

		public ClearVisibilityWatcher(EditText phoneEdit, RelativeLayout clearButton) {
			this.clearView = clearButton;
			this.watchedEdit = phoneEdit;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the clear view only while the watched edit holds text.
			if (!TextUtils.isEmpty(watchedEdit.getText().toString())) {
				clearView.setVisibility(View.VISIBLE);
			}
			else {
				clearView.setVisibility(View.GONE);
			}
		}
	}

	public class ThirdCaptchaTimer extends CountDownTimer {
		public ThirdCaptchaTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds remain, so 42 500 ms shows 42; unlike CaptchaCountdownTimer it does
			// not disable the button on each tick.
			thirdSendCaptchaButton.setText(millisUntilFinished / 1000L + "");
		}

		@Override
		public void onFinish() {
			thirdSendCaptchaButton.setText("");
			thirdSendCaptchaButton.setClickable(true);
		}
	}

	class CaptchaCountdownTimer extends CountDownTimer {
		public CaptchaCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sendCaptchaButton.setText("");
			sendCaptchaButton.setClickable(true);
			phoneEditText.setFocusableInTouchMode(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled on every tick and re-enabled only in onFinish, so no second
			// code can be requested within the 60 s.
			sendCaptchaButton.setClickable(false);
			sendCaptchaButton.setText(millisUntilFinished / 1000L + "");
		}
	}

	class SelectSeatWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Page handling depends on the channel. Types 11 and 7 compare URLs exactly, type 1
			// and the rest by prefix; the rest also check whether the finished URL is contained in
			// loginUrl.
			ApiConfig apiConfig = ChannelCache.getChannel(channelType);
			if (channelType == 11) {
				if (url.equals(apiConfig.loginUrl)) {
					// On the login page channel type 11 starts the page task with an empty captcha
					// value; reaching the redirect URL starts the cookie check.
					runAsyncPageTask(url, "");
				}
				if (url.equals(apiConfig.redirectUrl)) {
					startPageCheck(url);
				}
			}
			else if (channelType == 7) {
				// Remembered so the bridge can rerun the page task with a captchaId once the page
				// reports one.
				pageUrl = url;
				if (url.equals(apiConfig.loginUrl)) {
					view.loadUrl("javascript:" + apiConfig.pageReadyScript);
				}
				if (url.equals(apiConfig.redirectUrl)) {
					startPageCheck(url);
				}
			}
			else if (channelType == 1) {
				if (url.startsWith(apiConfig.redirectUrl)) {
					startPageCheck(url);
				}
				if (url.startsWith(apiConfig.loginUrl)) {
					webView.loadUrl("javascript:" + apiConfig.initScript);
				}
			}
			else {
				if (url.startsWith(apiConfig.redirectUrl)) {
					startPageCheck(url);
				}
				if (apiConfig.loginUrl.contains(url)) {
					try {
						// Sleeps 1.5 s on the thread that delivers page events, then starts the
						// page task and fills the account from thirdAccount through
						// fillAccountScript.
						SystemClock.sleep(1500L);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					runAsyncPageTask(url, "");
					String format = String.format(apiConfig.fillAccountScript, thirdAccount);
					webView.loadUrl("javascript:" + format);
				}
			}
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

	class ThirdJsHelper {
		final ThirdMovieSelectSeatActivity activity = ThirdMovieSelectSeatActivity.this;

		@JavascriptInterface
		public void show(String message) {
			// Called by page script on a WebView background thread, so countdown resets go through
			// cancelCaptchaCountdown, which switches to the UI thread. The handling depends on
			// channelType.
			switch (channelType) {
				case 2:
					// For channel type 2 a message of "1" only shows a toast; anything else loads
					// the captcha image into the dialog.
					if (!"1".equals(message)) {
						ViewHelper.loadCaptchaWithCallback(channelType, captchaCookie, captchaContent, captchaImage, thirdCaptchaTimer,
								thirdSendCaptchaButton, new JsCallbackListener(this), "");
						break;
					}
					ToastUtils.showToast("");
					break;
				case 3:
					// For channel type 3, text matching the pattern is an error to show and resets
					// the countdown; otherwise the message is passed on to the captcha loader.
					if (!TextUtils.isEmpty(message) && containsMatch(message)) {
						ToastUtils.showToast(message);
						cancelCaptchaCountdown();
						break;
					}
					ViewHelper.loadCaptchaWithCallback(channelType, captchaCookie, captchaContent, captchaImage, thirdCaptchaTimer,
							thirdSendCaptchaButton, new JsCallbackListenerTwo(this), message);
					break;
				case 4:
					// For channel type 4, non-matching text loads the captcha. Matching text is
					// shown, and depending on its contents the countdown and captchaSending are
					// reset, or the image is reloaded unless the message is exactly the progress
					// text checked below.
					if (!containsMatch(message)) {
						ViewHelper.loadCaptchaWithCallback(channelType, captchaCookie, captchaContent, captchaImage, thirdCaptchaTimer,
								thirdSendCaptchaButton, new JsCallbackListenerThree(this), "");
						break;
					}
					ToastUtils.showToast(message);
					if (message.contains("")) {
						cancelCaptchaCountdown();
						captchaSending = false;
						break;
					}
					if (message.contains("")) {
						cancelCaptchaCountdown();
						captchaSending = false;
						break;
					}
					if (!message.equals("正在提交验证...")) {
						ViewHelper.loadCaptchaImage(channelType, captchaCookie, captchaImage);
						cancelCaptchaCountdown();
					}
					break;
				case 7:
					if (!TextUtils.isEmpty(message) && !containsMatch(message)) {
						// For channel type 7, a non-matching message is treated as a relative URL.
						// Its captchaId query parameter is stored and the page task reruns with
						// it.
						String queryParameter = Uri.parse("http://m.gewara.com" + message).getQueryParameter("captchaId");
						if (!TextUtils.isEmpty(queryParameter)) {
							captchaId = queryParameter;
							runAsyncPageTask(pageUrl, captchaId);
						}
						break;
					}
					if (!TextUtils.isEmpty(message) && containsMatch(message)) {
						ToastUtils.showToast(message);
						// A matching message is an error; the captcha image is fetched again with
						// captchaUrlFormat when both cookie and captchaId are known.
						if (!TextUtils.isEmpty(captchaCookie) && !TextUtils.isEmpty(captchaId)) {
							long millis = System.currentTimeMillis();
							HttpClient2.get(String.format(ChannelCache.getChannel(channelType).captchaUrlFormat, captchaId, Long.valueOf(millis)),
									captchaCookie, new JsImageLoadListener(this));
						}
						cancelCaptchaCountdown();
					}
					break;
				default:
					break;
			}
		}

		@JavascriptInterface
		public void alert() {
		}

		@JavascriptInterface
		public void loginError(String code, String message) {
			switch (channelType) {
				case 2:
					// Only channel type 2 reacts, and only to code "1": the message is shown and
					// the countdown is reset so a new code can be requested.
					if ("1".equals(code)) {
						ToastUtils.showToast(message);
						cancelCaptchaCountdown();
					}
					break;
				default:
					break;
			}
		}
	}
}
