package com.talravo.movie.activitys;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.fragment.AboutFragment;
import com.talravo.movie.fragment.CinemaListFragment;
import com.talravo.movie.fragment.HitAndComingFragment;
import com.talravo.movie.fragment.MainFragment;
import com.talravo.movie.fragment.PerformFragment;
import com.talravo.movie.models.ActivityAndOrderNotifyTotal;
import com.talravo.movie.utils.LocationCallback;
import com.talravo.movie.utils.LocationManager;
import com.talravo.movie.utils.OrderUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主界面: 首页, 电影, 影院, 演出, 我的 五个标签.
 */
public class MovieActivity extends BaseActivity implements View.OnClickListener {
	/**当前显示的城市**/
	public String currentCity;
	/**定位到的城市**/
	public String locationCity;
	public boolean active;
	public int currentTab;
	/**演出筛选弹窗时的灰色遮罩**/
	public View grayView;

	double longitude;
	double latitude;
	private String locationAddress = "";
	/**等待定位后刷新的页面**/
	List<Integer> pendingIds = new ArrayList<Integer>();
	int pendingFragmentType;

	PopupWindow sharePopup;
	View sharePopBg;
	private View shareFlagView;

	private MainFragment mainFragment;
	private HitAndComingFragment hitAndComingFragment;
	private CinemaListFragment cinemaListFragment;
	private PerformFragment performFragment;
	private AboutFragment aboutFragment;
	private Fragment[] fragments;
	private View[] tabs;

	private LocationManager locationHelper;
	private BDLocationListener locationListener = new MovieLocationListener();
	private LocationCallback cityLocatedCallback = new MovieCityLocatedCallback(this);

	@Override
	public void initViews() {
		titleContent.setVisibility(View.GONE);
		swipeBackLayout.setEdgeTrackingEnabled(0);// 主页不从左边缘滑动返回
		View view = LayoutInflater.from(this).inflate(R.layout.activity_movie, null);
		grayView = view.findViewById(R.id.movie_gray_view);
		sharePopBg = view.findViewById(R.id.movie_share_pop_bg);
		shareFlagView = view.findViewById(R.id.movie_tab_bar);
		tabs = new View[]{view.findViewById(R.id.movie_tab_home), view.findViewById(R.id.movie_tab_film),
				view.findViewById(R.id.movie_tab_cinema), view.findViewById(R.id.movie_tab_perform),
				view.findViewById(R.id.movie_tab_about)};
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		contentContainer.addView(view);

		currentCity = PreferenceUtils.getString("_my_location_city_", "北京");
		locationHelper = LocationManager.getInstance();

		mainFragment = new MainFragment();
		mainFragment.setLocationListener(locationListener);
		mainFragment.setCity(currentCity);
		hitAndComingFragment = new HitAndComingFragment();
		hitAndComingFragment.setLocationListener(locationListener);
		hitAndComingFragment.setCity(currentCity);
		cinemaListFragment = new CinemaListFragment();
		cinemaListFragment.setLocationListener(locationListener);
		cinemaListFragment.setCityName(currentCity);
		performFragment = new PerformFragment();
		performFragment.setLocationListener(locationListener);
		performFragment.setCity(currentCity);
		aboutFragment = new AboutFragment();
		fragments = new Fragment[]{mainFragment, hitAndComingFragment, cinemaListFragment, performFragment, aboutFragment};
		selectTab(0);

		// 活动弹窗和即将开场的订单提醒
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", MyApplication.currentUser.uid);
		RequestHelper.request(this, 115, handler, params);
	}

	/**
	 * 有未读的订单提醒时弹出订单, 否则弹出还没展示过的活动.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 115) {
			ActivityAndOrderNotifyTotal notifyTotal = (ActivityAndOrderNotifyTotal) msg.obj;
			if (OrderUtils.hasUnreadOrders(notifyTotal.notifyOrderItems)) {
				Intent intent = new Intent(this, OrderPopWindowActivity.class);
				intent.putExtra("activity_and_order_notify", notifyTotal);
				startActivity(intent);
			} else if (notifyTotal.notifyItem != null && !OrderUtils.isNotifyItemShown(notifyTotal.notifyItem)) {
				Intent intent = new Intent(this, PopWindowActivity.class);
				intent.putExtra("notifyitem", notifyTotal.notifyItem);
				intent.putExtra("flag", "0");
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				selectTab(i);
			}
		}
	}

	private void selectTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		boolean firstShow = !fragments[index].isAdded();
		for (int i = 0; i < fragments.length; i++) {
			tabs[i].setSelected(i == index);
			if (i == index) {
				if (firstShow) {
					transaction.add(R.id.movie_fragment_container, fragments[i]);
				} else {
					transaction.show(fragments[i]);
				}
			} else if (fragments[i].isAdded()) {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commitAllowingStateLoss();
		currentTab = index;
		if (firstShow && fragments[index] == hitAndComingFragment) {
			addPendingId(0);
			locationHelper.requestLocation(locationListener);
		} else if (firstShow && fragments[index] == performFragment) {
			addPendingId(6);
			locationHelper.requestLocation(locationListener);
		}
	}

	public void addPendingId(int id) {
		pendingIds.add(id);
	}

	/**
	 * 刷新 pendingFragmentType 对应的页面: 0, 1, 4, 5 电影, 2 影院, 6 演出.
	 */
	void refreshFragments() {
		switch (pendingFragmentType) {
		case 0:
		case 1:
		case 4:
		case 5:
			hitAndComingFragment.setCity(currentCity);
			hitAndComingFragment.setLocation(longitude, latitude);
			hitAndComingFragment.refreshPages(pendingFragmentType);
			break;
		case 2:
			cinemaListFragment.setCityName(currentCity);
			cinemaListFragment.setPosition(latitude, longitude);
			cinemaListFragment.setCurrentLocation(locationAddress);
			cinemaListFragment.loadAdConfig();
			break;
		case 6:
			performFragment.setCity(currentCity);
			performFragment.setLocation(longitude, latitude);
			performFragment.loadCategories(6);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换城市后重新加载已打开的页面.
	 */
	public void setCity(String cityName, int type) {
		currentCity = cityName;
		mainFragment.setCity(cityName);
		if (mainFragment.isAdded()) {
			mainFragment.refreshData(1);
		}
		if (hitAndComingFragment.isAdded()) {
			addPendingId(0);
		}
		if (cinemaListFragment.isAdded()) {
			addPendingId(2);
		}
		if (performFragment.isAdded()) {
			addPendingId(6);
		}
		drainPendingIds();
	}

	public String getCityName() {
		return currentCity;
	}

	public void onCityChanged(String cityName) {
		setCity(cityName, 1);
	}

	/**
	 * state 2: 正在重新定位.
	 */
	public void updateLocationState(int state) {
		if (state == 2) {
			locationAddress = "";
		}
	}

	/**
	 * 灰色遮罩从标题栏下方开始.
	 */
	public void setContentFilter(int left, int right, int top) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) grayView.getLayoutParams();
		if (params.topMargin != top) {
			params.topMargin = top;
			grayView.setLayoutParams(params);
		}
	}

	/**
	 * 内容延伸到状态栏下时的顶部留白.
	 */
	public int getTopPadding() {
		return getStatusBarHeight();
	}

	public int getTopInset() {
		return getTopPadding();
	}

	public void showShareDialog() {
		if (sharePopup == null) {
			View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_all_platform_share, null);
			sharePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			sharePopup.setAnimationStyle(R.style.dialogHintAnim);
			sharePopup.setOutsideTouchable(true);
			sharePopup.setBackgroundDrawable(new BitmapDrawable());
			popupView.findViewById(R.id.share_wx_btn).setOnClickListener(new ShareClickListener());
			popupView.findViewById(R.id.share_wx_circle_btn).setOnClickListener(new ShareClickListener());
			popupView.findViewById(R.id.share_wb_btn).setOnClickListener(new ShareClickListener());
			popupView.findViewById(R.id.share_qq_btn).setOnClickListener(new ShareClickListener());
			popupView.findViewById(R.id.share_qq_zone_btn).setOnClickListener(new ShareClickListener());
			popupView.findViewById(R.id.share_all_dialog_quit_btn).setOnClickListener(new ShareClickListener());
			sharePopup.setOnDismissListener(new MovieDismissListener(this));
		}
		sharePopup.showAtLocation(shareFlagView, Gravity.BOTTOM, 0, 0);
		sharePopBg.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 电影列表打开的详情页 (3 正在热映, 4 即将上映) 的结果交给电影页
		if (requestCode == 3 || requestCode == 4) {
			hitAndComingFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void drainPendingIds() {
		while (0 < pendingIds.size()) {
			pendingFragmentType = pendingIds.remove(0);
			refreshFragments();
		}
	}

	class ShareClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HashMap<String, Object> shareParams = new HashMap<String, Object>();
			shareParams.put("title", getString(R.string.app_name));
			shareParams.put("text", getString(R.string.app_name));
			switch (v.getId()) {
			case R.id.share_wx_btn:
				ShareHelper.getInstance().shareToWeixin(MovieActivity.this, 2, shareParams);
				break;
			case R.id.share_wx_circle_btn:
				ShareHelper.getInstance().shareToWeixinCircle(MovieActivity.this, 2, shareParams);
				break;
			case R.id.share_wb_btn:
				ShareHelper.getInstance().shareToSina(MovieActivity.this, 2, shareParams);
				break;
			case R.id.share_qq_btn:
				ShareHelper.getInstance().shareToQQ(MovieActivity.this, 2, shareParams);
				break;
			case R.id.share_qq_zone_btn:
				ShareHelper.getInstance().shareToQZone(MovieActivity.this, 2, shareParams);
				break;
			default:
				break;
			}
			sharePopup.dismiss();
		}
	}

	/**
	 * 定位结果: 有定位时记下位置和城市; 没有定位时沿用保存的城市 (默认北京), 并照常刷新等待中的页面.
	 */
	class MovieLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			locationHelper.stopLocation(locationListener);
			if (location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeGpsLocation) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				locationAddress = location.getAddrStr();
				locationCity = location.getCity() == null ? "北京" : location.getCity();
			} else if (locationCity == null) {
				locationCity = PreferenceUtils.getString("_my_location_city_", "北京");
			}
			mainFragment.setLocation(longitude, latitude);
			aboutFragment.setLocation(latitude, longitude);
			cityLocatedCallback.onComplete();
			drainPendingIds();
		}
	}
}
