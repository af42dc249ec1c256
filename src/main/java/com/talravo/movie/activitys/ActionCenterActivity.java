/*
 * Lists activities one page at a time, with more loaded as the user scrolls. initViews requests
 * page 0 and shows a progress dialog. handleMessage sends each reply with what 110 to
 * onDataLoaded, which builds the adapter on the first reply and appends rows on later ones. After
 * each load the rows are reordered: ongoing items first, then upcoming, then ended. The
 * DayMenuCallback methods tryLoadData and onPageSelected are given to LoadMoreScrollListener, and
 * canLoadMore gates them. A login or reward result resets paging and refetches page 0. The back
 * button opens the reward screen or the login screen, depending on login state.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.ActionCenterAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.ActionCenterTotal;
import com.talravo.movie.models.LoginError;
import com.talravo.movie.models.SimpleActivityItem;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.AppConstants;
import com.talravo.movie.utils.ListViewUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ActionCenterActivity extends BaseActivity implements
		OnClickListener, DayMenuCallback {

	private ListView listView;
	private ActionCenterAdapter adapter;
	private LoadMoreScrollListener scrollListener;
	private View footerView;
	private TextView footerText;
	private ArrayList<SimpleActivityItem> activityList;
	private LinearLayout errorContainer;
	private Button retryButton;
	private RelativeLayout emptyLayout;
	/**
	 * Returned by tryLoadData. It is cleared after every processed reply and set true again
	 * whenever a new page or a reset is requested.
	 */
	private boolean canLoadMore = true;
	/**
	 * Scratch buckets used only by sortItems, which empties them before returning so each call
	 * starts fresh.
	 */
	private ArrayList<SimpleActivityItem> endedItems = new ArrayList<SimpleActivityItem>();
	private ArrayList<SimpleActivityItem> upcomingItems = new ArrayList<SimpleActivityItem>();

	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		titleView.setVisibility(View.VISIBLE);
		menuButton.setVisibility(View.VISIBLE);
		setMenuButtonIcon(R.drawable.player_back_selector, null);
		setTitle("");
		setBackButtonIcon(R.drawable.selector_user_reward_btn, null);
		menuLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_action_center, null);
		listView = (ListView) view.findViewById(R.id.activity_list);

		errorContainer = (LinearLayout) view
				.findViewById(R.id.web_error_container);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.activity_no_rl);
		retryButton = (Button) view.findViewById(R.id.web_error_retry);
		retryButton.setOnClickListener(this);

		footerView = LayoutInflater.from(this).inflate(
				R.layout.main_frg_foot_txt, null);
		footerText = (TextView) footerView.findViewById(R.id.foot_txt);
		footerView.setVisibility(View.GONE);
		scrollListener = new LoadMoreScrollListener(this);
		listView.setOnScrollListener(scrollListener);
		listView.addFooterView(footerView);
		contentContainer.addView(view);
		requestActivities(0);
		showProgressDialog(getString(R.string.wait_loading));
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("ActionCenterActivity");
		TCAgent.onPageStart(this, "ActionCenterActivity");
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("ActionCenterActivity");
		TCAgent.onPageEnd(this, "ActionCenterActivity");
		super.onPause();
	}

	private void requestActivities(int page) {
		// Sends the page index and uid, and the reply arrives as what 110.
		RequestHelper.request(this, 110, handler, buildParams(page));
	}

	private HashMap<String, Object> buildParams(int page) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		// Reads MyApplication.currentUser, so a user object must exist before any request is made.
		params.put("uid", MyApplication.currentUser.uid);
		return params;
	}

	@Override
	public void handleMessage(Message msg) {
		dismissProgressDialog();
		switch (msg.what) {
		case RequestHelper.ERROR_TEXT_WHAT:
			// A null activityList means no page has loaded yet, so a failure shows the full error
			// panel with its retry button. Otherwise the loaded rows stay and only the footer
			// changes.
			if (activityList == null) {
				dismissProgressDialog();
				showShortToast("");
				errorContainer.setVisibility(View.VISIBLE);
			} else {
				scrollListener.setLoading(true);
				footerText.setText("");
				footerView.setVisibility(View.VISIBLE);
			}
			break;
		case RequestHelper.ERROR_LOGIN_WHAT:
			LoginError loginError = (LoginError) msg.obj;
			if (!TextUtils.isEmpty(loginError.errorPhone)) {
				ToastUtils.showToast(""
						+ AppConstants.appName + "" + loginError.errorPhone + getString(R.string.login_error_msg));
			} else {
				ToastUtils.showToast(""
						+ AppConstants.appName + "" + loginError.nickName + getString(R.string.login_error_msg));
			}
			// After the login-error toast, the first page is requested again.
			requestActivities(0);
			break;
		case 110:
			onDataLoaded(msg);
			break;
		}
	}

	private void onDataLoaded(Message msg) {
		// A null adapter marks the first successful load; every later reply takes the append
		// branch.
		if (adapter == null) {
			ActionCenterTotal activityData = (ActionCenterTotal) msg.obj;
			activityList = activityData.activitys;
			if (activityList.size() > 0) {
				sortItems(activityList);
				adapter = new ActionCenterAdapter(this, activityList);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
				ListViewUtils.setListViewHeight(adapter, listView);
			} else {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			ActionCenterTotal totalActivityItem = (ActionCenterTotal) msg.obj;
			// An empty page means there is nothing more to load.
			if (totalActivityItem.activitys.size() == 0) {
				scrollListener.setLoading(true);
				// When every row, the footer included, is already on screen, the footer is hidden
				// instead of showing end text.
				if (listView.getChildCount() == listView.getCount()) {
					footerView.setVisibility(View.GONE);
				} else {
					footerText.setText("");
					footerView.setVisibility(View.VISIBLE);
				}
			} else {
				activityList.addAll(totalActivityItem.activitys);
				// The whole list is re-sorted after appending so that new items join their proper
				// group.
				sortItems(activityList);
				adapter.notifyDataSetChanged();
			}
		}
		// From here on tryLoadData returns false until onPageSelected or an activity result sets
		// canLoadMore again.
		canLoadMore = false;
	}

	/**
	 * Moves upcoming items (period "3") and then ended items (period "0" or
	 * "2") to the end of the list.
	 * 
	 * @param activityList
	 */
	private void sortItems(ArrayList<SimpleActivityItem> activityList) {
		// The i-- after each removal keeps the index on the element that shifted into the freed
		// slot. For periods [0,1,3,2,1] the loop sends 0 and 2 to the ended bucket and 3 to the
		// upcoming bucket, leaving [1,1]. Appending gives [1,1,3,0,2], with each group keeping its
		// original order. Every item must have a non-null period.
		SimpleActivityItem item;
		for (int i = 0; i < activityList.size(); i++) {
			item = activityList.get(i);
			if (item.period.equals("0") || item.period.equals("2")) {
				activityList.remove(i);
				endedItems.add(item);
				i--;
			}
			if (item.period.equals("3")) {
				activityList.remove(i);
				upcomingItems.add(item);
				i--;
			}
		}
		activityList.addAll(upcomingItems);
		activityList.addAll(endedItems);
		endedItems.clear();
		upcomingItems.clear();
	}

	@Override
	public void onDaySelected(int position) {

	}

	@Override
	public void onScrolled(float offsetY) {

	}

	@Override
	public void onPageSelected(int position) {
		// Re-enables loading and shows the footer while the page at this position is fetched.
		canLoadMore = true;
		footerView.setVisibility(View.VISIBLE);
		footerText.setText("");
		requestActivities(position);
	}

	@Override
	public boolean tryLoadData() {
		return canLoadMore;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.base_back_rl:
			// A logged-in user goes to the reward screen (request 4), anyone else to login
			// (request 3). ClickThrottle.isRapidClick drops repeated taps so only one screen
			// opens.
			if (MyApplication.loginState) {
				if (!ClickThrottle.isRapidClick()) {
					Intent reward = new Intent(this, MyRewardActivity.class)
							.putExtra("from", "about");
					startActivityForResult(reward, 4);
				}
			} else {
				if (!ClickThrottle.isRapidClick()) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, 3);
				}
			}
			break;
		case R.id.base_menu_rl:
			finish();
			break;
		case R.id.web_error_retry:
			errorContainer.setVisibility(View.GONE);
			requestActivities(0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful login resets paging to page 0, clears the rows and refetches, and passes
		// RESULT_OK on to this screen's caller. Because the adapter usually exists by then, the
		// page 0 reply takes the append branch and refills the cleared list.
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				canLoadMore = true;
				setResult(RESULT_OK);
				scrollListener.setPage(0);
				if (activityList != null) {
					activityList.clear();
				}
				requestActivities(0);
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				canLoadMore = true;
				setResult(RESULT_OK);
				scrollListener.setPage(0);
				if (activityList != null) {
					activityList.clear();
				}
				requestActivities(0);
			} else if (resultCode == 2) {
				String activityId = data.getStringExtra("");
				Iterator<SimpleActivityItem> iterator = activityList
						.iterator();
				SimpleActivityItem item;
				while (iterator.hasNext()) {
					item = iterator.next();
					if (item.id.equals(activityId)) {
						item.hasAdd = "1";
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} else if (resultCode == 3) {
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == 4) {
			// The reward screen returning 1 triggers the same paging reset, but without setting a
			// result for the caller.
			if (resultCode == 1) {
				canLoadMore = true;
				scrollListener.setPage(0);
				if (activityList != null) {
					activityList.clear();
				}
				requestActivities(0);
			}
		}
	}
}
