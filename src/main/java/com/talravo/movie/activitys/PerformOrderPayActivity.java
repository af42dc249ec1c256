/*
 * Lets a user pick a performance session and a ticket tier, choose a quantity, see the price and
 * place an order. initViews reads the intent extras and asks RequestHelper for session data (what
 * 180). handleMessage receives each reply; after rendering it checks for an unpaid order (188).
 * The pay button either opens the login dialog, whose result arrives as 109, or requests the order
 * directly (181). A created order opens PerformConfirmOrderActivity. The fields playTimeTotal,
 * selectedPlayIndex, selectedPiaoDangIndex, buyCount, maxCount and totalPrice are shared by the
 * render code, refreshPrice and buildParams, which reads them when building each request.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.PerformPlayTimeTotal;
import com.talravo.movie.models.PiaoDangInfo;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.StringParser;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.widget.ClearButtonWatcher;
import com.talravo.movie.widget.NoScrollGridView;
import com.talravo.movie.widget.PerformTagLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class PerformOrderPayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Four entries returned by the adapter's getItem; getPlaceholder indexes the array directly,
	 * so positions passed to it must stay within 0..3.
	 */
	private static final String[] placeholders = new String[] { "", // 1
			"", // 2
			"", // 3
			"", // 4
	};

	/**
	 * Holds one tab per session; renderPlayTimes clears and rebuilds it on every session reply.
	 */
	private LinearLayout dateViewContainer;
	private LinearLayout payButton;
	private View contentView;

	HorizontalScrollView dateScrollView;
	private TextView limitCountView;
	TextView minusButton;
	TextView plusButton;
	TextView countView;
	private TextView hintView;
	private TextView totalPriceView;
	private TextView availableCountView;
	private TextView originPriceView;
	private NoScrollGridView gridView;

	private ImageView imageView;

	/**
	 * Filled from the unpaid-order reply (188) and sent as "orderid" by buildParams(4).
	 */
	String orderId;

	private String categoryId;

	private LinearLayout errorContainer;
	private TextView errorText;
	private Button errorRetryButton;

	/**
	 * Receives one view per ticket tier from createPiaoDangView; it is emptied before each render.
	 */
	PerformTagLayout tagLayout;

	/**
	 * Price for the current quantity, taken from the tier's price_list by refreshPrice and sent as
	 * "totalprice" when an order is created.
	 */
	private float totalPrice;

	/**
	 * 节目名称
	 */
	private String showName;

	/**
	 * Kept in the same order as playTimeTotal.playTimes, so a tab's position here equals the
	 * session index stored in its tag.
	 */
	ArrayList<LinearLayout> playTimeViews = new ArrayList<LinearLayout>();

	/**
	 * 当前选中的时间View
	 */
	int selectedPlayIndex;

	/**
	 * 当前选中的票档
	 */
	int selectedPiaoDangIndex = -1;

	/**
	 * 通过接口取到的所有时间数据
	 */
	PerformPlayTimeTotal playTimeTotal;

	/**
	 * Shown only when the reply carries a seat-map url; tapping it opens the seat map dialog.
	 */
	private TextView performanceNameView;

	private String showId;

	private String cityId;

	/**
	 * Copied from the session reply at the end of renderPlayTimes.
	 */
	private String performanceDefault = "";

	/**
	 * Sets up the bar buttons, the login code timer and the title. showName is read here, so
	 * initViews must already have stored it before the title code runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMenuButtonIcon(R.drawable.selector_login_back_btn, "");
		setBackButtonIcon(0, "");
		// Sixty-second countdown ticking once per second; the login dialog's code button shows the
		// seconds left.
		captureTimer = new CaptureCountdownTimer(60000, 1000);
		// Registers the activity in the application-wide list only once, even if onCreate runs
		// again for the same instance.
		if (!MyApplication.activityList.contains(this)) {
			MyApplication.activityList.add(this);
		}
		// Long titles are cut: a 20-character name keeps its first 13 characters and gets "..."
		// appended; 13 or fewer are shown whole.
		if (showName.length() > 13) {
			setTitle(showName.substring(0, 13) + "...");
		} else {
			setTitle(showName);
		}
	}

	/**
	 * Reads the show, category, name and city extras, inflates the layout and wires the click
	 * listeners. It then shows a progress dialog and starts the session query, whose reply arrives
	 * as what 180.
	 */
	@Override
	public void initViews() {
		showId = getIntent().getStringExtra("performanceid");
		categoryId = getIntent().getStringExtra("categoryId");
		showName = getIntent().getStringExtra("showName");
		cityId = getIntent().getStringExtra("cityId");
		contentView = View.inflate(MyApplication.getContext(),
				R.layout.activity_perform_order_pay, null);
		dateViewContainer = (LinearLayout) contentView
				.findViewById(R.id.perform_order_pay_activity_date_view_container);
		minusButton = (TextView) contentView
				.findViewById(R.id.perform_order_pay_activity_minus_btn);
		plusButton = (TextView) contentView
				.findViewById(R.id.perform_order_pay_activity_plus_btn);
		countView = (TextView) contentView
				.findViewById(R.id.perform_order_pay_activity_count_view);
		limitCountView = (TextView) contentView
				.findViewById(R.id.perform_order_pay_bottom_part_limit_count);
		totalPriceView = (TextView) contentView
				.findViewById(R.id.perform_order_pay_activity_total_price_view);
		dateScrollView = (HorizontalScrollView) contentView
				.findViewById(R.id.perform_order_pay_activity_scroll_view);
		availableCountView = (TextView) contentView
				.findViewById(R.id.perform_order_pay_activity_hava_count_view);
		performanceNameView = (TextView) contentView
				.findViewById(R.id.perform_order_pay_seat_view);
		originPriceView = (TextView) contentView
				.findViewById(R.id.perform_order_pay_activity_origin_price_view);
		tagLayout = (PerformTagLayout) contentView
				.findViewById(R.id.perform_order_pay_flow_tag_content);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		payButton = (LinearLayout) contentView
				.findViewById(R.id.perform_order_pay_activity_pay_btn);
		payButton.setOnClickListener(this);
		// The content view is attached to the base container here; the error views found
		// afterwards are children of the same inflated layout.
		contentContainer.addView(contentView);
		errorContainer = (LinearLayout) contentView
				.findViewById(R.id.web_error_container);
		errorText = (TextView) contentView.findViewById(R.id.web_error_text);
		errorRetryButton = (Button) contentView
				.findViewById(R.id.web_error_retry);
		errorRetryButton.setOnClickListener(this);
		showProgressDialog("");
		// On this first call playTimeTotal is still null, so buildParams(1) sends an empty playid.
		RequestHelper.request(MyApplication.getContext(), 180, handler, buildParams(1));
	}

	/**
	 * Builds request parameters by type: 1 queries sessions and tiers, 2 creates an order, 3
	 * checks for an unpaid order, and 4 sends an order id. Any other type returns an empty map.
	 */
	HashMap<String, Object> buildParams(int type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (type == 1) {// 演出时间查询
			params.put("showid", showId);
			// The first load sends an empty playid; later loads, such as retry, send the playid of
			// the currently selected session.
			if (playTimeTotal != null && playTimeTotal.playTimes.size() > 0) {
				params.put("playid",
						playTimeTotal.playTimes.get(selectedPlayIndex).playid);
			} else {
				params.put("playid", "");
			}
			params.put("category", categoryId);
			params.put("cityid", cityId);
		} else if (type == 2) {// 生成订单信息
			params.put("showid", showId);
			params.put("playid",
					playTimeTotal.playTimes.get(selectedPlayIndex).playid);
			params.put("uid", MyApplication.currentUser.uid);
			params.put("categoryid",
					playTimeTotal.piaoDangInfos.get(selectedPiaoDangIndex).categoryid);
			// Quantity and total come from the last refreshPrice run, so they match what the
			// screen shows.
			params.put("number", buyCount);
			params.put("totalprice", totalPrice);
			params.put("cityid", cityId);
			params.put("datatype",
					playTimeTotal.piaoDangInfos.get(selectedPiaoDangIndex).datatype);
			params.put("alias",
					playTimeTotal.piaoDangInfos.get(selectedPiaoDangIndex).alias);
			params.put("origin_price",
					playTimeTotal.piaoDangInfos.get(selectedPiaoDangIndex).originalPrice);
		} else if (type == 3) {
			params.put("uid", MyApplication.currentUser.uid);
		}
		else if (type==4) {
			params.put("orderid", orderId);
			params.put("uid", MyApplication.currentUser.uid);
		}
		return params;
	}

	/**
	 * Dispatches replies by the request code passed to RequestHelper.request; each case matches
	 * one request this activity sends.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 180:
			dismissProgressDialog();
			// A reply is rendered only if it has at least one ticket tier. A null or tier-less
			// reply shows the error container, whose retry button repeats the query.
			playTimeTotal = (PerformPlayTimeTotal) msg.obj;
			if (playTimeTotal != null && playTimeTotal.piaoDangInfos.size() > 0) {
				renderPlayTimes();
			} else {
				errorContainer.setVisibility(View.VISIBLE);
				errorText.setVisibility(View.VISIBLE);
				errorText.setText("");
			}
			break;
		// Result of the login dialog. The dialog is closed and the app's user state is updated
		// before the reply is checked, so a failed login still closes the dialog.
		case 109:
			if (registerDialog!=null) {
				registerDialog.dismiss();
			}
			MyApplication.onUserInfoLoaded(msg);
			UserInfo loginedUserInfo = (UserInfo) msg.obj;
			// Error "0" means login succeeded, and the order is created at once with the selection
			// the user made before logging in.
			if (loginedUserInfo.error.equals("0")) {
				showProgressDialog("创建订单中。。。");
				RequestHelper.request(MyApplication.getContext(), 181, handler, buildParams(2));
			} else {
				ToastUtils.showToast("");
				dismissProgressDialog();
			}
			break;
		// The order reply is a JSON string; only a non-empty "orderid" opens the confirm screen,
		// and an empty id or unparsable text shows a toast.
		case 181:
			dismissProgressDialog();
			try {
				JSONObject completeOrder = new JSONObject((String) msg.obj);
				String orderid = completeOrder.optString("orderid");
				if (!TextUtils.isEmpty(orderid)) {
					Intent confirmIntent = new Intent(PerformOrderPayActivity.this,
							PerformConfirmOrderActivity.class);
					confirmIntent.putExtra("orderId", orderid);
					startActivity(confirmIntent);
				} else {
					ToastUtils.showToast("");
				}
			} catch (JSONException e) {
				ToastUtils.showToast("");
			}
			break;
		// Status "0" in the reply's data object marks an unpaid order; its id is kept for the
		// dialog's actions. Other statuses or a missing data object do nothing.
		case 188://判断用户是否有未付款
			try {
				JSONObject jo = new JSONObject((String)msg.obj);
				JSONObject data = jo.optJSONObject("data");
				if (data != null && "0".equals(data.optString("status"))) {
					orderId = data.optString("orderid");
					data.optString("uid");
					showUnpaidOrderDialog();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		// arg1 tells which request failed, so a login failure (109) gets its own message apart
		// from other failures.
		case RequestHelper.ERROR_TEXT_WHAT:
			dismissProgressDialog();
			if (msg.arg1 == 109) {
				ToastUtils.showToast("");
			} else {
				ToastUtils.showToast("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the session tabs and tier views from playTimeTotal, shows or hides the seat-map
	 * entry, then checks for an unpaid order.
	 */
	private void renderPlayTimes() {
		int dp100 = ViewUtils.dp2px(getApplicationContext(), 100);
		int dp50 = ViewUtils.dp2px(getApplicationContext(), 50);
		// 重置PiaoDangIndex
		selectedPiaoDangIndex = -1;
		playTimeViews.clear();
		dateViewContainer.removeAllViews();
		for (int i = 0; i < playTimeTotal.playTimes.size(); i++) {
			LinearLayout layout = new LinearLayout(this);
			LinearLayout.LayoutParams llp;
			llp = new LinearLayout.LayoutParams(dp100, dp50);
			// The first tab gets a 15dp left margin and every tab a 10dp right margin, so the row
			// starts indented and tabs are spaced evenly.
			if (i == 0) {
				llp.setMargins(ViewUtils.dp2px(MyApplication.getContext(), 15), 0,
						ViewUtils.dp2px(MyApplication.getContext(), 10), 0);
			} else {
				llp.setMargins(0, 0, ViewUtils.dp2px(MyApplication.getContext(), 10), 0);
			}
			layout.setGravity(Gravity.CENTER);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundResource(R.drawable.perfom_frag_order_lable_bg);
			LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView dateView = new TextView(this);
			dateView.setText(playTimeTotal.playTimes.get(i).playtime);
			dateView.setTextColor(MyApplication.getContext().getResources()
					.getColorStateList(R.color.color_perform_play_time_color));
			dateView.setLayoutParams(tlp);
			TextView timeView = new TextView(this);
			timeView.setText(playTimeTotal.playTimes.get(i).playTime);
			timeView.setTextColor(MyApplication.getContext().getResources()
					.getColorStateList(R.color.color_perform_play_time_color));
			timeView.setLayoutParams(tlp);
			layout.addView(dateView);
			layout.addView(timeView);
			// The tag carries the session index, which the tab click listener reads to know which
			// session was tapped.
			layout.setTag(i);
			layout.setOnClickListener(new PerformOrderPayTabClickListener(this));
			// selectedPlayIndex is not reset here, so after a re-query the same tab position stays
			// highlighted.
			if (i == selectedPlayIndex) {
				layout.setSelected(true);
			} else {
				layout.setSelected(false);
			}
			dateViewContainer.addView(layout, llp);
			playTimeViews.add(layout);
		}
		tagLayout.removeAllViews();
		// Each tier view is built in list order. If a tier name matches showDefault, building it
		// also selects it and refreshes the price.
		if (playTimeTotal.piaoDangInfos.size() > 0) {
			for (int i = 0; i < playTimeTotal.piaoDangInfos.size(); i++) {
				View view = createPiaoDangView(playTimeTotal.piaoDangInfos.get(i), i);
				tagLayout.addView(view);
			}
		}
		if (playTimeTotal != null &&!TextUtils.isEmpty(playTimeTotal.seaturl)) {
			performanceNameView.setVisibility(View.VISIBLE);
			performanceNameView.setOnClickListener(this);
		} else {
			performanceNameView.setVisibility(TextView.GONE);
		}
		performanceDefault = playTimeTotal.performanceDefault;
		// Every render ends with the unpaid-order check (188), so it runs again after each session
		// reload.
		RequestHelper.request(getApplicationContext(), 188, handler, buildParams(3));
	}

	/**
	 * Upper bound for the quantity buttons; it starts at 3 and refreshPrice replaces it with the
	 * selected tier's "selling" value.
	 */
	int maxCount = 3;
	int buyCount = 1;

	/**
	 * Shows a screen-wide dialog holding a zoomable PhotoView and loads the seat-map image at url
	 * into it, with a default banner image as placeholder.
	 */
	public void processString(String url) {
		final Dialog dialog = new Dialog(this, R.style.alertDialog);
		dialog.show();// 弹出窗口
		// 将布局设置给Dialog
		dialog.setContentView(R.layout.dialog_perform_seat_view);
		dialog.setCanceledOnTouchOutside(true);
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Only the width is forced to the screen width; the height keeps the dialog's own value.
		lp.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.CENTER);
		PhotoView imageView = (PhotoView) dialog
				.findViewById(R.id.perform_seat_dialog_photo_view);
		imageView.isEnabled();
		RelativeLayout relativeLayout = (RelativeLayout) dialog
				.findViewById(R.id.perform_seat_dialog_all_view_contaienr);
		// Taps on the outer container and on the close button each close the dialog through their
		// own listeners.
		relativeLayout.setOnClickListener(new PerformOrderPayDialogDismissListener(this, dialog));
		ImageView closeBtn = (ImageView) dialog
				.findViewById(R.id.perform_seat_dialog_close_btn);
		closeBtn.setOnClickListener(new PerformOrderPayDialogCloseListener(this, dialog));
		ImageLoaderUtils.loadImageByType(this, url, imageView,R.mipmap.banner_default_icon, 6);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the error view and repeats the session query. If data was loaded before, the query
		// carries the selected session's playid.
		case R.id.web_error_retry:
			errorContainer.setVisibility(View.GONE);
			RequestHelper.request(MyApplication.getContext(), 180, handler, buildParams(1));
			break;
		// Throttled so rapid taps open only one seat-map dialog, and only when a seat-map url
		// exists.
		case R.id.perform_order_pay_seat_view:
			if (!ClickThrottle.isRapidClick()) {
				if (playTimeTotal != null&&!TextUtils.isEmpty(playTimeTotal.seaturl)) {
					processString(playTimeTotal.seaturl);
				}
			}
			break;
		case R.id.perform_order_pay_activity_minus_btn:
			HashMap<String, String> eventvalueHashMap = new HashMap<String, String>();
			eventvalueHashMap.put("action", "");
			MobclickAgent.onEvent(this,"Showscreenings_page_numberclick", eventvalueHashMap);
			// The quantity is read back from the count text rather than from buyCount, so the
			// displayed number is the source of truth.
			int count = Integer.valueOf(Integer.parseInt(countView.getText().toString())).intValue();
			// There is no lower bound check here; the button is made unclickable once the count
			// reaches 1. Example: 2 becomes 1, minus is disabled, and plus is enabled if 1 is
			// below maxCount.
			count = count - 1;
			countView.setText(count + "");
			if (count <= 1) {
				minusButton.setClickable(false);
				minusButton.setBackgroundResource(R.mipmap.minus_unclickable);
			}
			else {
				minusButton.setClickable(true);
				minusButton.setBackgroundResource(R.mipmap.minus_clickable);
			}
			if (count < maxCount) {
				plusButton.setBackgroundResource(R.mipmap.puls_clickable);
				plusButton.setClickable(true);
			}
			else {
				plusButton.setBackgroundResource(R.mipmap.plus_unclicked_pic);
				plusButton.setClickable(false);
			}
			// Recomputes the price, limit and original price for the new quantity on the selected
			// tier.
			refreshPrice(selectedPiaoDangIndex);
			break;
		case R.id.perform_order_pay_activity_plus_btn:
			HashMap<String, String> eventvalueHashMap3 = new HashMap<String, String>();
			eventvalueHashMap3.put("action", "");
			MobclickAgent.onEvent(this,"Showscreenings_page_numberclick", eventvalueHashMap3);
			int currentCount = Integer.parseInt(countView.getText().toString());
			// The count only grows while below maxCount. Example: with maxCount 3, count 2 becomes
			// 3 and plus is drawn as unclickable. Plus stays clickable, so a further tap lands in
			// the else branch and shows the limit toast.
			if (currentCount < maxCount) {
				int newCount = currentCount + 1;
				if (newCount > 1) {
					minusButton.setClickable(true);
					minusButton.setBackgroundResource(R.mipmap.minus_clickable);

				}
				countView.setText(newCount + "");
				if (newCount >= maxCount) {
					plusButton.setBackgroundResource(R.mipmap.plus_unclicked_pic);
				}
			} else {
				ToastUtils.showToast("已经达到最大购票数量");
				plusButton.setBackgroundResource(R.mipmap.plus_unclicked_pic);
			}
			refreshPrice(selectedPiaoDangIndex);
			break;
		// Ordering needs a selected tier. Logged-out users get the login dialog, whose success
		// reply (109) creates the order; logged-in users create it directly (181).
		case R.id.perform_order_pay_activity_pay_btn:
			if (selectedPiaoDangIndex != -1) {
				if (!ClickThrottle.isRapidClick()) {

					if (!MyApplication.loginState) {
						showRegisterDialog();
					} else {
						showProgressDialog("创建订单中。。。");
						RequestHelper.request(MyApplication.getContext(), 181, handler,
								buildParams(2));
					}
	
				}
				// The confirm event is logged for every tap with a tier selected, including taps
				// the throttle ignored.
				MobclickAgent.onEvent(PerformOrderPayActivity.this,"Showscreenings_page_confirmclick");
			} else {
				ToastUtils.showToast("请选择可以下单的票档");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Updates the price area for the tier at index; -1 resets it to zero with no limit and no
	 * original price.
	 */
	public void refreshPrice(int index) {
		if (index == -1) {
			totalPriceView.setText("0");
			limitCountView.setText("");
			availableCountView.setText("");
			originPriceView.setVisibility(TextView.GONE);
		} else {
			String countString = countView.getText().toString();
			// The tier's "selling" value becomes the new quantity limit, which the plus and minus
			// handlers use.
			maxCount = StringParser.toInt(playTimeTotal.piaoDangInfos.get(index).selling);
			limitCountView.setText(maxCount + "");
			availableCountView.setText("/" + countString + "");
			// A count below 1 (buyCount - 1 < 0) shows a zero total.
			buyCount = StringParser.toInt(countView.getText().toString());
			if (buyCount - 1 < 0) {
				totalPriceView.setText("0");
				originPriceView.setVisibility(TextView.GONE);
			} else {
				// price_list is a comma-separated list of totals per quantity. Example:
				// "100,190,270" with buyCount 2 picks split[1], so the total is 190.0.
				String priceLast = playTimeTotal.piaoDangInfos.get(index).price_list;
				String[] split = priceLast.split(",");
				// A count larger than the list leaves the previous total and original price on
				// screen unchanged.
				if (buyCount - 1 >= 0 && buyCount - 1 < split.length) {
					totalPrice = Float.parseFloat(split[buyCount - 1]);
					totalPriceView.setText(totalPrice + "");
					// 原价
					float mut = Float.parseFloat(playTimeTotal.piaoDangInfos.get(index).originalPrice)
							* buyCount;
					// Exact float comparison; the struck-through price is hidden only when both
					// values are equal.
					if (totalPrice != mut) {
						originPriceView.setVisibility(View.VISIBLE);
						String text = mut + "";
						SpannableString sstr = new SpannableString(text);
						sstr.setSpan(new StrikethroughSpan(), 0, text.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						originPriceView.setText(sstr);
					} else {
						originPriceView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * List adapter that binds one tier per row using the same item layout as createPiaoDangView
	 * and marks the selected tier.
	 */
	class PiaoDangAdapter extends BaseAdapter {

		public ArrayList<PiaoDangInfo> piaoDangInfos;
		/**
		 * Reference to the enclosing activity instance.
		 */
		final PerformOrderPayActivity activity = PerformOrderPayActivity.this;

		public PiaoDangAdapter(ArrayList<PiaoDangInfo> piaoDangInfos) {
			super();
			this.piaoDangInfos = piaoDangInfos;
		}

		@Override
		public int getCount() {
			return piaoDangInfos.size();
		}

		public String getPlaceholder(int index) {
			return placeholders[index];
		}

		@Override
		public Object getItem(int position) {
			return getPlaceholder(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through a ViewHolder, so findViewById runs only when a row is first
		 * inflated; each bind resets all state that depends on the tier.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(PerformOrderPayActivity.this).inflate(
						R.layout.piaodang_adapter_item_view, null);
				holder.originPriceView = (TextView) convertView
						.findViewById(R.id.perform_order_pay_piao_dang_origin_price);
				holder.container = (RelativeLayout) convertView
						.findViewById(R.id.piao_dang_item_all_container);
				holder.nameView = (TextView) convertView.findViewById(R.id.piao_dang_item_name);
				holder.discountView = (TextView) convertView
						.findViewById(R.id.piao_dang_item_yi_chu_icon);
				holder.labelView = (TextView) convertView
						.findViewById(R.id.piao_dang_item_tao_piao_icon);
				holder.rmbView = (TextView) convertView
						.findViewById(R.id.perform_order_pay_piao_dang_rmb_icon);
				holder.nowPriceView = (TextView) convertView
						.findViewById(R.id.perform_order_pay_piao_dang_now_price);
				holder.selectedView = (ImageView) convertView
						.findViewById(R.id.piao_dang_selected_view);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			holder.originPriceView.setVisibility(View.GONE);
			// The row position is stored on the container so the item click listener can tell
			// which tier was tapped.
			holder.container.setTag(position);
			holder.container.setOnClickListener(new PerformOrderPayItemClickListener(this));
			holder.nameView.setText(piaoDangInfos.get(position).categoryName);
			// Status "0" rows and other rows use different text colors for the name, currency mark
			// and price.
			if ("0".equals(piaoDangInfos.get(position).status)) {
				holder.nameView.setTextColor(Color.parseColor(""));
				holder.rmbView.setTextColor(Color.parseColor(""));
				holder.nowPriceView.setTextColor(Color.parseColor(""));
			} else {
				holder.nameView.setTextColor(Color.parseColor(""));
				holder.rmbView.setTextColor(Color.parseColor(""));
				holder.nowPriceView.setTextColor(Color.parseColor(""));
			}
			// The discount badge appears only for a non-empty discount. Its background depends on
			// the discount text and on the status: status "0" gets a colored background and any
			// other status the gray one.
			if (!TextUtils.isEmpty(piaoDangInfos.get(position).discount)) {
				holder.discountView.setVisibility(View.VISIBLE);
				holder.discountView.setText(piaoDangInfos.get(position).discount);
				if (TextUtils.equals("", piaoDangInfos.get(position).discount)) {
					if ("0".equals(piaoDangInfos.get(position).status)) {
						holder.discountView.setBackgroundResource(R.drawable.shape_solid_red_color_2dp_corner_bg);
					} else {
						holder.discountView.setBackgroundResource(R.drawable.shape_solid_aaaaaa_color_2dp_corner_bg);
					}
				} else {
					if ("0".equals(piaoDangInfos.get(position).status)) {
						holder.discountView.setBackgroundResource(R.drawable.shape_solid_08a500_color_2dp_corner_bg);
					} else {
						holder.discountView.setBackgroundResource(R.drawable.shape_solid_aaaaaa_color_2dp_corner_bg);
					}
				}

			} else {
				holder.discountView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(piaoDangInfos.get(position).label)) {
				holder.labelView.setVisibility(View.VISIBLE);
			} else {
				holder.labelView.setVisibility(View.GONE);
			}
			// A row shows as selected only when it is the selected tier and its status is "0".
			if (position == selectedPiaoDangIndex
					&& "0".equals(piaoDangInfos.get(position).status)) {
				holder.container.setSelected(true);
				holder.selectedView.setVisibility(View.VISIBLE);
			} else {
				holder.container.setSelected(false);
				holder.selectedView.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView originPriceView;
			TextView nameView;
			TextView discountView;
			TextView labelView;
			TextView rmbView;
			TextView nowPriceView;
			RelativeLayout container;
			ImageView selectedView;
		}
	}

	/**
	 * Inflates one tier view and fills its name, price, colors and status icon. It preselects the
	 * tier whose name equals showDefault, then sizes the view to half or full row width.
	 */
	private View createPiaoDangView(PiaoDangInfo info, int position) {
		View view = View.inflate(this, R.layout.piaodang_adapter_item_view, null);
		TextView tv_0 = (TextView) view.findViewById(R.id.piao_dang_item_name);
		RelativeLayout al = (RelativeLayout) view
				.findViewById(R.id.piao_dang_item_all_container);
		ImageView iv_select = (ImageView) view
				.findViewById(R.id.piao_dang_selected_view);
		TextView rmb_view = (TextView) view
				.findViewById(R.id.perform_order_pay_piao_dang_rmb_icon);
		TextView now_price_view = (TextView) view
				.findViewById(R.id.perform_order_pay_piao_dang_now_price);
		TextView originPirce_view = (TextView) view
				.findViewById(R.id.perform_order_pay_piao_dang_origin_price);
		ImageView status_iv = (ImageView) view
				.findViewById(R.id.piao_dang_status_image);
		tv_0.setText(info.categoryName + "");
		al.setTag(position);
		// The container's tag carries the tier index for the tier click listener.
		al.setOnClickListener(new PerformOrderPayPiaoDangClickListener(this));

		// Status "0" tiers get one text color ("#ff5500") and all other statuses another
		// ("#838383").
		if ("0".equals(info.status)) {
			tv_0.setTextColor(Color.parseColor("#ff5500"));
			rmb_view.setTextColor(Color.parseColor("#ff5500"));
			now_price_view.setTextColor(Color.parseColor("#ff5500"));
		} else {
			tv_0.setTextColor(Color.parseColor("#838383"));
			rmb_view.setTextColor(Color.parseColor("#838383"));
			now_price_view.setTextColor(Color.parseColor("#838383"));
		}
		now_price_view.setText(info.nowPreice);
		originPirce_view.setVisibility(View.GONE);
		// The status icon is shown only for status "0" tiers with a non-empty discount; which icon
		// is shown depends on the discount text.
		if (!TextUtils.isEmpty(info.discount)) {
			if (TextUtils.equals("", info.discount)) {
				if ("0".equals(info.status)) {
					status_iv.setVisibility(View.VISIBLE);
					status_iv
							.setImageResource(R.mipmap.piao_dang_yi_chu_icon);
				} else {
					status_iv.setVisibility(View.GONE);
				}
			} else {
				if ("0".equals(info.status)) {
					status_iv.setVisibility(View.VISIBLE);
					status_iv
							.setImageResource(R.mipmap.piao_dang_zhe_kou_icon);
				} else {
					status_iv.setVisibility(View.GONE);
				}
			}

		} else {
			status_iv.setVisibility(View.GONE);
		}
		// The default tier is preselected. refreshPrice gets the position directly, so it works
		// before selectedPiaoDangIndex is assigned. If several tiers share the default name, the
		// last one built keeps the index.
		if (!TextUtils.isEmpty(playTimeTotal.showDefault )
				&& playTimeTotal.showDefault.equals(info.categoryName)) {
			al.setSelected(true);
			refreshPrice(position);
			selectedPiaoDangIndex = position;
			iv_select.setVisibility(View.VISIBLE);
		} else {
			al.setSelected(false);
			iv_select.setVisibility(View.GONE);
		}
		// Measuring with unspecified specs gives the view's natural width for the size check
		// below.
		view.measure(0, 0);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Example: on a 1080px screen where 30dp is 90px, perWidth is 495 and twoWidth 990. A view
		// measuring 400 gets 495 (two per row), one measuring 600 gets 990.
		int perWidth = (screenWidth - ViewUtils.dp2px(MyApplication.getContext(), 30)) / 2;
		int twoWidth = screenWidth - ViewUtils.dp2px(MyApplication.getContext(), 30);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (view.getMeasuredWidth() <= perWidth) {
			lp.width = perWidth;
		} else {
			lp.width = twoWidth;
		}
		view.setLayoutParams(lp);

		return view;
	}

	/**
	 * Built lazily on the first unpaid-order reply and reused for later ones.
	 */
	AlertDialog unpaidOrderDialog;//有未付款订单弹框
	
	/**
	 * 显示有未付款订单弹框
	 */
	public void showUnpaidOrderDialog() {
		// The layout, text and listeners are set up only on first creation. Later calls just show
		// the existing dialog again, which still has the same listeners.
		if (unpaidOrderDialog == null) {
			unpaidOrderDialog = new AlertDialog.Builder(this, R.style.dialog)
					.create();
			unpaidOrderDialog.show();
			unpaidOrderDialog.setCanceledOnTouchOutside(false);
			unpaidOrderDialog.setContentView(R.layout.dialog_order_delete);
			TextView content = (TextView) unpaidOrderDialog
					.findViewById(R.id.dalog_location_choose_content);
			Button degtBtn = (Button) unpaidOrderDialog
					.findViewById(R.id.order_delete_dialog_cancel_btn);
			Button sureBtn = (Button) unpaidOrderDialog
					.findViewById(R.id.order_delete_dialog_sure_btn);
			content.setText("您还有一笔未付款订单,\n是否立即付款");
			sureBtn.setText("");
			// Both buttons are handled by separate listener classes that receive this activity.
			sureBtn.setOnClickListener(new PerformOrderPayConfirmClickListener(this));
			degtBtn.setText("");
			degtBtn.setOnClickListener(new PerformOrderPayOptionClickListener(this));
		}
		unpaidOrderDialog.show();
	}

	/**
	 * Login dialog, created once by showRegisterDialog and reused; the login reply handler
	 * dismisses it.
	 */
	Dialog registerDialog;//登录弹框

	private TextView registerCloseView;

	private TextView registerTitleView;

	EditText phoneInput;

	EditText captureInput;

	private TextView getCaptureView;

	String phoneNumber;

	String captureCode;

	private RelativeLayout registerSureButton;

	/**
	 * Created in onCreate; its callbacks use getCaptureView and phoneInput, which exist only after
	 * showRegisterDialog has run.
	 */
	CaptureCountdownTimer captureTimer;

	private TextView registerSureText;

	// 弹出登录界面
	public void showRegisterDialog() {
		// Built once as a full-width dialog anchored at the bottom with its own animation. Later
		// calls only show it again, keeping any text already typed.
		if (registerDialog == null) {
			registerDialog = new Dialog(this, R.style.RegisterDialog);
			View view = View.inflate(MyApplication.getContext(),
					R.layout.perform_register_view, null);
			registerDialog.setContentView(view);
			Window dialogWindow = registerDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			lp.width = screenWidth;
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnim2);
			registerCloseView = (TextView) registerDialog
					.findViewById(R.id.perform_register_dialog_close_btn);
			registerCloseView.setOnClickListener(new PerformOrderPayCloseClickListener(this));
			registerTitleView = (TextView) registerDialog
					.findViewById(R.id.perform_register_dialog_title_view);
			registerTitleView.setText("");
			phoneInput = (EditText) registerDialog
					.findViewById(R.id.perform_register_dialog_user_phone_view);
			phoneInput.setHint("请输入手机号");
			// The clear-button watcher is attached to the phone field only.
			phoneInput.addTextChangedListener(new ClearButtonWatcher(phoneInput, null));
			captureInput = (EditText) registerDialog
					.findViewById(R.id.perform_register_dialog_capture_view);
			getCaptureView = (TextView) registerDialog
					.findViewById(R.id.perform_register_dialog_get_capture_view);
			registerSureText = (TextView) registerDialog
					.findViewById(R.id.perform_register_dialog_sure_text);
			registerSureText.setText("");
			// Sending a code and confirming login are handled by separate listener classes that
			// receive this activity.
			getCaptureView.setOnClickListener(new PerformOrderPaySendCodeListener(this));
			registerSureButton = (RelativeLayout) registerDialog
					.findViewById(R.id.perform_register_dialog_sure_btn);
			registerSureButton.setOnClickListener(new PerformOrderPayVerifyListener(this));
		}
		registerDialog.show();
	}
	
	

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Drives the resend state of the get-code view: each tick disables it and shows whole seconds
	 * left. Example: 42500 ms remaining shows "42".
	 */
	class CaptureCountdownTimer extends CountDownTimer {

		public CaptureCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the get-code view becomes clickable again and the phone
			// field can take focus by touch once more.
			getCaptureView.setText("");
			getCaptureView.setClickable(true);
			phoneInput.setFocusableInTouchMode(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCaptureView.setClickable(false);
			getCaptureView.setText(millisUntilFinished / 1000 + "");
		}
	}
	
	/**
	 * Page tracking and session timing for analytics; onPause ends both with the same page name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Showchooseticket_page");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Showchooseticket_page");
		MobclickAgent.onPause(this);
	}
}
