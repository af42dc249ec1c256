/*
 * Hosts two pages in a ViewPager, a FilmFragment at position 0 and a ComingFragment at position 1,
 * under a title bar with a city menu, a search button, two tab buttons and a danmaku toggle. Both
 * pages are handed this fragment as their loader. onTabChanged records a pending id with
 * MovieActivity and requests a location fix through the listener given to setLocationListener.
 * refreshPages then pushes cityId and the coordinates into the pages, so setCity, setDefaultCityId
 * and setLocation should run before it. The danmaku switch lives in the preference DanmakuToggle2
 * and is pushed to the visible page's adapter on resume, tab switch and toggle.
 */
package com.talravo.movie.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.talravo.movie.R;
import com.talravo.movie.activitys.LocationChooseActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.SearchActivity;
import com.talravo.movie.adapter.FragmentPagerAdapterImpl;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.db.CityDao;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.utils.AnalyticsUtils;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.LocationManager;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class HitAndComingFragment extends BaseFragment implements View.OnClickListener, TabCallback {
    private View rootView;
    RelativeLayout titleLayout;
    private RelativeLayout menuLayout;
    private Button hitButton;
    private Button comingButton;
    private LinearLayout btnLinear;
    private TextView menuText;
    private RelativeLayout searchLayout;
    private ImageView menuIcon;
    protected TextView backText;
    private FilmFragment hitFragment;
    private ComingFragment comingFragment;
    private ViewPager viewPager;
    FragmentPagerAdapterImpl pagerAdapter;
    /**
     * City shown in the menu title; set by setCity and read by updateMenuTitle, which needs it
     * non-null.
     */
    private String cityName;
    /**
     * Sent to both pages and to search. setCity falls back to "2" when the name cannot be mapped,
     * and setDefaultCityId fills it only while it is still null.
     */
    private String cityId;
    private boolean cityChanged = false;
    /**
     * Stored by setLocation, handed to both pages by refreshPages, and sent to search as
     * "latitude,longitude".
     */
    private double longitude;
    private double latitude;
    /**
     * Passed unchanged to LocationManager.requestLocation on every tab change, so it should be set
     * before the first onTabChanged.
     */
    private BDLocationListener locationListener;
    RelativeLayout controlBg;
    private RelativeLayout hideDanmakuLayout;
    private ImageView danmakuBtn;

    private LocationManager locationHelper;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Read by PageChangeListener to pick the tab control's background image.
     */
    int currentTab = 0;
    private int defaultTab = 1;

    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hit_and_coming_film,
                container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        menuText = (TextView) rootView.findViewById(R.id.hit_and_coming_menu_btn);
        menuLayout = (RelativeLayout) rootView.findViewById(R.id.hit_and_coming_menu_rl);
        viewPager = (ViewPager) rootView.findViewById(R.id.hit_and_coming_film_view_pager);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.hit_and_coming_film_frg_title_content_all_rl);
        btnLinear = (LinearLayout) rootView.findViewById(R.id.hit_and_coming_btn_linear);
        hitButton = (Button) rootView.findViewById(R.id.hit_and_coming_film_frg_hit_btn);
        comingButton = (Button) rootView.findViewById(R.id.hit_and_coming_film_frg_coming_btn);
        controlBg = (RelativeLayout) rootView.findViewById(R.id.hot_and_coming_control_bg);
        hideDanmakuLayout = (RelativeLayout) rootView.findViewById(R.id.hide_danmaku);
        danmakuBtn = (ImageView) rootView.findViewById(R.id.hide_danmaku_btn);

        hideDanmakuLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        hitButton.setOnClickListener(this);
        comingButton.setOnClickListener(this);
        searchLayout = (RelativeLayout)rootView.findViewById(R.id.hit_and_coming_back_rl);
        backText = (TextView)rootView.findViewById(R.id.hit_and_coming_back_btn);
        searchLayout.setOnClickListener(this);

        // Keeps the tab background and the danmaku setting in step when the user swipes between
        // pages rather than tapping the buttons.
        viewPager.setOnPageChangeListener(pageChangeListener);

        // Grows the title bar by the status bar height once, before its first draw.
        titleLayout.getViewTreeObserver().addOnPreDrawListener(new TitleLayoutPreDrawListener(this));

        locationHelper = LocationManager.getInstance();

        // Page order matters: onResume, onPause, onClick and PageChangeListener all cast
        // getItem(0) to FilmFragment and getItem(1) to ComingFragment.
        hitFragment = new FilmFragment();
        hitFragment.setPageLoader(this);
        comingFragment = new ComingFragment();
        comingFragment.setLoader(this);

        fragments.add(hitFragment);
        fragments.add(comingFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new FragmentPagerAdapterImpl(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // With an icon and empty text, setBackText clears the text and uses the search icon as the
        // button's background.
        setBackText(R.drawable.selector_icon_base_search, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Movielist_page");
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onEvent(getActivity(), "Movielist_page");
        // onResume is forwarded by hand, and only to the page currently showing.
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (position == 0 && hitFragment != null) {
                hitFragment.onResume();
            }

            if (position == 1 && comingFragment != null) {
                comingFragment.onResume();
            }
        }
        // A stored "1" shows the close icon; "0" and the default "-1" show the open icon.
        if ("1".equals(PreferenceUtils.getString("DanmakuToggle2", "-1"))) {
            danmakuBtn.setImageResource(R.drawable.selector_close_danmaku);
        } else {
            danmakuBtn.setImageResource(R.drawable.selector_open_danmaku);
        }

        // Re-applies the preference to the visible page's adapter so it matches the icon chosen
        // above; a page whose adapter is still null is skipped.
        if (pagerAdapter != null && viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {
                FilmFragment fragment = (FilmFragment) pagerAdapter.getItem(0);
                if (fragment.adapter != null) {
                    fragment.adapter.refreshDanmakuSetting();
                }
            } else {
                ComingFragment fragment = (ComingFragment)pagerAdapter.getItem(1);
                if (fragment.adapter != null) {
                    fragment.adapter.reloadDanmakuToggle();
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Movielist_page");
        MobclickAgent.onPause(getActivity());
        // Mirrors onResume: only the visible page is paused.
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (position == 0 && hitFragment != null) {
                hitFragment.onPause();
            }

            if (position == 1 && comingFragment != null) {
                comingFragment.onPause();
            }
        }
    }

    @Override
    protected boolean shouldLoadOnResume() {
        // The fragment loads nothing itself; its pages do their own loading, so resume loading is
        // off and no request URL is given.
        return false;
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

    public void setMenuTitle(int iconId, String title, int numberOfTextChar) {
        // The menu width is the icon's minimum width plus numberOfTextChar times the title text
        // size, truncated. For example, a 30 px icon, 4 characters and a 36 px text size give 30 +
        // 144 = 174 px.
        float textSize = getResources().getDimension(R.dimen.base_title_text_size);
        int drawableWidth = 0;
        try {
            Drawable drawable = iconId == 0 ? null
                    : getResources().getDrawable(iconId);
            // iconId 0 means no icon and a width of 0. A NullPointerException from a missing
            // drawable is caught, and the width also stays 0.
            drawableWidth = iconId == 0 ? 0 : drawable.getMinimumWidth();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        params.width = drawableWidth + (int) (numberOfTextChar * textSize);
        menuLayout.setLayoutParams(params);

        setMenuText(iconId, title);
    }

    public void setMenuText(int iconId, String text1) {
        // There are three cases. With an icon and text, the icon is drawn to the right of the
        // text. With an icon and no text, the text is cleared and the icon becomes the background.
        // With no icon, only non-empty text is applied, so an empty title keeps the old text.
        if (iconId != 0) {
            if (!TextUtils.isEmpty(text1)) {
                menuText.setText(text1);
                Drawable drawable = getResources().getDrawable(iconId);
                // setCompoundDrawables draws using the drawable's own bounds, so they are first
                // set to its minimum size; with empty bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                menuText.setCompoundDrawables(null, null, drawable, null);
            } else {
                menuText.setText("");
                menuText.setBackgroundResource(iconId);
            }
        } else {
            if (!TextUtils.isEmpty(text1)) {
                menuText.setText(text1);
            }
        }
    }

    /**
     * Same width calculation as setMenuTitle, applied to searchLayout and backText.
     */
    public void setBackTitle(int iconId, String title, int numberOfTextChar) {
        float textSize = getResources().getDimension(R.dimen.base_title_text_size);
        int drawableWidth = 0;
        try {
            Drawable drawable = iconId == 0 ? null
                    : getResources().getDrawable(iconId);
            drawableWidth = iconId == 0 ? 0 : drawable.getMinimumWidth();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout
                .getLayoutParams();
        params.width = drawableWidth + (int) (numberOfTextChar * textSize);
        searchLayout.setLayoutParams(params);

        setBackText(iconId, title);
    }

    /**
     * Same three cases as setMenuText, applied to backText.
     */
    public void setBackText(int iconId, String text1) {
        if (iconId != 0) {
            if (!TextUtils.isEmpty(text1)) {
                backText.setText(text1);
                Drawable drawable = getResources().getDrawable(iconId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                backText.setCompoundDrawables(null, null, drawable, null);
            } else {
                backText.setText("");
                backText.setBackgroundResource(iconId);
            }
        } else {
            if (!TextUtils.isEmpty(text1)) {
                backText.setText(text1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.hit_and_coming_film_frg_hit_btn:
            // Tapping the tab that is already showing does nothing, so no duplicate analytics
            // event is sent.
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
                controlBg.setBackgroundDrawable(getActivity().getResources().getDrawable(R.mipmap.hot_and_coming_frag_hot));
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("tabName", "");
                AnalyticsUtils.trackEvent(getActivity(), "Movielist_page_showtabclick", map);
            }
            break;
        case R.id.hit_and_coming_film_frg_coming_btn:
            if (viewPager.getCurrentItem() != 1) {
                viewPager.setCurrentItem(1);
                controlBg.setBackgroundDrawable(getActivity().getResources().getDrawable(R.mipmap.hot_and_coming_frag_coming));
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("tabName", "");
                AnalyticsUtils.trackEvent(getActivity(), "Movielist_page_showtabclick", map);
            }
            break;
        case R.id.hide_danmaku:
            try {
                // Flips DanmakuToggle2. A stored "0" becomes "1" with the close icon. Any other
                // value, including the default "-1", becomes "0" with the open icon. The new value
                // is then pushed to the visible page's adapter.
                if ("0".equals(PreferenceUtils.getString("DanmakuToggle2", "-1"))) {
                    ToastUtils.showToast("");
                    PreferenceUtils.setString("DanmakuToggle2", "1");
                    danmakuBtn.setImageResource(R.drawable.selector_close_danmaku);
                    if (pagerAdapter != null) {
                        if (viewPager.getCurrentItem() == 0) {
                            FilmFragment fragment = (FilmFragment) pagerAdapter.getItem(0);
                            fragment.adapter.refreshDanmakuSetting();
                        } else {
                            ComingFragment fragment = (ComingFragment)pagerAdapter.getItem(1);
                            fragment.adapter.reloadDanmakuToggle();
                        }
                    }

                } else {
                    ToastUtils.showToast("");
                    PreferenceUtils.setString("DanmakuToggle2", "0");
                    danmakuBtn.setImageResource(R.drawable.selector_open_danmaku);
                    if (pagerAdapter != null) {
                        if (viewPager.getCurrentItem() == 0) {
                            FilmFragment fragment = (FilmFragment) pagerAdapter.getItem(0);
                            fragment.adapter.refreshDanmakuSetting();
                        } else {
                            ComingFragment fragment = (ComingFragment)pagerAdapter.getItem(1);
                            fragment.adapter.reloadDanmakuToggle();
                        }
                    }

                }
                AnalyticsUtils.trackEvent(getActivity(), "Movielist_page_barrageswitchclick");
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        case R.id.hit_and_coming_menu_rl:
            // Clicks that ClickThrottle reports within 2000 ms are ignored, so the chooser is not
            // opened twice.
            if (!ClickThrottle.isRapidClickWithin(2000)) {
                Intent intent = new Intent(getActivity(), LocationChooseActivity.class);
                // The chooser opens only once a city name is known. Its request code 1 is matched
                // in onActivityResult, and the locationCity lookup assumes the host activity is
                // MovieActivity.
                if (cityName != null && !cityName.equals("")) {
                    intent.putExtra("_city_", cityName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("_location_city_", ((MovieActivity)getActivity()).locationCity);
                    startActivityForResult(intent, 1);
                    AnalyticsUtils.trackEvent(getActivity(), "Movielist_page_cityclick");
                }
            }
            break;
        case R.id.hit_and_coming_back_rl:
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("cityid", cityId);
            // Latitude comes first; for example, latitude 10.5 and longitude 20.25 are sent as
            // "10.5,20.25".
            intent.putExtra("pos", latitude + "," + longitude);
            startActivity(intent);
            AnalyticsUtils.trackEvent(getActivity(), "Movielist_page_searchclick");
            break;
        }
    }

    public void setLocationListener(BDLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Empty names are ignored and the current city is kept. A name that CityDao cannot map still
     * becomes cityName, but with cityId "2".
     */
    public void setCity(String city) {
        if (!TextUtils.isEmpty(city)) {
            this.cityName = city;
            String foundCityId = CityDao.findCityIdByName(city);
            if (!TextUtils.isEmpty(foundCityId)) {
                this.cityId = foundCityId;
            } else {
                this.cityId = "2";
            }
        }

    }

    /**
     * Only fills cityId while none is set, so it never overrides a city already chosen through
     * setCity.
     */
    public void setDefaultCityId(String cityId) {
        if (this.cityId == null) {
            this.cityId = cityId;
        }
    }

    public void setLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Ids 0 and 1 update both pages, show the loading dialog and schedule the title refresh. Id 4
     * updates only the hit page, id 5 only the coming page, and any other id does nothing.
     */
    public void refreshPages(int id) {
        if (id == 0 || id == 1) {
            if (hitFragment != null) {
                hitFragment.setCityId(cityId);
                hitFragment.loadAdConfig();
                hitFragment.setLocation(longitude, latitude);
            }
            if (comingFragment != null) {
                comingFragment.setCityId(cityId);
                comingFragment.loadAdConfig();
                comingFragment.setLocation(longitude, latitude);
            }

            // The dialog appears only while this fragment is not hidden; refreshContent dismisses
            // it.
            if (!isHidden()) {
                showLoadingDialog(getString(R.string.wait_loading));
            }

            // 延时刷新城市标题
            Message msg = new Message();
            msg.what = 999;
            // handleMessage picks up 999 after 1500 ms; cityName must be set by then, because
            // updateMenuTitle reads it.
            handler.sendMessageDelayed(msg, 1500);
        } else if (id == 4) {
            // Ids 4 and 5 reload one page's city and ad config without touching location or
            // showing the loading dialog.
            hitFragment.setCityId(cityId);
            hitFragment.loadAdConfig();
        } else if (id == 5) {
            comingFragment.setCityId(cityId);
            comingFragment.loadAdConfig();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 999:
            updateMenuTitle();
            break;
        }
    }

    private void updateMenuTitle() {
        // Names under four characters keep their full text with padding and a width count of
        // length + 1; for example, 3 characters give 4. Longer names are cut to three characters
        // plus "...", so tempCity has 6 characters and the count is 6 - 2 = 4.
        int length = cityName.replace("", "").length();
        if (length < 4) {
            setMenuTitle(R.mipmap.movie_icon_drop_down, " " + cityName.replace("", "") + "  ", cityName.replace("", "").length() + 1);
        } else {
            String tempCity = cityName.replace("", "").substring(0, 3) + "...";
            setMenuTitle(R.mipmap.movie_icon_drop_down, " " + cityName.replace("", "").substring(0, 3) + "... ", tempCity.length() - 2);
        }
    }

    @Override
    public void onTabChanged(int id) {
        // Ids 4, 5 and 0 record the id with MovieActivity when it is the host, then request a
        // location fix delivered to locationListener. Other ids are ignored.
        if (id == 4) {
            if (getActivity() instanceof MovieActivity) {
                ((MovieActivity) getActivity()).addPendingId(4);
            }
            locationHelper.requestLocation(locationListener);
        } else if (id == 5) {
            if (getActivity() instanceof MovieActivity) {
                ((MovieActivity) getActivity()).addPendingId(5);
            }
            locationHelper.requestLocation(locationListener);
        } else if (id == 0) {
            if (getActivity() instanceof MovieActivity) {
                ((MovieActivity) getActivity()).addPendingId(0);
            }
            locationHelper.requestLocation(locationListener);
        }
    }

    @Override
    public void refreshContent() {
        // Only closes the loading dialog opened by refreshPages.
        dismissLoadingDialog();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the city chooser started from the menu click. A non-OK result for it
        // falls through every branch and does nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            CityItem city = (CityItem) data.getSerializableExtra("_city_item_");
            if (city != null) {
                // An empty returned name is replaced with the last stored city, and a non-empty
                // one is stored for next time.
                if (city.cityname.equals("")) {
                    city.cityname = PreferenceUtils.getString("_my_location_city_","");
                } else {
                    PreferenceUtils.setString("_my_location_city_", city.cityname);
                }
                // MovieActivity is given the city, with 1 as the second argument, only when the
                // menu does not already contain its name, so picking the current city changes
                // nothing.
                if ((!menuText.getText().toString().contains(
                        city.cityname.replace("", "")))
                        && getActivity() instanceof MovieActivity) {
                    ((MovieActivity) getActivity()).setCity(city.cityname, 1);
                }
            }

        } else if ((requestCode == 4)){
            // Codes 4 and 3 go to the coming and hit pages respectively, whatever the result code.
            comingFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 3) {
            hitFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
