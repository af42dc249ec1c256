/*
 * Shows a paged, pull-to-refresh list of upcoming films, grouped under booking-date headers, with
 * native ads from one of two ad SDKs mixed into the list. loadAdConfig reads a cached ad policy
 * and picks a provider, then either requests ads or calls loadFilms. loadFilms and onPageSelected
 * send requests through RequestHelper with message code 6. handleMessage checks each response
 * against the page counter, appends the films, inserts ads and creates or refreshes the adapter.
 * items, page, hasMore and the footer views are package-private so that ComingRefreshHandler and
 * ComingScrollListener can read and reset them.
 */
package com.talravo.movie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.ComingFilmAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.db.CityDao;
import com.talravo.movie.loader.AdLoader;
import com.talravo.movie.models.AdverPolicy;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.models.Film;
import com.talravo.movie.models.FilmTotal;
import com.talravo.movie.utils.FileCacheUtils;
import com.talravo.movie.utils.FileUtils;
import com.talravo.movie.utils.ListViewUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.talravo.movie.widget.OnListScrollListener;
import com.talravo.movie.widget.refresh.wave.WaveHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 即将上映的电影
 */
public class ComingFragment extends BaseFragment implements DayMenuCallback {

    /** 电影列表项目 */
    ArrayList<Object> items = new ArrayList<Object>();
    /** 是否有更多数据 */
    boolean hasMore = true;

    /** 当前页码 */
    int page = 0;
    /** 城市ID */
    private String cityId;
    /** 广告数据 */
    ArrayList<NativeADDataRef> adList;
    /** 百度广告 */
    ArrayList<NativeResponse> baiduAdList;
    /** 广告策略数据 */
    private AdverPolicy adPolicy;
    /** 广告展示频率 */
    private int adShowRate = 5;
    /** 上映日期列表 */
    private ArrayList<String> bookingDates = new ArrayList<String>();

    /** 电影列表 */
    public ComingFilmAdapter adapter;
    /** 加载数据 */
    TabCallback loader;
    /** 下拉刷新 */
    PtrFrameLayout refreshLayout;
    /** 视图 */
    private View rootView;
    /** 电影列表 */
    private ListView listView;
    /** 自动加载更多 */
    LoadMoreScrollListener scrollLoadHelper;
    /** 列表项尾巴视图 */
    View footView;
    /** 列表项尾巴文案 */
    TextView footText;
    /** 列表项尾巴进度 */
    ProgressBar footProgress;
    /** 错误视图 */
    private View errorView;
    /** 二级错误视图 */
    private View secondErrorView;
    /** 内容 */
    private LinearLayout contentLayout;
    /** 无数据 */
    private TextView emptyText;
    /** 电影列表 */
    private FilmTotal filmTotal;
    /** 列表滚动监听器 */
    OnListScrollListener scrollListener = new ComingScrollListener(this);
    /** 当前页广告模式 */
    int adMode = 0;
    /** 经度 */
    private double longitude;
    /** 纬度 */
    private double latitude;
    /** 开始页码 */
    private int startIndex = 1;
    /** 广告索引 */
    private int adIndex = 0;

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before initViews, which looks up every child view in
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_coming, container, false);
        initViews();
        // Loading starts here only if setCityId or setCityByName ran before the view was created;
        // without a city no request is made.
        if (cityId != null) loadAdConfig();

        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.coming_list_view);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.coming_frag_linear);

        // 下拉刷新
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.coming_ptr_frame);

        emptyText = (TextView) rootView.findViewById(R.id.coming_list_no_data_txt);
        // 错误提示
        errorView = rootView.findViewById(R.id.web_error_container);
        secondErrorView = rootView.findViewById(R.id.web_error_container2);
        View view = rootView.findViewById(R.id.web_error_retry);
        // 绑定视图
        bindViews(contentLayout, errorView, secondErrorView, view);
        // 尾巴
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.main_frg_foot_txt, null);
        footText = (TextView) footView.findViewById(R.id.foot_txt);
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_progress);
        footView.setVisibility(View.GONE);
        footText.setText("");
        footProgress.setVisibility(View.GONE);
        // 添加头部
        WaveHeader header = new WaveHeader(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        // A pull gesture is handled by ComingRefreshHandler, which resets the paging fields of
        // this fragment and asks the loader to reload.
        refreshLayout.setPtrHandler(new ComingRefreshHandler(this));
        // 添加底部
        listView.addFooterView(footView);
        // 滚动监听器
        scrollLoadHelper = new LoadMoreScrollListener(ComingFragment.this);
        // The helper forwards scroll events to scrollListener as well, so the adapter still gets
        // position updates while the helper handles load-more.
        scrollLoadHelper.setScrollListener(scrollListener);
        listView.setOnScrollListener(scrollLoadHelper);
    }

    /**
     * 消息处理
     */
    @Override
    public void handleMessage(Message msg) {
        // 设置加载视图可见
        if (loadingView.getVisibility() == View.GONE) {
            // If the base class's loading view was hidden, any incoming message first returns the
            // loading, data and no-network views to the loading state.
            loadingView.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
        }

        // 隐藏加载对话框
        dismissLoadingDialog();

        switch (msg.what) {
        // 获取数据
        case 6:
            filmTotal = (FilmTotal) msg.obj;
            // A response is dropped unless its page string equals the current counter; for
            // example, with page at 2, a late response for page "0" is ignored.
            if (filmTotal == null || !filmTotal.page.equals("" + page)) {
                break;
            }
            // 页码加1
            page++;
            // 清理数据
            if (filmTotal.page.equals("0")) {
                // Page "0" is a fresh first page, so old rows and the known dates are cleared;
                // addFilms then writes the date headers again.
                items.clear();
                bookingDates.clear();
                startIndex = 1;
            }
            try {
                // 适配器为空
                if (adapter == null) {
                    // 添加电影
                    addFilms(filmTotal.movies);
                    // 插入广告
                    if (adPolicy != null && adPolicy.adSwitch.equals("")) {
                        // On the first page, ads are inserted only when a policy is loaded and its
                        // switch field passes this check.
                        insertAds(items);
                    }

                    // 添加适配器
                    adapter = new ComingFilmAdapter(getActivity());
                    // 设置数据源
                    adapter.setItems(items);
                    // 传递ListView给适配器
                    if (listView != null) {
                        adapter.setListView(listView);
                        listView.setAdapter(adapter);
                        hasMore = false;
                    }
                    // 更新ListView
                    ListViewUtils.setListViewHeight(adapter, listView);
                    // 适配器已存在
                } else {
                    // 有加载到数据
                    if (filmTotal.movies.size() > 0) {
                        // 添加数据
                        addFilms(filmTotal.movies);
                        if (adPolicy != null && adPolicy.adSwitch.equals("")) {
                            insertAds(items);
                        }
                        // 刷新列表
                        adapter.notifyDataSetChanged();
                        hasMore = false;
                    } else {
                        // An empty page sets the helper's loading flag and shows the footer with
                        // no progress bar.
                        scrollLoadHelper.setLoading(true);
                        footText.setText("");
                        footView.setVisibility(View.VISIBLE);
                        footProgress.setVisibility(View.GONE);
                    }
                }

                footView.setVisibility(View.VISIBLE);
                // With no items, the footer is hidden when every row is already on screen or the
                // list has no children; otherwise it stays visible without progress.
                if (items.size() == 0 && (listView.getChildCount() == listView.getCount() || listView.getChildCount() == 0)) {
                    footView.setVisibility(View.GONE);
                }

                if (items.size() == 0) {
                    if (listView.getChildCount() != listView.getCount() && listView.getChildCount() != 0) {
                        footText.setText("");
                        footView.setVisibility(View.VISIBLE);
                        footProgress.setVisibility(View.GONE);
                    } else {
                        footView.setVisibility(View.GONE);
                    }
                }

                // 停止刷新
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }

                // 停止刷新
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                // 有数据
                if (items != null && items.size() == 0) {
                    // The empty-list text is shown only when items holds nothing at all, which
                    // includes having no ads or headers.
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 隐藏错误视图
            if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                // A good response replaces a visible network error view with the content layout.
                errorView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
            break;
        // 请求出错
        case RequestHelper.ERROR_TEXT_WHAT:
            // On a failed request the refresh animation is stopped and hasMore is cleared, so
            // load-more stops until a new page is selected.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }

            hasMore = false;
            ToastUtils.showToast("");
            break;
        // 插入广告
        case 10010:
            // Message code 10010 re-runs ad insertion over the current rows; the adapter must
            // already exist, or notifyDataSetChanged throws.
            insertAds(items);
            adapter.notifyDataSetChanged();
            break;
        }

        // 列表为空时交给父类处理
        if (items == null || items.size() == 0) {
            // The base class handles the message only when nothing is listed, so its empty or
            // error views never hide rows that are already shown.
            super.handleMessage(msg);
        }
    }

    /**
     * 插入广告
     *
     * @param items
     */
    private void insertAds(ArrayList<Object> items) {
        // 列表项插入广告
        for (int i = 0; i < items.size(); i++) {
            // An ad goes at each index i where i+1 is a multiple of adShowRate+1; with rate 5 that
            // is i = 5, 11, 17. Each insert shifts the row at i down one place, and size() is read
            // again on every pass.
            if ((i + 1) % (adShowRate + 1) == 0 && i > 0) {
                // adMode 0 draws from adList and mode 1 from baiduAdList. A slot that already
                // holds an ad of that kind is skipped, so running again after more films arrive
                // does not add a second ad there.
                if (adMode == 0) {
                    if (items.get(i) instanceof NativeADDataRef) {
                        continue;
                    }

                    if (adList == null || adList.size() == 0 || adIndex >= adList.size()) {
                        continue;
                    }

                    items.add(i, adList.get(adIndex));

                    adIndex++;

                    // When the last ad has been used, more are requested from the same provider
                    // through refillAds.
                    if (adIndex >= adList.size()) {
                        // 广告填充
                        refillAds(0);
                    }
                } else if (adMode == 1) {
                    if (items.get(i) instanceof NativeResponse) {
                        continue;
                    }

                    if (baiduAdList == null || baiduAdList.size() == 0 || adIndex >= baiduAdList.size()) {
                        continue;
                    }

                    items.add(i, baiduAdList.get(adIndex));

                    adIndex++;

                    if (adIndex >= baiduAdList.size()) {
                        // 广告填充
                        refillAds(1);
                    }
                }
            }
        }
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onResume() {
        super.onResume();

        // Ad config and films are reloaded on resume only when the loading view is hidden and the
        // no-network view is showing.
        if (loadingView != null && loadingView.getVisibility() == View.GONE && noNetworkView != null && noNetworkView.getVisibility() == View.VISIBLE) {
            // 加载新广告配置
            loadAdConfig();
        }
    }

    /**
     * 添加新加载的电影
     *
     * @param movies
     */
    private void addFilms(ArrayList<Film> movies) {
        for (int i = 0; i < movies.size(); i++) {
            // A date string is added as a header row before the first film with that date. Because
            // bookingDates lasts across pages, a date carried over from the previous page gets no
            // second header. For example, dates A, A, B give the rows A, f1, f2, B, f3.
            if (!bookingDates.contains(movies.get(i).bookingDate)) {
                items.add(movies.get(i).bookingDate);
                bookingDates.add(movies.get(i).bookingDate);
                items.add(movies.get(i));
            } else {
                items.add(movies.get(i));
            }
        }
    }

    /**
     * 加载数据之前显示加载过程视图
     */
    @Override
    protected void showLoadingView() {
        super.showLoadingView();
        // Also asks the loader to switch to tab 5, so setLoader must have been called first.
        showLoadingDialog(getString(R.string.wait_loading));
        loader.onTabChanged(5);
    }

    /**
     * 生成参数
     *
     * @param loadType
     * @return
     */
    private HashMap<String, Object> buildParams(int loadType, int page) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only loadType 1 fills the map; any other type returns empty params. The user id comes
        // from MyApplication.currentUser, which must not be null.
        if (loadType == 1) {
            params.put("cityid", cityId);
            params.put("soon", 1);
            params.put("uid", MyApplication.currentUser.uid);
            // The position is sent as "longitude,latitude", for example "116.4,39.9".
            params.put("pos", longitude + "," + latitude);
            params.put("page", page);
        }
        return params;
    }

    /**
     * 是否创建时加载数据
     */
    @Override
    protected boolean shouldLoadOnResume() {
        // Returning false stops the base class from loading on resume, because loading starts from
        // loadAdConfig instead.
        return false;
    }

    /**
     * 获取请求路径
     *
     * @return
     */
    @Override
    protected String getRequestUrl() {
        // No URL is given here, since films are requested directly through RequestHelper.
        return null;
    }

    /**
     * 设置数据加载器
     *
     * @param loader
     */
    public void setLoader(TabCallback loader) {
        this.loader = loader;
    }

    /**
     * 根据名字设置城市
     *
     * @param cityName
     */
    public void setCityByName(String cityName) {
        // 获取城市
        CityItem cityItem = CityDao.findByCityName(cityName);
        // If the first lookup fails, a second one is tried after the replace; if both fail, cityId
        // keeps its earlier value.
        if (cityItem == null) {
            cityName = cityName.replace("", "");
            cityItem = CityDao.findByCityName(cityName);
        }
        // 设置城市ID
        if (cityItem != null) {
            this.cityId = cityItem.cityid;
        }
    }

    /**
     * 设置城市ID
     *
     * @param cityId
     */
    public void setCityId(String cityId) {
        // A null argument is ignored, so an ID set earlier stays in place.
        if (cityId != null) {
            this.cityId = cityId;
        }
    }

    /**
     * 加载广告配置
     */
    public void loadAdConfig() {
        // Before the view exists there is nothing to fill; onCreateView calls this again once a
        // city is set.
        if (rootView == null) return;
        // 重置广告索引
        adIndex = 0;

        // 如果缓存有保存
        if (FileCacheUtils.dataExists(readCache(""))) {
            // 读取缓存
            byte[] data = FileCacheUtils.readDataBytes(readCache(""));
            // 解析数据
            adPolicy = AdverPolicy.parse(new String(data));
            if (adPolicy != null && adPolicy.adSwitch.equals("") && adPolicy.filmAdConfig != null) {
                // 展示频率
                adShowRate = Integer.parseInt(adPolicy.filmAdConfig.showRate);
                // 投放比例
                String[] str_split = adPolicy.filmAdConfig.adRate.split("");
                int baidu = Integer.parseInt(str_split[0]);
                int qq = Integer.parseInt(str_split[1]);
                // 本页提供广告的SDK
                int supplement = AdLoader.pickRandomProvider(qq, baidu);
                if (supplement == 0) {
                    requestAds(0);
                } else if (supplement == 1) {
                    requestAds(1);
                } else if (supplement == 2) {
                    // 电影列表
                    loadFilms();
                }
            } else {
                // 电影列表
                loadFilms();
            }

        } else {
            // 电影列表
            loadFilms();
        }
    }

    /**
     * 缓存键
     */
    private String readCache(String url) {
        // Cache keys are the MD5 hex string of the given text.
        return FileUtils.md5HexOfString(url);
    }

    /**
     * 请求广告
     *
     * @param adType
     */
    public void requestAds(int adType) {
        // 更新列表回调
        InitialDataCallback callback = new InitialDataCallback(this);

        if (adType == 0) {
            // 加载广告
            AdLoader.loadNativeAds(0, callback);
        } else if (adType == 1) {
            AdLoader.loadNativeAds(1, callback);
        }
    }

    /**
     * 广告填充
     *
     * @param adType
     */
    public void refillAds(int adType) {
        // 更新列表回调
        LoadMoreDataCallback callback = new LoadMoreDataCallback(this);

        if (adType == 0) {
            // 加载广告
            AdLoader.loadNativeAds(0, callback);
        } else if (adType == 1) {
            AdLoader.loadNativeAds(1, callback);
        }
    }

    /**
     * 加载数据
     */
    public void loadFilms() {
        // 隐藏尾巴视图
        if (footView != null) {
            footView.setVisibility(View.GONE);
        }

        if (scrollLoadHelper != null) {
            // 重置滚动载入助手页码
            scrollLoadHelper.setPage(0);
            scrollLoadHelper.setLoading(false);
        }

        // Setting page to 0 makes handleMessage treat the response as a first page and clear the
        // old rows. The request code 6 matches the case that parses FilmTotal.
        page = 0;
        // 加载电影数据
        RequestHelper.request(getActivity().getApplicationContext(), 6, handler, buildParams(1, page));
    }

    /**
     * 返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4 with result 1 reports a like change. Type "0" marks the film liked and adds
        // one to like, for example "12" becomes "13"; type "1" removes one. Only the first
        // matching Film is updated, and only its row is redrawn.
        if (requestCode == 4 && resultCode == 1) {
            String filmid = data.getStringExtra("movieid");
            String type = data.getStringExtra("type");
            int count = items.size();
            for (int i = 0; i < count; i++) {
                Object object = items.get(i);
                if (object instanceof Film) {
                    Film film = (Film) object;
                    if (film.id.equals(filmid)) {
                        if (type.equals("0")) {
                            film.isMyLike = "1";
                            film.like = "" + (Integer.parseInt(film.like) + 1);
                        } else if (type.equals("1")) {
                            film.isMyLike = "0";
                            film.like = "" + (Integer.parseInt(film.like) - 1);
                        }
                        adapter.refreshItem(listView, i);
                        break;
                    }
                }
            }
        }

        // Result 4 refreshes the whole adapter instead of a single row.
        if (resultCode == 4) {
            adapter.refresh();
        }

    }

    /**
     * 设置地理位置
     *
     * @param longitude
     *            经度
     * @param latitude
     *            纬度
     */
    public void setLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Required by the implemented callback; scroll distance is not used here.
     */
    @Override
    public void onScrolled(float dy) {

    }

    /**
     * 加载分页数据
     *
     * @param page
     */
    @Override
    public void onPageSelected(int page) {
        // Selecting a page turns load-more back on and shows the footer progress while the request
        // runs.
        hasMore = true;

        footText.setText("");
        footView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.VISIBLE);

        // For page 1 the counter keeps its value, yet the request is still sent for page 1;
        // handleMessage compares the response against that counter.
        if (page != 1) {
            this.page = page;
        }

        RequestHelper.request(getActivity().getApplicationContext(), 6, handler, buildParams(1, page));
    }

    /**
     * 返回加载状态
     */
    @Override
    public boolean tryLoadData() {
        // Tells the load-more caller whether another page may still be requested.
        return hasMore;
    }

    /**
     * Day selection from DayMenuCallback has no effect in this list.
     */
    @Override
    public void onDaySelected(int days) {
    }
}
