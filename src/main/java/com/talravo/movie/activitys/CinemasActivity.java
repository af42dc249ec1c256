/*
 * Hosts a CinemaTicketFragment listing cinemas for the "movieid" extra and feeds it a city,
 * position and address from a device location request. A city saved under "_my_location_city_"
 * takes priority over the located one. Fixes, failures and server errors all end by setting the
 * fragment's city, position and address, refreshing it and stopping location updates. When the
 * "ISHOME" flag is set and the located city differs from the saved one, a dialog offers to switch;
 * confirming saves the located city and requests location again. On finish the saved city is
 * returned as "_my_cityname_".
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.fragment.CinemaTicketFragment;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.utils.LocationManager;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class CinemasActivity extends BaseActivity implements OnClickListener {

	private CinemaTicketFragment cinemaFragment;
	private LinearLayout container;
	public CityLocationListener locationListener;
	private LocationClient locationClient;
	private LocationManager locationHelper;
	private AlertDialog dialog;
	private TextView contentText;
	private String selectedCity = "";
	private String myCity;
	private String address = "";
	private double latitude = 0;
	private double longitude = 0;
	private Intent chooseIntent = null;
	private boolean isHome = false;
	private boolean firstLocate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("上映影院");
		titleContent.setVisibility(View.GONE);
	}

	@Override
	public void initViews() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_cinemas, null);
		container = (LinearLayout) view.findViewById(R.id.cinema_activity_linear);
		// Fragment
		cinemaFragment = new CinemaTicketFragment();
		cinemaFragment.setMovieId(getIntent().getStringExtra("movieid"));
		// 以 FragmentTransaction 事务方式添加
		FragmentTransaction xf = getSupportFragmentManager().beginTransaction();
		xf.add(R.id.cinema_activity_linear, cinemaFragment);
		xf.commit();
		contentContainer.addView(view);
		// An empty string means no saved city; later checks compare against "".
		myCity = PreferenceUtils.getString("_my_location_city_", "");
		locationHelper = LocationManager.getInstance();
		locationListener = new CityLocationListener();
		// The fragment gets the same listener, so requests from either side arrive in
		// onReceiveLocation.
		locationHelper.startLocation(locationListener);
		cinemaFragment.setLocationListener(locationListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result for request code 100 carries a CityItem under "_city_item_"; its name becomes
		// the saved city, and a fresh location request makes the listener push it to the fragment.
		if (requestCode == 100 && resultCode == RESULT_OK) {	
			CityItem cityItem = (CityItem) data.getSerializableExtra("_city_item_");
			PreferenceUtils.setString("_my_location_city_", cityItem.cityname);		
			cityItem.cityname.length();
			locationHelper.requestLocation(locationListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_menu_rl:
			finish();
			break;
		case R.id.movie_menu_dialog_cancel_btn:
			if (null != dialog) {
				dialog.dismiss();
			}
			break;
		case R.id.movie_menu_dialog_sure_btn:
			applySelectedCity();
			if (null != dialog) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	public class CityLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Callbacks arriving after finish only stop updates and leave the fragment alone.
			if (isFinishing()) {
				locationHelper.stopLocation(locationListener);
				return;
			}
			// On a network or GPS fix the saved city wins: saved "A" and located "B" give the
			// fragment "A", while the coordinates and address still come from the fix.
			if (location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeGpsLocation) {
				myCity = PreferenceUtils.getString("_my_location_city_", "");
				selectedCity = location.getCity();
				// A fix without a city name falls back to a fixed default city.
				if (null == selectedCity)
					selectedCity = "北京";
				chooseIntent = new Intent(CinemasActivity.this, LocationChooseActivity.class);
				chooseIntent.putExtra("_city_", selectedCity);
				address = location.getAddrStr();
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				if(null != myCity && !myCity.equals("")){
					cinemaFragment.setCity(myCity);
				}else {
					cinemaFragment.setCity(selectedCity);
				}
				cinemaFragment.setPosition(latitude,longitude);
				cinemaFragment.setAddress(address);
				cinemaFragment.refreshData();
				locationHelper.stopLocation(locationListener);
			} else if (location.getLocType() == BDLocation.TypeCriteriaException
					|| location.getLocType() == BDLocation.TypeNetWorkException
					|| location.getLocType() == BDLocation.TypeOffLineLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocationFail
					|| location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
				myCity = PreferenceUtils.getString("_my_location_city_", "");
				if (!myCity.equals("")) {
					cinemaFragment.setCity(myCity);
				} else {
					cinemaFragment.setCity("北京");
				}
				cinemaFragment.setPosition(latitude, longitude);
				cinemaFragment.setAddress(address);
				cinemaFragment.refreshData();
				locationHelper.stopLocation(locationListener);
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				myCity = PreferenceUtils.getString("_my_location_city_", "");
				if (!myCity.equals("")) {
					cinemaFragment.setCity(myCity);
				} else {
					cinemaFragment.setCity("北京");
				}
				cinemaFragment.setPosition(latitude, longitude);
				cinemaFragment.setAddress(address);
				cinemaFragment.refreshData();
				locationHelper.stopLocation(locationListener);
				ToastUtils.showToast("获取位置信息权限已被禁用，建议开启");
			}
			// The switch prompt is considered only after a successful fix while ISHOME is true.
			isHome = PreferenceUtils.getBoolean("ISHOME", false);
			if ((location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeGpsLocation)
					&& isHome) {
				selectedCity = location.getCity();
				if (null == selectedCity){
					selectedCity = "北京";
					// When nothing was saved, the located city is stored; the local myCity stays
					// "", so the check below shows no dialog on this first fix.
					if (myCity.equals("")) 
						PreferenceUtils.setString("_my_location_city_", selectedCity);
				}else{
					if (myCity.equals("")) 
						PreferenceUtils.setString("_my_location_city_", selectedCity);
				}
				// Removing "市" makes "X市" and "X" count as the same city, so the dialog appears
				// only for genuinely different names.
				if (null != selectedCity && !myCity.equals("")&& !selectedCity.replace("市", "").equals(myCity.replace("市", ""))) {
					if (firstLocate || isHome) {
						processString(selectedCity);
						// Clearing ISHOME and firstLocate keeps later fixes from showing the
						// prompt again.
						PreferenceUtils.setBoolean("ISHOME", false);
						firstLocate = false;
					}
				}
			}
		}

	}

	public void processString(String city) {
		dialog = new android.app.AlertDialog.Builder(CinemasActivity.this, R.style.dialog).create();
		dialog.show();
		// The content is set after show(), because AlertDialog installs its own layout when first
		// shown, which would replace a layout set earlier.
		dialog.setContentView(R.layout.dalog_movie_location_choose);
		contentText = (TextView) dialog.findViewById(R.id.dalog_location_choose_content);
		contentText.setText("检测到当前城市是" + city + "，是否要切换城市？");
		// Both buttons report to this activity's onClick, which dismisses the dialog and, for
		// confirm, switches the city.
		dialog.findViewById(R.id.movie_menu_dialog_cancel_btn).setOnClickListener(this);
		dialog.findViewById(R.id.movie_menu_dialog_sure_btn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Page analytics start here and end in onPause, so each visit is counted as one start/end
		// pair.
		MobclickAgent.onPageStart("CinemasActivity"); // 统计页面
		TCAgent.onPageStart(this, "CinemasActivity");
		super.onResume();
		// Repeats the city-mismatch check for a return to this screen after a fix, showing the
		// prompt once if ISHOME has been set in the meantime.
		if (null != selectedCity && !selectedCity.equals("") && !myCity.equals("")) {
			if (!selectedCity.replace("市", "").equals(myCity.replace("市", ""))) {
				isHome = PreferenceUtils.getBoolean("ISHOME", false);
				if (isHome) {
					processString(selectedCity);
					PreferenceUtils.setBoolean("ISHOME", false);
					System.out.println("home");
				}
			}
		}
	}

	/**
	 * 切换城市
	 */
	private void applySelectedCity() {
		chooseIntent = new Intent(this, LocationChooseActivity.class);
		chooseIntent.putExtra("_city_", selectedCity);
		// The located city is pushed to the fragment and saved; the new request then refreshes the
		// fragment, with the saved city now matching the located one.
		cinemaFragment.setCity(selectedCity);
		PreferenceUtils.setString("_my_location_city_", selectedCity);
		locationHelper.requestLocation(locationListener);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("CinemasActivity");
		TCAgent.onPageEnd(this, "CinemasActivity");
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		String mycity = PreferenceUtils.getString("_my_location_city_", "");
		// A result is set only when a city is saved; "X市 " comes back as "X".
		if (!mycity.equals("")) {
			intent.putExtra("_my_cityname_", mycity.replace("市", "").replace(" ", ""));
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	public String getCityName() {
		return selectedCity;
	}

	public void onCityChanged(String city) {
		applySelectedCity();
	}

	public int getTopInset() {
		return getStatusBarHeight();
	}

	public void setTitleText(String text) {
		setTitle(text);
	}
}
