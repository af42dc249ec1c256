/*
 * Shows the detail of one activity, identified by the intent extra "aid". initViews records the id
 * in a comma-separated preference list of viewed ids, requests the detail with 111, and inflates
 * the views. handleMessage 111 fills the screen and sets the action button's state from hasAdd,
 * period and giftType. Pressing the button either joins (request 112, or login first when no phone
 * is bound) or, once joined, opens the target app or a web player with a signed URL. A successful
 * join reports result 2 with the id and reloads the detail.
 */
package com.talravo.movie.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.DetailActivity;
import com.talravo.movie.models.DetailActivityItem;
import com.talravo.movie.models.DetailReceive;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.utils.DeviceUtils;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.UserSessionUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ActionDetailActivity extends BaseActivity implements
		OnClickListener {
	private DetailActivity activityDetail;
	private TextView endTimeText, simpleText, explainText, receiveText,
			giftText, stateText;
	ImageView imageView;
	private Button actionButton;
	private String activityId;
	/**
	 * Set when a login started from the action button succeeds. It stops a later successful join
	 * from replacing that RESULT_OK with result 2.
	 */
	private boolean fromLogin;
	ScrollView scrollView;
	private LinearLayout errorContainer;
	private Button retryButton;
	private int textLimit = 20;
	double designWidth = 280;
	double designHeight = 648;

	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		titleView.setVisibility(View.VISIBLE);
		menuButton.setVisibility(View.VISIBLE);
		menuLayout.setOnClickListener(this);
		setMenuButtonIcon(R.drawable.player_back_selector, null);
		setTitle("");

	}

	@Override
	public void initViews() {
		activityId = getIntent().getStringExtra("aid");
		// On the first view, ",id" is appended to the stored list, so after ids 42 and 7 the value
		// ends with ",42,7". Result 3 tells the starting activity about the first view, though any
		// later setResult call replaces it.
		if (!isActivityHit(activityId)) {
			PreferenceUtils.setString("hit_activity_id",
					PreferenceUtils.getString("hit_activity_id", "") + ","
							+ activityId);
			setResult(3);
		}
		// The detail reply arrives on the handler with what 111.
		RequestHelper.request(this, 111, handler, processString(activityId));

		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_action_detail, null);
		endTimeText = (TextView) view
				.findViewById(R.id.detail_activity_end_time_txt);
		simpleText = (TextView) view
				.findViewById(R.id.detail_activity_Simple_txt);
		explainText = (TextView) view
				.findViewById(R.id.detail_activity_Explain_txt);
		receiveText = (TextView) view
				.findViewById(R.id.detail_activity_receive_txt);
		giftText = (TextView) view
				.findViewById(R.id.detail_activity_binding_phone_txt);
		stateText = (TextView) view.findViewById(R.id.detail_activity_state_txt);
		imageView = (ImageView) view.findViewById(R.id.detail_activity_image);

		actionButton = (Button) view.findViewById(R.id.detail_activity_button);
		scrollView = (ScrollView) view.findViewById(R.id.detail_activity_scroll);

		errorContainer = (LinearLayout) view
				.findViewById(R.id.web_error_container);
		retryButton = (Button) view.findViewById(R.id.web_error_retry);
		retryButton.setOnClickListener(this);

		actionButton.setOnClickListener(this);
		imageView.getViewTreeObserver().addOnPreDrawListener(
				new ActionDetailPreDrawListener(this));
		contentContainer.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActionDetailActivity");
		TCAgent.onPageStart(this, "ActionDetailActivity");
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("ActionDetailActivity");
		TCAgent.onPageEnd(this, "ActionDetailActivity");
		super.onPause();

	}

	/**
	 * Parameters identifying the current user and the given activity.
	 * 
	 * @param activityId
	 * @return
	 */
	private HashMap<String, Object> processString(String activityId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", MyApplication.currentUser.uid);
		params.put("aid", activityId);
		return params;
	}

	/**
	 * @return the current user's phone number, or an empty string
	 */
	private String getBoundPhone() {
		// A null phone becomes an empty string so the equals checks below cannot throw. An empty
		// phone counts as not bound and sends the user to login before joining.
		String str = MyApplication.currentUser.phone;
		if (str == null) {
			str = "";
		}
		return str;

	}

	/**
	 * @return whether the id is already stored in the viewed activity ids
	 */
	private boolean isActivityHit(String activityId) {
		boolean isHit = false;
		// A null or empty id always returns false. Other ids are compared against each
		// comma-separated entry.
		if (!TextUtils.isEmpty(activityId)) {
			String string = PreferenceUtils.getString("hit_activity_id", "");
			String[] ids = string.split(",");
			for (int i = 0; i < ids.length; i++) {
				if (activityId.equals(ids[i])) {
					return true;
				}
			}
		}
		return isHit;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// copies the gift code to the clipboard
		case R.id.detail_activity_binding_phone_txt:
			// The tag holds the gift code that handleMessage stored when it rendered a gift of
			// type "2".
			String code = (String) arg0.getTag();
			ClipboardManager myCip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData myClip = ClipData.newPlainText("simple text", code);
			myCip.setPrimaryClip(myClip);
			ToastUtils.showToast("");
			break;
		case R.id.detail_activity_button:
			if (activityDetail != null) {
				// hasAdd "0" means not joined yet: without a bound phone the user goes to login
				// (request 2), otherwise the join request 112 is sent. hasAdd "1" means joined:
				// action type "1" launches or installs an app by package name, and type "2" opens
				// the web player with a signed URL.
				if (activityDetail.hasAdd.equals("0")) {
					if (getBoundPhone().equals("")) {
						Intent intent = new Intent(this, LoginActivity.class);
						startActivityForResult(intent, 2);
					} else {
						RequestHelper.request(this, 112, handler, processString(activityId));
					}
				} else if (activityDetail.hasAdd.equals("1")) {
					if (activityDetail.action.type.equals("1")) {
						launchOrInstall(activityDetail.action.target);
					} else if (activityDetail.action.type.equals("2")) {
						Intent NewLightAppPlayer = new Intent(this,
								NewLightAppPlayer.class)
								.putExtra(
										"url",
										buildUrl(
												activityDetail.action.target,
												processString(activityId)))
								.putExtra("text", activityDetail.briefly)
								.putExtra("typeName", "");
						startActivity(NewLightAppPlayer);
					}
				}
			} else {
				// No detail has loaded yet, so a press retries the fetch.
				RequestHelper.request(this, 111, handler, processString(activityId));
			}
			break;
		case R.id.base_menu_rl:
			finish();
			break;

		case R.id.web_error_retry:
			errorContainer.setVisibility(View.GONE);
			RequestHelper.request(this, 111, handler, processString(activityId));
			break;
		}

	}

	/**
	 * Appends the parameters and their signature to the url when the url
	 * qualifies for it.
	 */
	public static String buildUrl(String joinUrl,
			HashMap<String, Object> signParams) {
		// A null or empty URL returns empty. Parameters are added only when matchesExcludedPrefix
		// matches. Each key is joined with "?" if none is present yet and "&" after that, then a
		// sign computed by signMap over the same map is appended. For "page" with uid 5 and aid 9
		// this gives "page?uid=5&aid=9&sign=…", with keys in HashMap order.
		if ((joinUrl == null) || (joinUrl.equals(""))) {
			joinUrl = "";
		} else {
			if (UserSessionUtils.matchesExcludedPrefix(joinUrl)) {
				for (String key : signParams.keySet()) {
					if (joinUrl.contains("?")) {
						joinUrl = joinUrl + "&" + key + "="
								+ signParams.get(key);
					} else {
						joinUrl = joinUrl + "?" + key + "="
								+ signParams.get(key);
					}
				}
				joinUrl = joinUrl + "&sign="
						+ UserSessionUtils.signMap(signParams);
			}
		}
		return joinUrl;
	}

	/**
	 * Launches the package if it is installed, otherwise opens it in the
	 * market.
	 * 
	 * @param packageName
	 */
	private void launchOrInstall(String packageName) {
		PackageInfo info = DeviceUtils.findInstalledPackage(this, packageName);
		// A non-null PackageInfo means the package is installed.
		if (info != null) {
			launchPackage(packageName);
		} else {
			DeviceUtils.openMarket(this, packageName);
		}
	}

	private void launchPackage(String packageName) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				packageName);
		if (intent != null) {
			// When the target is this app itself, a preference flag is stored before the app is
			// launched.
			if (MyApplication.instance.getPackageName().equals(packageName)) {

				PreferenceUtils.setString("_action_details_", "myself");
			}
			startActivity(intent);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RequestHelper.ERROR_TEXT_WHAT:
			// Hides the content and shows the error panel, whose retry button refetches the
			// detail.
			scrollView.setVisibility(View.INVISIBLE);
			errorContainer.setVisibility(View.VISIBLE);
			break;
		case 111:
			DetailActivityItem detailActivityItem = (DetailActivityItem) msg.obj;
			// Error "0" means success; any other value shows the server's message.
			if (detailActivityItem.error.equals("0")) {
				activityDetail = detailActivityItem.detailActivity;
				if (activityDetail != null) {
					// Joined users with a bound phone see the receive section. Gift type "1" shows
					// the bound phone, and gift type "2" shows a styled, tappable code.
					if (activityDetail.hasAdd.equals("1")) {
						if (!getBoundPhone().equals("")) {
							actionButton.setText("");
							actionButton.setTextColor(Color.rgb(255, 255, 255));
							receiveText.setVisibility(View.VISIBLE);
							if (activityDetail.giftType.equals("1")) {
								giftText.setText("\u7ed1\u5b9a\u624b\u673a\u53f7\uff1a"
										+ getBoundPhone());
							} else if (activityDetail.giftType.equals("2")) {
								SpannableString ss = new SpannableString(""
										+ activityDetail.code);
								ss.setSpan(
										new TextAppearanceSpan(this,
												R.style.action_detail_code_normal),
										0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ss.setSpan(
										new TextAppearanceSpan(this,
												R.style.action_detail_code_checked),
										4,
										4 + activityDetail.code.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ss.setSpan(new UnderlineSpan(), 4,
										4 + activityDetail.code.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								giftText.setText(ss);
								// The code goes into the view's tag, and the view is made
								// clickable so onClick can copy it to the clipboard.
								giftText.setTag(activityDetail.code);
								giftText.setOnClickListener(this);
							}
							giftText.setVisibility(View.VISIBLE);
						}
					}

					else if (activityDetail.period.equals("0")) {
						// Period "0" greys out the action button and disables it.
						actionButton.setClickable(false);
						actionButton
								.setBackgroundResource(R.drawable.shape_login_button_clock_bg);
						actionButton.setText("");
						actionButton.setTextColor(Color.rgb(146, 146, 146));
					}
					else if (activityDetail.hasAdd.equals("0")
							&& activityDetail.period.equals("2")) {
						// Not joined with period "2" disables the button as well, but keeps white
						// text.
						actionButton.setClickable(false);
						actionButton
								.setBackgroundResource(R.drawable.shape_login_button_clock_bg);
						actionButton.setText("");
						actionButton.setTextColor(Color.rgb(255, 255, 255));
					} else if (activityDetail.hasAdd.equals("1")
							&& activityDetail.period.equals("2")
							&& !getBoundPhone().equals("")) {
						actionButton.setText("");
						actionButton.setTextColor(Color.rgb(255, 255, 255));
						receiveText.setVisibility(View.VISIBLE);
						if (activityDetail.giftType.equals("1")) {
							giftText.setText("\u7ed1\u5b9a\u624b\u673a\u53f7\uff1a"
									+ getBoundPhone());
						} else if (activityDetail.giftType.equals("2")) {

							SpannableString ss = new SpannableString(""
									+ activityDetail.code);
							ss.setSpan(
									new TextAppearanceSpan(this,
											R.style.action_detail_code_normal),
									0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss.setSpan(
									new TextAppearanceSpan(this,
											R.style.action_detail_code_checked),
									4,
									4 + activityDetail.code.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss.setSpan(new UnderlineSpan(), 4,
									4 + activityDetail.code.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							giftText.setText(ss);
							giftText.setTag(activityDetail.code);
							giftText.setOnClickListener(this);

						}
						giftText.setVisibility(View.VISIBLE);
					}
					// The status text is set from period alone, separate from the button logic
					// above. Period "3" also disables the button and gives it a different
					// background.
					if (activityDetail.period.equals("2")) {
						stateText.setText("");
					} else if (activityDetail.period.equals("0")) {
						stateText.setText("");
					}

					else if (activityDetail.period.equals("1")) {
						stateText.setText("");
						stateText.setTextColor(Color.rgb(255, 104, 132));
					} else if (activityDetail.period.equals("3")) {
						stateText.setText("");
						actionButton.setClickable(false);
						actionButton.setText("");
						actionButton
								.setBackgroundResource(R.drawable.shape_action_detail_coming);
					}
					// Dashes become dots, then the last three characters are dropped. Swapping one
					// character for another keeps the length, so the original endTime length is
					// still valid for the new string.
					endTimeText.setText(activityDetail.endTime.replace("-", ".")
							.substring(0, activityDetail.endTime.length() - 3));

					String briefly = activityDetail.briefly;
					briefly = briefly.replace("", "\n");
					simpleText.setText(briefly);

					explainText.setText(activityDetail.explain.replace("",
							"\n"));

					ImageLoaderUtils.loadImage(this, activityDetail.image,
							imageView);

					setTitle(activityDetail.name);

					scrollView.setVisibility(View.VISIBLE);
				}
			} else {
				ToastUtils.showToast(detailActivityItem.errorMsg);
			}
			break;
		case 112:
			DetailReceive detailReceive = (DetailReceive) msg.obj;
			// On success, unless this screen's login set fromLogin, result 2 with the activity id
			// lets the caller mark that row as joined. The detail is then fetched again to redraw
			// the joined state.
			if (detailReceive.error.equals("0")) {
				showToast(this, "", Toast.LENGTH_SHORT);
				if (!fromLogin) {
					setResult(2, new Intent().putExtra("",
							activityId));
				}
				RequestHelper.request(this, 111, handler, processString(activityId));
			} else {
				showToast(this, detailReceive.errorMsg, Toast.LENGTH_SHORT);

			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		int extra = getIntent().getIntExtra("from_notify", 0);
		if (extra == 1) {
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			// Login from the action button passes RESULT_OK on, sets fromLogin and reloads the
			// detail. The user must press the button again to join.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				fromLogin = true;
				RequestHelper.request(this, 111, handler, processString(activityId));
			}
		}

	}

	/**
	 * One Toast is reused, so rapid messages replace the text instead of queuing up.
	 */
	private Toast toast = null;

	/**
	 * Shows the text in a single reused Toast.
	 * 
	 * @param context
	 * @param textStr
	 * @param time
	 */
	@Override
	public void showToast(Context context, String textStr, int time) {
		// The context is only used to create the Toast on the first call; later calls change its
		// text and duration.
		if (toast == null) {
			toast = Toast.makeText(context, textStr, time);

		} else {
			toast.setText(textStr);
			toast.setDuration(time);

		}
		toast.show();

	}

}
