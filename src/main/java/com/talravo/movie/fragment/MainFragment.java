package com.talravo.movie.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.ActionDetailActivity;
import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.LocationChooseActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.SearchActivity;
import com.talravo.movie.adapter.BannerCoverFlowAdapter;
import com.talravo.movie.adapter.CinemaListAdapter;
import com.talravo.movie.adapter.MovieCoverFlowAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.db.CityDao;
import com.talravo.movie.loader.AdLoader;
import com.talravo.movie.models.AdverPolicy;
import com.talravo.movie.models.BarrageOperationData;
import com.talravo.movie.models.CinemaTotalV2;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.models.MainMovie;
import com.talravo.movie.models.MainMovieTotal;
import com.talravo.movie.models.RegionList;
import com.talravo.movie.models.SimpleActivityItem;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.DialogManager;
import com.talravo.movie.utils.FileCacheUtils;
import com.talravo.movie.utils.FileUtils;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.LocationManager;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ThreadPoolManager;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.PageIndicatorView;
import com.talravo.movie.widget.SuspendButtonLayout;
import com.talravo.movie.widget.coverflow.FancyCoverFlow;
import com.talravo.movie.widget.openDanmaku.DanmakuView;
import com.talravo.movie.widget.openDanmaku.TextDanmaku;
import com.talravo.movie.widget.refresh.wave.WaveHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: activity banner, movie cover flow with danmaku and the floating danmaku menu, and the
 * cinemas of the selected movie with region and order filters.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    /** handler message that selects the movie in arg1. */
    private static final int MSG_SELECT_MOVIE = 1001;
    /** handler message that closes the speed dialog unless the seek bar is being dragged. */
    private static final int MSG_SPEED_DIALOG_TIMEOUT = 1002;
    /** The region entry that puts no region filter on the request. */
    private static final String ALL_REGIONS = "";

    private View rootView;

    // banner
    FancyCoverFlow bannerCoverFlow;
    PageIndicatorView pageIndicator;
    ArrayList<SimpleActivityItem> activityItems;
    SimpleActivityItem currentBannerItem;
    int bannerStartPosition;
    Handler bannerHandler;

    // movies
    private FancyCoverFlow movieCoverFlow;
    private MovieCoverFlowAdapter movieAdapter;
    ArrayList<MainMovie> movies = new ArrayList<MainMovie>();
    int currentMovieIndex;
    int cinemaPageSize = -1;
    boolean selectPending;
    Thread repeatRunnable = new DelayedPageChangeThread(this);
    ImageView coverFlowBg;
    private TextView movieNameText;

    // danmaku
    DanmakuView danmakuView;
    SuspendButtonLayout suspendButtonLayout;
    BarrageOperationData barrageOperationData;
    boolean danmakuToggle;
    boolean dismissOnTimeout = true;
    Dialog speedDialog;
    private Dialog writeDialog;
    private Timer keyboardTimer;
    private boolean warningShown;
    EditText danmakuEditText;
    int[] danmakuColors = new int[]{Color.WHITE, Color.rgb(255, 85, 0), Color.rgb(255, 204, 0),
            Color.rgb(102, 204, 255), Color.rgb(153, 255, 102)};

    // title and layout parts
    View titleAllLayout;
    View titleBgLayout;
    View titleContentAllLayout;
    View titleContentLayout;
    TextView titleMovieName;
    View menuLayout;
    private TextView menuText;
    View backLayout;
    View coverFlowAllLayout;
    View coverFlowContainer;
    View bodyCoverView;
    View popupBgLayout;
    View headerView;
    View headerLeftLine;
    View headerRightLine;
    private View headerChoosePart;
    View emptySpacer;
    int statusBarHeight;
    float alphaFloat;
    float lastScrollY;
    int scrollDirection;
    int scrollMessageWhat = 1;
    private Handler alphaHandler = new AlphaFadeHandler(this);
    boolean isTouching;

    // cinema list and filters
    PtrFrameLayout pullRefreshLayout;
    ListView mainListView;
    CinemaListAdapter cinemaAdapter;
    private ArrayList<Object> cinemaItems = new ArrayList<Object>();
    View footerView;
    TextView footerText;
    View footerProgress;
    View choosePartContainer;
    View cinemaAreaContainer;
    View cinemaOrderContainer;
    TextView cinemaAreaText;
    TextView cinemaOrderText;
    TextView headerAreaText;
    TextView headerOrderText;
    PopupWindow cityPopup;
    private Handler tabHandler = new TabHandler(this);
    private ArrayList<RegionList> regions = new ArrayList<RegionList>();
    String regionName = ALL_REGIONS;
    String orderName = "离我最近";
    String orderType = "pos";
    int pageNumber;
    boolean canLoadMore = true;
    private boolean loading;
    boolean refreshing;
    boolean hasLoginError;

    // ads
    int adMode;
    ArrayList<NativeADDataRef> nativeAdRefs;
    ArrayList<NativeResponse> baiduAdResponses;
    private int adShowRate = 5;
    private int adIndex;

    // city and location
    LocationManager locationHelper;
    BDLocationListener locationListener;
    private String cityName = "";
    private String cityId = "2";
    private double longitude;
    private double latitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        initViews();
        // City and position set by MovieActivity win; otherwise the stored city and last fix.
        if (TextUtils.isEmpty(cityName)) {
            String city = PreferenceUtils.getString("_my_location_city_", "");
            cityName = TextUtils.isEmpty(city) ? MyApplication.cityName : city;
        }
        setCity(cityName);
        if (longitude == 0d && latitude == 0d) {
            setLocation(MyApplication.bdLongitude, MyApplication.bdLatitude);
        }
        showLoadingDialog(getString(R.string.wait_loading));
        loadAdConfig();
        return rootView;
    }

    private void initViews() {
        locationHelper = LocationManager.getInstance();
        if (getActivity() instanceof MovieActivity) {
            statusBarHeight = ((MovieActivity) getActivity()).getTopPadding();
        }

        titleAllLayout = rootView.findViewById(R.id.main_frag_title_all_rl);
        titleBgLayout = rootView.findViewById(R.id.main_frag_title_bg_rl);
        titleContentAllLayout = rootView.findViewById(R.id.main_frag_title_content_all_rl);
        titleContentLayout = rootView.findViewById(R.id.main_frag_title_content_rl);
        titleMovieName = (TextView) rootView.findViewById(R.id.main_frag_title_movie_name);
        menuLayout = rootView.findViewById(R.id.main_frag_menu_rl);
        menuText = (TextView) rootView.findViewById(R.id.main_frag_menu_btn);
        backLayout = rootView.findViewById(R.id.main_frag_back_rl);
        menuLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        bodyCoverView = rootView.findViewById(R.id.main_frag_body_cover);
        bodyCoverView.setOnClickListener(this);
        popupBgLayout = rootView.findViewById(R.id.main_frag_popup_bg);

        choosePartContainer = rootView.findViewById(R.id.main_frag_choose_part_container);
        cinemaAreaContainer = rootView.findViewById(R.id.main_frag_area_container);
        cinemaOrderContainer = rootView.findViewById(R.id.main_frag_order_container);
        cinemaAreaText = (TextView) rootView.findViewById(R.id.main_frag_area_txt);
        cinemaOrderText = (TextView) rootView.findViewById(R.id.main_frag_order_txt);
        cinemaAreaContainer.setOnClickListener(this);
        cinemaOrderContainer.setOnClickListener(this);

        pullRefreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.main_frag_ptr_frame);
        WaveHeader header = new WaveHeader(getActivity());
        pullRefreshLayout.setHeaderView(header);
        pullRefreshLayout.addPtrUIHandler(header);
        pullRefreshLayout.setPtrHandler(new RefreshListener(this));
        mainListView = (ListView) rootView.findViewById(R.id.main_frag_list_view);
        mainListView.setOnTouchListener(new FragmentTouchListener(this));

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.main_frag_header, mainListView, false);
        coverFlowAllLayout = headerView.findViewById(R.id.main_frag_cover_flow_all_rl);
        bannerCoverFlow = (FancyCoverFlow) headerView.findViewById(R.id.main_frag_banner_cover_flow);
        pageIndicator = (PageIndicatorView) headerView.findViewById(R.id.main_frag_page_indicator);
        bannerCoverFlow.setOnItemSelectedListener(new GalleryPageSelectedListener(this));
        bannerCoverFlow.setOnItemClickListener(new GalleryItemClickListener(this));
        bannerCoverFlow.setOnTouchListener(new ToolbarTouchListener(this));
        bannerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 moves the banner one item on and schedules the next turn in 4 s.
                if (msg.what == 1 && activityItems != null && activityItems.size() > 1) {
                    if (!isTouching) {
                        bannerCoverFlow.setSelection(bannerStartPosition + 1);
                    }
                    sendEmptyMessageDelayed(1, 4000);
                }
            }
        };

        coverFlowContainer = headerView.findViewById(R.id.main_frag_cover_flow_container);
        coverFlowBg = (ImageView) headerView.findViewById(R.id.main_frag_cover_flow_bg);
        movieCoverFlow = (FancyCoverFlow) headerView.findViewById(R.id.main_frag_movie_cover_flow);
        movieAdapter = new MovieCoverFlowAdapter(getActivity());
        movieCoverFlow.setAdapter(movieAdapter);
        movieCoverFlow.setOnItemSelectedListener(new ItemSelectedRefreshListener(this));
        movieCoverFlow.setOnItemClickListener(new MovieItemClickListener(this));
        danmakuView = (DanmakuView) headerView.findViewById(R.id.main_frag_danmaku_view);
        danmakuView.setDanmakuBaseSpeed(PreferenceUtils.getFloat("danmakuSpeed", 3f));
        movieNameText = (TextView) headerView.findViewById(R.id.main_frag_movie_name);
        headerLeftLine = headerView.findViewById(R.id.main_frag_header_left_line);
        headerRightLine = headerView.findViewById(R.id.main_frag_header_right_line);
        headerView.findViewById(R.id.main_frag_buy_btn).setOnClickListener(this);
        headerChoosePart = headerView.findViewById(R.id.main_frag_header_choose_part);
        headerAreaText = (TextView) headerView.findViewById(R.id.main_frag_header_area_txt);
        headerOrderText = (TextView) headerView.findViewById(R.id.main_frag_header_order_txt);
        headerView.findViewById(R.id.main_frag_header_area_container).setOnClickListener(this);
        headerView.findViewById(R.id.main_frag_header_order_container).setOnClickListener(this);
        cinemaAreaText.setText(regionName);
        headerAreaText.setText(regionName);
        cinemaOrderText.setText(orderName);
        headerOrderText.setText(orderName);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.main_frag_footer, mainListView, false);
        footerText = (TextView) footerView.findViewById(R.id.foot_txt);
        footerProgress = footerView.findViewById(R.id.foot_progress);
        emptySpacer = footerView.findViewById(R.id.main_frag_empty_spacer);

        mainListView.addHeaderView(headerView);
        mainListView.addFooterView(footerView);
        cinemaAdapter = new CinemaListAdapter(getActivity(), cinemaItems);
        mainListView.setAdapter(cinemaAdapter);
        mainListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onListScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        suspendButtonLayout = (SuspendButtonLayout) rootView.findViewById(R.id.main_frag_suspend_button);
        suspendButtonLayout.setStatusBarHeight(statusBarHeight);
        suspendButtonLayout.setOnSuspendListener(new SuspendButtonListener(this));

        coverFlowAllLayout.getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this));
        headerRightLine.getViewTreeObserver().addOnPreDrawListener(new WidthSyncPreDrawListener(this));
    }

    /**
     * Fades the title in as the banner scrolls away, pins the filter bar under the title once the
     * header's own bar has passed it, and asks for the next cinema page at the end of the list.
     */
    private void onListScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (bannerCoverFlow.getHeight() > 0) {
            int scrollY = firstVisibleItem == 0 ? -headerView.getTop() : 2 * bannerCoverFlow.getHeight();
            Message msg = alphaHandler.obtainMessage(scrollMessageWhat, scrollY, 0);
            alphaHandler.sendMessage(msg);
        }
        if (headerChoosePart.getHeight() > 0 && (cityPopup == null || !cityPopup.isShowing())) {
            boolean barPassed = firstVisibleItem > 0
                    || headerView.getTop() + headerChoosePart.getTop() <= titleAllLayout.getBottom();
            choosePartContainer.setVisibility(barPassed ? View.VISIBLE : View.GONE);
        }
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && canLoadMore && !loading && pageNumber > 0) {
            footerView.setVisibility(View.VISIBLE);
            footerText.setText("加载中...");
            footerProgress.setVisibility(View.VISIBLE);
            requestCinemas();
        }
    }

    // ---- city and location, set by MovieActivity ----

    public void setLocationListener(BDLocationListener listener) {
        locationListener = listener;
    }

    public void setCity(String city) {
        if (!TextUtils.isEmpty(city)) {
            cityName = city;
            String foundCityId = CityDao.findCityIdByName(city);
            cityId = TextUtils.isEmpty(foundCityId) ? "2" : foundCityId;
            if (menuText != null) {
                menuText.setText(cityName);
            }
        }
    }

    public void setLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    // ---- loading ----

    /**
     * Reads the cached ad policy (same cache key as CinemaListFragment.loadAdConfig) and loads
     * native ads for the home page first when it asks for them; otherwise, or when no ad comes,
     * onMainTotalLoaded goes on without ads.
     */
    private void loadAdConfig() {
        adIndex = 0;
        AdverPolicy adPolicy = null;
        String cacheKey = FileUtils.md5HexOfString("");
        if (FileCacheUtils.dataExists(cacheKey)) {
            adPolicy = AdverPolicy.parse(new String(FileCacheUtils.readDataBytes(cacheKey)));
        }
        if (adPolicy == null || !"1".equals(adPolicy.adSwitch) || adPolicy.mainFragAdConfig == null) {
            onMainTotalLoaded();
            return;
        }
        try {
            adShowRate = Integer.parseInt(adPolicy.mainFragAdConfig.showRate);
            String[] adRateSplit = adPolicy.mainFragAdConfig.adRate.split(":");
            int provider = AdLoader.pickRandomProvider(Integer.parseInt(adRateSplit[1]), Integer.parseInt(adRateSplit[0]));
            if (provider == AdLoader.PROVIDER_NONE) {
                onMainTotalLoaded();
            } else {
                AdLoader.loadNativeAds(provider, new MainAdLoadCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onMainTotalLoaded();
        }
    }

    /** Ads are settled: loads the movies, banner and danmaku gift of the city. */
    void onMainTotalLoaded() {
        loadData(1);
    }

    /**
     * 1 loads movies and banner (24), the danmaku gift (192) and the city's regions (4); 3 loads
     * the first cinema page of the selected movie with the current filters (25).
     */
    void loadData(int type) {
        if (type == 1) {
            RequestHelper.request(getActivity(), 24, handler, buildParams(24));
            RequestHelper.request(getActivity(), 192, handler, buildParams(192));
            RequestHelper.request(getActivity(), 4, handler, buildParams(4));
        } else if (type == 3) {
            pageNumber = 0;
            canLoadMore = true;
            showLoadingDialog(getString(R.string.wait_loading));
            requestCinemas();
        }
    }

    /**
     * Reload without the loading dialog: 1 reloads the whole page (after a city change), 3 the
     * cinema list from its first page (pull to refresh).
     */
    public void refreshData(int type) {
        refreshing = true;
        pageNumber = 0;
        canLoadMore = true;
        if (type == 1) {
            cinemaPageSize = -1;
            regionName = ALL_REGIONS;
            cinemaAreaText.setText(regionName);
            headerAreaText.setText(regionName);
            loadAdConfig();
        } else if (type == 3) {
            requestCinemas();
        }
    }

    private void requestCinemas() {
        if (movies == null || movies.size() == 0) {
            if (pullRefreshLayout.isRefreshing()) {
                pullRefreshLayout.refreshComplete();
            }
            dismissLoadingDialog();
            return;
        }
        loading = true;
        RequestHelper.request(getActivity(), 25, handler, buildParams(25));
    }

    private HashMap<String, Object> buildParams(int code) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (code == 24) {
            params.put("cityid", cityId);
            params.put("uid", MyApplication.currentUser.uid);
            params.put("pos", longitude + "," + latitude);
        } else if (code == 25) {
            params.put("cityid", cityId);
            params.put("movieid", movies.get(currentMovieIndex).movieId);
            if (!ALL_REGIONS.equals(regionName)) {
                params.put("regionname", regionName);
            }
            params.put("order", orderType);
            params.put("step", "10");
            params.put("page", pageNumber);
            params.put("pos", longitude + "," + latitude);
            params.put("uid", MyApplication.currentUser.uid);
        } else if (code == 192) {
            params.put("cityid", cityId);
            params.put("uid", MyApplication.currentUser.uid);
        } else if (code == 4) {
            params.put("cityid", cityId);
        }
        return params;
    }

    private HashMap<String, Object> buildDanmakuParams(String movieId, String text) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("movieid", movieId);
        if (text == null) {
            params.put("endkey", "");
            params.put("startkey", "");
        } else {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("msg", text);
            params.put("step", 30 + "");
        }
        return params;
    }

    /** Sign params of an activity page: the user and the activity id. */
    HashMap<String, Object> getUserId(String activityId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", MyApplication.currentUser.uid);
        params.put("aid", activityId);
        return params;
    }

    /** Re-runs the user request; a sign error comes back as -9998. */
    void checkLoginStatus(String data) {
        MyApplication.requestUserInfo();
    }

    // ---- movie selection ----

    void sendSelectMovieDelayed(int index) {
        Message msg = handler.obtainMessage(MSG_SELECT_MOVIE, index, 0);
        handler.sendMessageDelayed(msg, 300);
    }

    void cancelSelectMovie() {
        handler.removeMessages(MSG_SELECT_MOVIE);
    }

    private void selectMovie(int index) {
        if (movies == null || index < 0 || index >= movies.size()) {
            return;
        }
        MainMovie movie = movies.get(index);
        titleMovieName.setText(movie.movieName);
        movieNameText.setText(movie.movieName);
        ImageLoaderUtils.loadImage(getActivity(), movie.pic, coverFlowBg);
        danmakuView.clear();
        selectPending = true;
        pageNumber = 0;
        canLoadMore = true;
        requestCinemas();
        RequestHelper.request(getActivity(), 169, handler, buildDanmakuParams(movie.movieId, null));
    }

    // ---- banner ----

    void openActivityItem(int i) {
        SimpleActivityItem item = activityItems.get(i);
        if ("0".equals(item.actType)) {
            getActivity().startActivityForResult(
                    new Intent(getActivity(), ActionDetailActivity.class).putExtra("aid", item.id), 1);
        } else if ("1".equals(item.actType) && item.action != null && "2".equals(item.action.type)) {
            String url = ActionDetailActivity.buildUrl(item.action.target, getUserId(item.id));
            startActivity(new Intent(getActivity(), NewLightAppPlayer.class).putExtra("url", url)
                    .putExtra("text", item.action.intro).putExtra("typeName", "活动").putExtra("from", "banner"));
        }
    }

    private void showBanner() {
        bannerHandler.removeCallbacksAndMessages(null);
        if (activityItems == null || activityItems.size() == 0) {
            coverFlowAllLayout.setVisibility(View.GONE);
            return;
        }
        coverFlowAllLayout.setVisibility(View.VISIBLE);
        BannerCoverFlowAdapter bannerAdapter = new BannerCoverFlowAdapter(getActivity(), activityItems);
        bannerAdapter.setListener(new VideoPlayClickListener(this));
        bannerCoverFlow.setAdapter(bannerAdapter);
        pageIndicator.setPageTotalCount(activityItems.size());
        // Starts mid-way so the endless banner can be swiped both ways, on item 0.
        int middle = Integer.MAX_VALUE / 2;
        bannerCoverFlow.setSelection(middle - middle % activityItems.size());
        bannerHandler.sendEmptyMessageDelayed(1, 4000);
    }

    // ---- danmaku dialogs ----

    void showSpeedDialog() {
        if (speedDialog == null) {
            speedDialog = new Dialog(getActivity(), R.style.danmakuDialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_frag_danmaku_speed_dialog, null);
            SeekBar seekBar = (SeekBar) view.findViewById(R.id.main_frag_danmaku_speed_seek_bar);
            seekBar.setMax(100);
            seekBar.setProgress(PreferenceUtils.getInt("danmakuPrecent", 50));
            seekBar.setOnSeekBarChangeListener(new DanmakuSeekBarListener(this));
            speedDialog.setContentView(view);
            speedDialog.setCanceledOnTouchOutside(true);
            speedDialog.setOnShowListener(new DialogShowListener(this));
            speedDialog.setOnDismissListener(new DanmakuDismissListener(this));
            Window window = speedDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
        }
        dismissOnTimeout = true;
        speedDialog.show();
        handler.removeMessages(MSG_SPEED_DIALOG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_SPEED_DIALOG_TIMEOUT, 3000);
    }

    void showWriteDanmakuDialog() {
        if (writeDialog == null) {
            writeDialog = new Dialog(getActivity(), R.style.danmakuDialog);
            View view = View.inflate(getActivity(), R.layout.content_dialog, null);
            view.findViewById(R.id.btn_send_danmaku).setOnClickListener(this);
            danmakuEditText = (EditText) view.findViewById(R.id.et);
            writeDialog.setContentView(view);
            writeDialog.setCanceledOnTouchOutside(true);
            Window window = writeDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
        writeDialog.show();
        if (keyboardTimer == null) {
            keyboardTimer = new Timer();
        }
        keyboardTimer.schedule(new KeyboardShowTask(this), 130L);
    }

    private void sendDanmaku() {
        String content = danmakuEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("评论内容不能为空!");
            return;
        }
        if (content.length() > 20) {
            ToastUtils.showToast("评论内容不能超过20个字");
            return;
        }
        if (movies == null || currentMovieIndex >= movies.size()) {
            return;
        }
        TextDanmaku textDanmaku = new TextDanmaku(getActivity(), new SpannableString(content),
                danmakuView.getWidth(), 0, R.color.orange, 0, 1.0f);
        danmakuView.addDanmaku(textDanmaku);
        danmakuEditText.setText("");
        writeDialog.dismiss();
        RequestHelper.request(getActivity(), 134, handler,
                buildDanmakuParams(movies.get(currentMovieIndex).movieId, content));
    }

    /** Shown once, the first time danmaku are shown over the movies. */
    private void showDanmakuWarning() {
        if (!warningShown && !PreferenceUtils.getBoolean("noWarningDanmaku", false)) {
            warningShown = true;
            DialogManager.showCustomDialog(getActivity(), "弹幕", "弹幕内容由网友发送，可在悬浮菜单中关闭。",
                    "关闭弹幕", "知道了", true, new BarrageWarningDialogListener(this), new NoWarningDismissListener(this));
        }
    }

    // ---- region and order filters ----

    void showCityAreaPopup(int type) {
        if (getActivity() == null) {
            return;
        }
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.city_area_choose_list, null);
        ListView popupList = (ListView) popupView.findViewById(R.id.city_pop_list);
        popupView.findViewById(R.id.cinema_list_close).setOnClickListener(this);
        FilterAdapter filterAdapter = new FilterAdapter(type);
        if (type == 1) {
            filterAdapter.items = regions;
        } else if (type == 3) {
            ArrayList<String> list = new ArrayList<String>();
            list.add("离我最近");
            list.add("价格最低");
            filterAdapter.categories = list;
        }
        popupList.setAdapter(filterAdapter);

        cityPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cityPopup.setOutsideTouchable(true);
        cityPopup.setBackgroundDrawable(new BitmapDrawable());
        cityPopup.setOnDismissListener(new PopupDismissListener(this));
        cityPopup.setAnimationStyle(R.style.style_pop_window_animation);
        popupBgLayout.setVisibility(View.VISIBLE);
        cityPopup.showAsDropDown(choosePartContainer);
    }

    class FilterAdapter extends BaseAdapter {
        final MainFragment mainFragment = MainFragment.this;
        List<String> categories = new ArrayList<String>();
        List<RegionList> items = new ArrayList<RegionList>();
        private final int type;

        FilterAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            return type == 1 ? items.size() : categories.size();
        }

        @Override
        public Object getItem(int position) {
            return type == 1 ? items.get(position) : categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.city_pop_choose_item, null);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.city_pop_choose_view);
            ImageView checkView = (ImageView) convertView.findViewById(R.id.city_pop_choose_hook);
            String name = type == 1 ? items.get(position).regionname : categories.get(position);
            boolean selected = type == 1 ? name.equals(regionName) : name.equals(orderName);
            nameView.setText(name);
            nameView.setTextColor(selected ? getResources().getColor(R.color.app_theme_color) : Color.rgb(51, 51, 51));
            checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
            nameView.setTag(position);
            if (type == 1) {
                nameView.setOnClickListener(new RegionFilterClickListener(this));
            } else {
                nameView.setOnClickListener(new CategoryFilterClickListener(this));
            }
            return convertView;
        }
    }

    // ---- results ----

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 24: {
                MainMovieTotal total = (MainMovieTotal) msg.obj;
                activityItems = total.simpleActivityItems;
                showBanner();
                movies = total.list;
                movieAdapter.setMovies(movies);
                movieAdapter.notifyDataSetChanged();
                if (movies.size() > 0) {
                    if (currentMovieIndex >= movies.size()) {
                        currentMovieIndex = 0;
                    }
                    movieCoverFlow.setSelection(currentMovieIndex);
                    cinemaPageSize = currentMovieIndex;
                    cancelSelectMovie();
                    sendSelectMovieDelayed(currentMovieIndex);
                } else {
                    dismissLoadingDialog();
                    if (pullRefreshLayout.isRefreshing()) {
                        pullRefreshLayout.refreshComplete();
                    }
                }
                break;
            }
            case 25: {
                CinemaTotalV2 total = (CinemaTotalV2) msg.obj;
                showCinemas(total);
                break;
            }
            case 4: {
                regions = (ArrayList<RegionList>) msg.obj;
                RegionList all = new RegionList();
                all.cityid = cityId;
                all.regionname = ALL_REGIONS;
                regions.add(0, all);
                break;
            }
            case 192:
                barrageOperationData = (BarrageOperationData) msg.obj;
                if (barrageOperationData.barrageData != null
                        && !TextUtils.isEmpty(barrageOperationData.barrageData.imgurl)
                        && suspendButtonLayout.getGiftButtonView() != null) {
                    ImageLoaderUtils.loadImage(getActivity(), barrageOperationData.barrageData.imgurl,
                            suspendButtonLayout.getGiftButtonView());
                }
                break;
            case 169:
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    if (json.optJSONArray("msg") != null
                            && "0".equals(PreferenceUtils.getString("DanmakuToggle2", "-1"))) {
                        ThreadPoolManager.getInstance().execute(new DanmakuListBuilder(this, json));
                        showDanmakuWarning();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case MSG_SELECT_MOVIE:
                selectMovie(msg.arg1);
                break;
            case MSG_SPEED_DIALOG_TIMEOUT:
                if (speedDialog != null && speedDialog.isShowing()) {
                    if (dismissOnTimeout) {
                        speedDialog.dismiss();
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_SPEED_DIALOG_TIMEOUT, 3000);
                    }
                }
                break;
            case 10010:
                insertAds();
                cinemaAdapter.notifyDataSetChanged();
                break;
            case RequestHelper.ERROR_LOGIN_WHAT:
                hasLoginError = true;
                endLoading();
                showShortToast(getString(R.string.login_error_msg));
                break;
            case RequestHelper.ERROR_TEXT_WHAT:
                endLoading();
                footerView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** Ends a load of cinemas, answered or failed: the loading flags, the dialog and the pull-to-refresh. */
    private void endLoading() {
        loading = false;
        selectPending = false;
        refreshing = false;
        dismissLoadingDialog();
        if (pullRefreshLayout.isRefreshing()) {
            pullRefreshLayout.refreshComplete();
        }
    }

    private void showCinemas(CinemaTotalV2 total) {
        endLoading();
        // A page other than the one asked for is an older answer.
        if (!TextUtils.isEmpty(total.page) && !total.page.equals("" + pageNumber)) {
            return;
        }
        if (pageNumber == 0) {
            cinemaItems.clear();
            adIndex = 0;
            if (total.minPrice != null) {
                cinemaItems.add(total.minPrice);
            }
            if (total.collection != null && total.collection.collection.size() > 0) {
                for (int i = 0; i < total.collection.collection.size(); i++) {
                    total.collection.collection.get(i).setIsCollected(true);
                }
                cinemaItems.add("常去影院");
                cinemaItems.addAll(total.collection.collection);
            }
            mainListView.setSelection(0);
        }
        cinemaItems.addAll(total.cinemaV2s);
        canLoadMore = total.cinemaV2s.size() > 0;
        pageNumber++;
        footerView.setVisibility(View.GONE);
        cinemaAdapter.setMovieId(movies.get(currentMovieIndex).movieId);
        cinemaAdapter.setCityId(cityId);
        cinemaAdapter.setLocation(latitude, longitude);
        if (nativeAdRefs != null || baiduAdResponses != null) {
            insertAds();
        }
        cinemaAdapter.notifyDataSetChanged();
        mainListView.getViewTreeObserver().addOnPreDrawListener(new ListHeightPreDrawListener(this));
    }

    /** Puts an ad after every adShowRate cinemas; loads more ads when the loaded ones are used up. */
    private void insertAds() {
        List<?> ads = adMode == 0 ? nativeAdRefs : baiduAdResponses;
        if (ads == null || ads.size() == 0) {
            return;
        }
        int count = 0;
        for (int i = 0; i < cinemaItems.size() && adIndex < ads.size(); i++) {
            Object item = cinemaItems.get(i);
            if (item instanceof NativeADDataRef || item instanceof NativeResponse) {
                count = 0;
            } else if (++count == adShowRate && i + 1 < cinemaItems.size()
                    && !(cinemaItems.get(i + 1) instanceof NativeADDataRef)
                    && !(cinemaItems.get(i + 1) instanceof NativeResponse)) {
                cinemaItems.add(i + 1, ads.get(adIndex));
                adIndex++;
                count = 0;
                if (adIndex >= ads.size()) {
                    AdLoader.loadNativeAds(adMode, new AdAppendCallback(this));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_frag_menu_rl:
                if (!ClickThrottle.isRapidClickWithin(2000) && getActivity() instanceof MovieActivity) {
                    Intent intent = new Intent(getActivity(), LocationChooseActivity.class);
                    intent.putExtra("_city_", cityName);
                    intent.putExtra("_location_city_", ((MovieActivity) getActivity()).locationCity);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.main_frag_back_rl:
                startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("cityid", cityId)
                        .putExtra("pos", longitude + "," + latitude));
                break;
            case R.id.main_frag_buy_btn:
                if (movies != null && currentMovieIndex < movies.size() && !ClickThrottle.isRapidClickWithin(500)) {
                    MainMovie movie = movies.get(currentMovieIndex);
                    startActivity(new Intent(getActivity(), CinemasActivity.class)
                            .putExtra("movieid", movie.movieId).putExtra("moviename", movie.movieName));
                }
                break;
            case R.id.main_frag_body_cover:
                suspendButtonLayout.collapseMenu();
                break;
            case R.id.main_frag_area_container:
                cinemaAreaContainer.setSelected(true);
                cinemaOrderContainer.setSelected(false);
                showCityAreaPopup(1);
                break;
            case R.id.main_frag_order_container:
                cinemaAreaContainer.setSelected(false);
                cinemaOrderContainer.setSelected(true);
                showCityAreaPopup(3);
                break;
            case R.id.main_frag_header_area_container:
            case R.id.main_frag_header_order_container:
                // Scrolls the header's filter bar up under the title, then opens the popup there.
                mainListView.smoothScrollToPositionFromTop(0,
                        -(headerChoosePart.getTop() - titleAllLayout.getBottom()));
                tabHandler.sendEmptyMessageDelayed(
                        v.getId() == R.id.main_frag_header_area_container ? 998 : 1000, 300);
                break;
            case R.id.cinema_list_close:
                if (cityPopup != null) {
                    cityPopup.dismiss();
                }
                break;
            case R.id.btn_send_danmaku:
                sendDanmaku();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            CityItem item = (CityItem) data.getSerializableExtra("_city_item_");
            if (item != null && !TextUtils.isEmpty(item.cityname)) {
                PreferenceUtils.setString("_my_location_city_", item.cityname);
                if (!item.cityname.equals(cityName) && getActivity() instanceof MovieActivity) {
                    ((MovieActivity) getActivity()).setCity(item.cityname, 1);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Home_page");
        if (bannerHandler != null && activityItems != null && activityItems.size() > 1) {
            bannerHandler.removeCallbacksAndMessages(null);
            bannerHandler.sendEmptyMessageDelayed(1, 4000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Home_page");
        if (bannerHandler != null) {
            bannerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        if (bannerHandler != null) {
            bannerHandler.removeCallbacksAndMessages(null);
        }
        tabHandler.removeCallbacksAndMessages(null);
        alphaHandler.removeCallbacksAndMessages(null);
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }
}
