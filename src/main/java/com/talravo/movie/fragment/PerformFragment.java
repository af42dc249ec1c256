/*
 * Shows performance listings as a set of swipeable category pages under a title bar that names the
 * city. A category request from loadCategories or from the retry in showLoadingView posts its
 * result to requestHandler. On success the handler builds one PerformListFragment per returned
 * category, installs them in the ViewPager and rebuilds the tab indicator. setCity sets cityId and
 * cityName, which the request parameters and the title use, so it runs before a request for that
 * request to carry a city. A drop-down popup lists the same categories plus sort options: picking
 * a sort marks every page for refresh and reloads the visible one at once, and the page listener
 * reloads each other page when it is shown.
 */
package com.talravo.movie.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.LocationChooseActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.SearchActivity;
import com.talravo.movie.adapter.FragmentListPagerAdapter2;
import com.talravo.movie.adapter.SortWayAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.db.CityDao;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.models.PerformCategoryTotal;
import com.talravo.movie.models.SortWay;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.widget.NoScrollGridView;
import com.talravo.movie.widget.magicindicator.MagicIndicator;
import com.talravo.movie.widget.magicindicator.ViewPagerHelper;
import com.talravo.movie.widget.magicindicator.buildins.UIUtil;
import com.talravo.movie.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.talravo.movie.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talravo.movie.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.talravo.movie.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.talravo.movie.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener so the title buttons, the load-more arrow and the retry view share
 * one onClick that dispatches by view id.
 */
public class PerformFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    ViewPager viewPager;
    FragmentListPagerAdapter2 pagerAdapter;
    /**
     * Holds the pages the pager shows. The list is cleared and refilled on each successful
     * category response, and it is indexed by pager position in setCurrentPageSort and the sort
     * handler.
     */
    ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();
    /**
     * Position of the selected category. Page swipes and popup taps update it, loadCategories
     * resets it to 0, and the popup grid uses it to highlight the matching label.
     */
    int currentTabIndex = 0;
    RelativeLayout titleContainer;
    private RelativeLayout titleBgView;
    private TextView titleText;
    private RelativeLayout chooseLocationBtn;
    private TextView locationText;
    private RelativeLayout searchBtn;
    private RelativeLayout loadMoreBtnView;
    // 定位
    public double longitude;
    /**
     * Set through setLocation and sent to the search screen as "latitude,longitude".
     */
    public double latitude;
    /**
     * Resolved from cityName in setCity, and the only parameter of the category request.
     */
    String cityId;
    String cityName;
    private MagicIndicator magicIndicator;
    PopupWindow popupWindow;
    private View popupView;
    private RelativeLayout popupCloseBtn;
    private NoScrollGridView labelGridView;
    private NoScrollGridView sortGridView;
    /**
     * Last successful response. It stays null until one arrives, and the tab and popup adapters
     * treat null as zero items.
     */
    PerformCategoryTotal categoryTotal;
    /**
     * Id of the sort chosen when the response arrived, handed to every new page.
     */
    String sortId;
    ArrayList<SortWay> sortWays;
    SortWayAdapter sortAdapter;
    private int defaultMode = 0;
    private int secondMode = 1;
    private int thirdMode = 2;
    private int currentMode = defaultMode;
    // 排序分组的key
    public String hotKey = "hot";
    public String timeKey = "time";
    public String discountKey = "discount";
    private BDLocationListener locationListener;
    LinearLayout errorContainer;
    View grayBgView;
    /**
     * Index into sortWays that is kept across reloads, so a new response reuses the user's last
     * sort choice.
     */
    int selectedSortIndex = 0;
    private LinearLayout loadingContainer;
    private View errorRetryView;

    /**
     * Receives the category request's outcome on the main thread. The error code shows the error
     * view. Code 177, which every request in this fragment is sent with, carries a
     * PerformCategoryTotal in msg.obj.
     */
    private Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RequestHelper.ERROR_TEXT_WHAT:
                    dismissLoadingDialog();
                    errorContainer.setVisibility(View.VISIBLE);
                    noNetworkView.setVisibility(View.GONE);
                    break;
                case 177:
                    errorContainer.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.GONE);
                    if (pageFragments.size() > 0) {
                        pageFragments.clear();
                    }
                    dismissLoadingDialog();
                    // 业务处理
                    categoryTotal = (PerformCategoryTotal) msg.obj;
                    if (categoryTotal.sortWays.size() > 0) {
                        // Picks the sort at the remembered index. If the user chose the third sort
                        // earlier, a reload passes that sort's id to the new pages.
                        sortId = categoryTotal.sortWays.get(selectedSortIndex).id;
                        sortWays = categoryTotal.sortWays;
                    }
                    if (categoryTotal.categories.size() > 0) {
                        if (pageFragments.size() > 0) {
                            pageFragments.clear();
                        }
                        // Each page gets its category id, the shared pager, the full category
                        // list, and the current city and sort before the pager sees it.
                        for (int i = 0; i < categoryTotal.categories.size(); i++) {
                            PerformListFragment fragment = new PerformListFragment();
                            fragment.setKeyword(categoryTotal.categories.get(i).categorieID);
                            fragment.setCityId(cityId);
                            fragment.setChannel(cityName);
                            fragment.setPager(viewPager);
                            fragment.setCategories(categoryTotal.categories);
                            fragment.setSortWay(sortId);
                            pageFragments.add(fragment);
                        }
                        // The pager gets a fresh adapter over the rebuilt list each time, and the
                        // indicator is rebuilt to match the new category count.
                        pagerAdapter = new FragmentListPagerAdapter2(getChildFragmentManager(), pageFragments);
                        viewPager.setAdapter(pagerAdapter);
                        setupIndicator();//设置页面指示器
                    } else {
                        // An empty category list is reported through the no-network view instead
                        // of the error view.
                        errorContainer.setVisibility(View.GONE);
                        noNetworkView.setVisibility(View.VISIBLE);

                    }

                    // 业务结束
                    if (cityName != null && !cityName.equals("")) {
                        // The title is refreshed only when a city name is set, because
                        // updateLocationText reads that name's length.
                        updateLocationText();
                    }
                    break;
            }

        }

        ;
    };
    private boolean loaded = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_perform, container, false);
        initViews();

        return rootView;
    }

    /**
     * Builds the request parameters. cityId is still null here if setCity has not yet received a
     * non-empty name.
     */
    private HashMap<String, Object> buildCityParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cityid", cityId);

        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are logged as a pair around the time the page is visible.
        MobclickAgent.onPageStart("Showlist_page"); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Showlist_page");
        MobclickAgent.onPause(getActivity());
    }

    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.perform_fragment_view_pager);
        //预加载
        viewPager.setOffscreenPageLimit(1);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator1);

        titleContainer = (RelativeLayout) rootView.findViewById(R.id.perform_fragment_title_container);//顶部布局
        titleBgView = (RelativeLayout) rootView.findViewById(R.id.perform_fragment_title_bg_view);
        titleText = (TextView) rootView.findViewById(R.id.perform_fragment_title_text_view);
        chooseLocationBtn = (RelativeLayout) rootView.findViewById(R.id.perform_fragment_title_choose_location_btn);
        chooseLocationBtn.setOnClickListener(this);
        locationText = (TextView) rootView.findViewById(R.id.perform_frag_choose_location_text_view);
        searchBtn = (RelativeLayout) rootView.findViewById(R.id.perform_fragment_title_search_btn);
        searchBtn.setOnClickListener(this);
        loadMoreBtnView = (RelativeLayout) rootView.findViewById(R.id.perform_fragment_load_more_btn_view);
        loadMoreBtnView.setOnClickListener(this);

        grayBgView = rootView.findViewById(R.id.perform_frag_gray_bg);

        // 加载异常的布局
        errorContainer = (LinearLayout) rootView.findViewById(R.id.web_error_container);
        noNetworkView = (LinearLayout) rootView.findViewById(R.id.web_error_container2);

        errorRetryView = rootView.findViewById(R.id.web_error_retry);
        errorRetryView.setOnClickListener(this);
        // 标题栏高度加上状态栏高度
        titleContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs once before the first draw, after layout has given the title its height.
                // When the host is MovieActivity and the status bar height is known, the container
                // grows by that height: a 48px bar with a 24px status bar becomes 72px.
                if (getActivity() instanceof MovieActivity) {
                    int statusBarHeight = ((MovieActivity) getActivity()).getStatusBarHeight();
                    if (statusBarHeight != 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleContainer
                                .getLayoutParams();
                        params.height = statusBarHeight + titleContainer.getHeight();
                        titleContainer.setLayoutParams(params);
                    }

                }
                // Removing the listener stops the height from being added again on later draws.
                // Returning false cancels this draw, so the next one uses the new height.
                titleContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Rebuilds the tab strip from categoryTotal each time a response arrives, and binds it to the
     * pager so the selected tab follows swipes.
     */
    final void setupIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator navigator =
                new CommonNavigator(getActivity());//加用MagicIndicator.setNavigator(navigator)才会加入主布局
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Zero before any response, so a navigator built early shows no tabs.
                return categoryTotal == null ? 0 : categoryTotal.categories.size();
            }

            @Override
            public SimplePagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView tabView =
                        new ColorTransitionPagerTitleView(context);
                tabView.setText(categoryTotal.categories.get(position).categorieName);
                tabView.setNormalColor(Color.rgb(51, 51, 51));
                tabView.setSelectedColor(Color.rgb(255, 85, 0));
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps to the page without the scroll animation, then logs the tapped
                        // category name.
                        viewPager.setCurrentItem(position, false);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("categoryName", categoryTotal.categories.get(position).categorieName);
                        MobclickAgent.onEvent(getActivity(), "Showlist_page_categoryclick", map);//统计标签的点击
                    }
                });

                return tabView;
            }

            @Override
            public LinePagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator =
                        new LinePagerIndicator(context);
                indicator.setColors(Color.rgb(255, 85, 0));
                return indicator;
            }
        });
        MagicIndicator magicIndicator = this.magicIndicator;
        magicIndicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(0);
        titleContainer.setDividerPadding(UIUtil.dip2px(MyApplication.getContext(), 2.0));//分割线的padding
        // Binding forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(this.magicIndicator, viewPager);

    }

    /**
     * Category loads start from loadCategories and showLoadingView rather than from this hook,
     * which returns false here, with a null URL below.
     */
    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The location button ignores taps within 2000 ms of the previous one, and does nothing
        // while cityName is empty.
        switch (v.getId()) {
            case R.id.web_error_retry:
                showLoadingView();
                return;
            case R.id.perform_fragment_title_choose_location_btn:
                if (!ClickThrottle.isRapidClickWithin(2000)) {//两秒内点击无效
                    Intent intent = new Intent(getActivity(), LocationChooseActivity.class);
                    if (TextUtils.isEmpty(cityName)) {//为空就不能启动定位的activity
                        return;
                    } else {
                        intent.putExtra("_city_", cityName);
                        // 已打开的Activity移到前台
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // Passes the host activity's current city alongside the displayed city;
                        // the cast requires the host to be MovieActivity.
                        intent.putExtra("_location_city_", ((MovieActivity) getActivity()).currentCity);
                    }
                    // Request code 1 is matched in onActivityResult.
                    startActivityForResult(intent, 1);
                    MobclickAgent.onEvent(getActivity(), "Showlist_page_cityclick");//点击最顶部地址图标跳转的事件统计
                }
                return;
            case R.id.perform_fragment_title_search_btn:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("cityid", cityId);
                // Sent as "latitude,longitude": a latitude of 30.5 and a longitude of 104.0 give
                // "30.5,104.0".
                intent.putExtra("pos", latitude + "," + longitude);
                getActivity().startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "Showlist_page_seachclick");//点击查询展示搜索界面的搜索事件统计
                return;
            case R.id.perform_fragment_load_more_btn_view:
                showLabelPopup();
                MobclickAgent.onEvent(getActivity(), "Showlist_page_screenclick");//统计点击顶部下拉箭头时界面的跳转情况
                return;
            default:
                return;
        }
    }

    /**
     * Creates the popup on first use and reuses it after that. The gray masks in this fragment and
     * in the host activity appear only when the popup is not already showing, and hide in its
     * dismiss listener.
     */
    public void showLabelPopup() {
        // 显示灰色蒙版
        if (!(popupWindow != null && popupWindow.isShowing())) {
            grayBgView.setVisibility(View.VISIBLE);
            ((MovieActivity) getActivity()).grayView.setVisibility(View.VISIBLE);
        }

        // 首次使用时创建演出类型弹窗
        if (popupWindow == null) {
            popupView = LayoutInflater.from(getActivity()).inflate(R.layout.perfrom_frag_tab_selecte_view, null);
            popupCloseBtn = (RelativeLayout) popupView.findViewById(R.id.perform_frag_label_select_close_bnt);
            popupCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            labelGridView = (NoScrollGridView) popupView.findViewById(R.id.perform_frag_label_select_gride_view);
            labelGridView.setFocusable(false);
            labelGridView.setAdapter(new CategoryTabAdapter());
            sortGridView = (NoScrollGridView) popupView.findViewById(R.id.perform_frag_order_label_gride_view);
            sortGridView.setFocusable(false);
            // The sort adapter receives the sort list and the selected index as they are when the
            // popup is first opened.
            sortAdapter = new SortWayAdapter(this, sortWays);
            sortAdapter.setSelectedIndex(selectedSortIndex);
            sortGridView.setAdapter(sortAdapter);
            sortGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A sort choice moves the highlight, gives every page the new sort id and
                    // marks it pending, then refreshes only the visible page. The others reload in
                    // onPageSelected when they are shown.
                    selectedSortIndex = position;
                    if (sortAdapter != null) {
                        sortAdapter.setSelectedIndex(selectedSortIndex);
                        sortAdapter.notifyDataSetChanged();
                    }
                    SortWay selectedWay = sortWays.get(selectedSortIndex);
                    if (viewPager != null && pagerAdapter != null) {
                        int currentPos = viewPager.getCurrentItem();
                        for (int i = 0; i < pageFragments.size(); i++) {
                            PerformListFragment fragment = (PerformListFragment) pageFragments.get(i);
                            fragment.setSortWay(selectedWay.id);
                            fragment.setRefreshPending(true);
                        }
                        PerformListFragment currentFragment = (PerformListFragment) pagerAdapter.getItem(currentPos);
                        currentFragment.refreshData();
                    }
                    Map<String, String> map = new HashMap<String, String>();//统计游客排序方式的点击事件
                    map.put("sortTabName", selectedWay.name);
                    MobclickAgent.onEvent(getActivity(), "Showlist_page_screensortclick", map);
                }
            });
            // With focus, outside touches and a background drawable set, a tap outside or the back
            // key dismisses the popup and runs the dismiss listener.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.update();
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (grayBgView != null) {
                        grayBgView.setVisibility(View.GONE);
                        ((MovieActivity) getActivity()).grayView.setVisibility(View.GONE);
                    }
                }
            });
            // 指定动画
            popupWindow.setAnimationStyle(R.style.style_pop_window_animation);
        }
        // Drops the popup below the title bar each time it is shown.
        popupWindow.showAsDropDown(titleContainer);

    }

    /**
     * Forwards a sort index to the visible page through markStatus, relying on pageFragments being
     * indexed by pager position.
     */
    public void setCurrentPageSort(int selectedSortIndex) {
        if (viewPager != null) {
            int viewPagerIndex = viewPager.getCurrentItem();
            if (pageFragments != null && pageFragments.size() > 0) {
                PerformListFragment fragment = (PerformListFragment) pageFragments.get(viewPagerIndex);
                fragment.markStatus(selectedSortIndex);
            }
        }
    }

    /**
     * Handles three cases. With an icon and text, the icon goes to the right of the text, with
     * bounds set to its minimum size because setCompoundDrawables needs explicit bounds. With an
     * icon and empty text, the text is cleared and the icon becomes the background. With no icon,
     * only non-empty text is applied; empty text leaves the old text in place.
     */
    public void setLocationText(int resId, String text) {
        if (resId != 0) {
            if (!TextUtils.isEmpty(text)) {
                locationText.setText(text);
                Drawable right = this.getResources().getDrawable(resId);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                locationText.setCompoundDrawables(null, null, right, null);
            } else {
                locationText.setText("");
                locationText.setBackgroundResource(resId);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                locationText.setText(text);
            }
        }

    }

    /**
     * can dynamic set text length here
     *
     * @param resId       drawable resource id
     * @param text        displayed text
     * @param lengthCount input the text count that will display
     */
    public void setLocationTitle(int resId, String text, int lengthCount) {
        float locationTextSize = this.getResources().getDimension(R.dimen.base_title_text_size);
        int locationTextWidth = 0;
        if (resId != 0) {
            try {
                locationTextWidth = this.getResources().getDrawable(resId).getMinimumWidth();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chooseLocationBtn.getLayoutParams();
        // Width is the icon's minimum width plus one text size per counted character. A 20px icon,
        // 18px text and a count of 4 give 20 + 72 = 92px.
        params.width = locationTextWidth + (int) (locationTextSize * lengthCount);
        chooseLocationBtn.setLayoutParams(params);
        setLocationText(resId, text);
    }

    final void updateLocationText() {//当前city切换，改变标题
        // Names under four characters are shown whole with a count of length + 1, so a
        // three-character name counts 4. Longer names keep three characters plus "..." and count 6
        // - 2 = 4, so the button width never exceeds four characters' worth.
        if (cityName.replace("", "").length() < 4) {
            setLocationTitle(R.mipmap.movie_icon_drop_down, " " + cityName.replace("", "") + "  ", cityName.replace("", "").length() + 1);
        } else {
            setLocationTitle(R.mipmap.movie_icon_drop_down, " " + cityName.replace("", "").substring(0, 3) + "... ", (cityName.replace("", "").substring(0, 3) + "...").length() - 2);
        }
    }

    public void setLocationListener(BDLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Ignores empty names. Otherwise it stores the name and looks up its id, falling back to the
     * fixed id "2" when the lookup returns empty.
     */
    public void setCity(String cityName2) {
        if (!TextUtils.isEmpty(cityName2)) {
            cityName = cityName2;
            String cityIdFromCityDb = CityDao.findCityIdByName(cityName2);
            if (!TextUtils.isEmpty(cityIdFromCityDb)) {
                cityId = cityIdFromCityDb;
            } else {
                cityId = "2";
            }
        }
    }

    public void setLocation(double lng, double lat) {
        this.longitude = lng;
        this.latitude = lat;
    }

    /**
     * Only positions 0 and 6 start a request. The request shows the loading dialog, resets the tab
     * index to 0 and sends the city parameters under code 177, which requestHandler answers.
     */
    public void loadCategories(int position) {
        if (position == 0 || position == 6) {
            showLoadingDialog("");
            currentTabIndex = 0;
            RequestHelper.request(MyApplication.getContext(),
                    177,
                    requestHandler, buildCityParams());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the city picker that was started with request code 1.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    CityItem item = (CityItem) data.getSerializableExtra("_city_item_");
                    if (item != null) {
                        // An empty name from the picker is replaced by the stored own-location
                        // city name, while a non-empty name becomes the new stored value.
                        if (item.cityname.equals("")) {
                            item.cityname = PreferenceUtils.getString("_my_location_city_", "");//若cityname为空，从SP读取本市城市名
                        } else {
                            PreferenceUtils.setString("_my_location_city_", item.cityname);//刷新SP中存的本市城市名
                        }
                        // The host activity is told to switch city only when the current label
                        // does not already contain the name, so picking the displayed city again
                        // triggers no reload.
                        if (!locationText.getText().toString().contains(item.cityname.replace("", ""))
                                && getActivity() instanceof MovieActivity) {

                            ((MovieActivity) getActivity()).setCity(item.cityname, 1);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void showLoadingView() {// 如果点击重新加载按钮，这里会执行
        // Retry path: hides both error views and resends the same category request as
        // loadCategories, without resetting the tab index.
        showLoadingDialog(getString(R.string.wait_loading));
        errorContainer.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        RequestHelper.request(MyApplication.getContext(), 177, requestHandler, buildCityParams());
    }

    /**
     * Updates currentTabIndex on each page change and lets the newly shown page reload if a sort
     * change marked it pending. The position is checked against the category count before the page
     * is cast.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            currentTabIndex = position;
            if (position < categoryTotal.categories.size() && pagerAdapter != null) {
                PerformListFragment pageFragment = (PerformListFragment) pagerAdapter.getItem(position);
                pageFragment.refreshIfPending();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Backs the popup's category grid from categoryTotal, highlighting the label whose position
     * equals currentTabIndex.
     */
    class CategoryTabAdapter extends BaseAdapter {
        class TabViewHolder {
            TextView tabText;
        }
        @Override
        public Object getItem(int position) {
            return getCategoryName(position);
        }

        @Override
        public int getCount() {
            return categoryTotal == null ? 0 : categoryTotal.categories.size();
        }

        public String getCategoryName(int position) {
            return categoryTotal.categories.get(position).categorieName;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Item views are recycled through a holder kept in the view's tag.
            if (convertView == null) {
                TabViewHolder holder = new TabViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.perform_fragment_label_select_item, null);
                holder.tabText = (TextView) convertView.findViewById(R.id.location_hot_city);
                convertView.setTag(holder);
            }
            final TabViewHolder holder = (TabViewHolder) convertView.getTag();
            holder.tabText.setText(categoryTotal.categories.get(position).categorieName);
            // The position is stored on the text view so the click handler can read which category
            // was tapped.
            holder.tabText.setTag(Integer.valueOf(position));
            holder.tabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer pos = (Integer) v.getTag();
                    Map<String, String> map = new HashMap<String, String>();//记录点击事件的自定义属性
                    map.put("showTabName", categoryTotal.categories.get(pos).categorieName);
                    MobclickAgent.onEvent(getActivity(), "Showlist_page_screencategorylick", map);//演出tab标签点击事件

                    // 切换到相应的页面
                    if (viewPager != null) {
                        // Setting the page also fires PageChangeListener. The index is set here as
                        // well, and the grid is redrawn, so the highlight moves at once.
                        viewPager.setCurrentItem(pos);
                    }
                    currentTabIndex = pos;
                    CategoryTabAdapter.this.notifyDataSetChanged();
                }
            });
            if (currentTabIndex == position) {
                holder.tabText.setSelected(true);
            } else {
                holder.tabText.setSelected(false);
            }
            return convertView;
        }
    }

}
