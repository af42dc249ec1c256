/*
 * Drives the film tab: it reads a cached ad policy, may fetch one ad batch, then pages films from
 * the server into a pull-to-refresh list with ads spliced in. loadAdConfig starts each cycle; the
 * ad callbacks, or the policy itself, lead to refreshList, which requests page 0. Every reply
 * arrives in handleMessage, which keeps films (server order) and mixedItems (films plus ads) in
 * step. FilmPagingListener, FilmRefreshHandler and FilmScrollHandler share this fragment's
 * package-private fields; page and loading are the handshake between them and the replies.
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
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.db.CityDao;
import com.talravo.movie.loader.AdLoader;
import com.talravo.movie.utils.FileCacheUtils;
import com.talravo.movie.utils.FileUtils;
import com.talravo.movie.utils.ListViewUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.talravo.movie.widget.OnListScrollListener;
import com.talravo.movie.widget.VideoPlayerView;
import com.talravo.movie.models.AdverPolicy;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.models.Film;
import com.talravo.movie.models.FilmTotal;
import com.talravo.movie.widget.refresh.wave.WaveHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The controller for film tab.
 */
public class FilmFragment extends BaseFragment {

    /**
     * Parsed in loadAdConfig and checked again in handleMessage before each insertAds, so ads are
     * only spliced in while a policy is loaded.
     */
    private AdverPolicy adPolicy;

    public com.talravo.movie.adapter.FilmListAdapter adapter;
    PtrFrameLayout ptrFrame;
    /**
     * Set by the paging and refresh handlers when a load starts and cleared after each film reply;
     * FilmPagingListener.tryLoadData returns it.
     */
    boolean loading = false;
    private TextView noDataText;
    LoadMoreScrollListener scrollListener;
    /**
     * The page number the next reply must carry; it is bumped by one for each reply accepted.
     */
    int page;
    /**
     * Stays null until the first film reply, which creates the adapter; after that the list is
     * only cleared and appended in place.
     */
    ArrayList<Film> films;

    //ad related.
    ArrayList<NativeADDataRef> gdtAds;
    ArrayList<NativeResponse> baiduAds;
    /**
     * Chooses the ad list that insertAds draws from. FilmAdLoadCallback sets it from the source
     * that answered first.
     */
    int adMode = 0; //0:gdt 1:baidu
    /**
     * Index of the next unused ad in the current source's list. Appended batches extend that list,
     * so counting simply continues.
     */
    private int adCursor;
    /**
     * The rows the adapter shows: every film plus the ads inserted between them, in display order.
     */
    private ArrayList<Object> mixedItems = new ArrayList<>();
    /**
     * Films shown between two ads; loadAdConfig replaces it with the policy's showRate.
     */
    private int adInterval = 5; //广告展示频次

    DayMenuCallback pagingListener = new FilmPagingListener(this);
    private OnListScrollListener scrollHandler = new FilmScrollHandler(this);

    View footView;
    TextView footText;
    View footProgress;
    /**
     * Tab host; handleMessage and showLoadingView call it, and FilmRefreshHandler needs it to
     * start a refresh.
     */
    TabCallback pageLoader;

    private ListView filmListView;
    private View rootView;
    private LinearLayout contentLayout;

    private String cityId;
    private double longitude;
    private double latitude;

    private View errorContainer;
    private View errorContainer2;
    private FilmTotal filmTotal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_film, container, false);
        initViews();
        // Nothing is requested until a city is known; loadAdConfig, being public, can start the
        // load later.
        if (cityId != null) loadAdConfig();
        return rootView;
    }

    private void initViews() {
        filmListView = (ListView) this.rootView.findViewById(R.id.film_list_view);
        contentLayout = (LinearLayout) this.rootView.findViewById(R.id.film_frag_linear);
        ptrFrame = (PtrFrameLayout) rootView.findViewById(R.id.film_ptr_frame);
        noDataText = (TextView) this.rootView.findViewById(R.id.film_list_no_data_txt);
        noDataText.setVisibility(View.GONE);

        errorContainer = rootView.findViewById(R.id.web_error_container);
        errorContainer2 = rootView.findViewById(R.id.web_error_container2);

        View refreshView = rootView.findViewById(R.id.web_error_retry);
        bindViews(contentLayout, errorContainer, errorContainer2, refreshView);

        footView = LayoutInflater.from(getActivity()).inflate(R.layout.main_frg_foot_txt, null);
        footText = (TextView) footView.findViewById(R.id.foot_txt);
        footProgress = footView.findViewById(R.id.foot_progress);
        footView.setVisibility(View.GONE);
        footProgress.setVisibility(View.GONE);
        footText.setText("");

        WaveHeader header = new WaveHeader(getActivity());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new FilmRefreshHandler(this));
        filmListView.addFooterView(footView);
        scrollListener = new LoadMoreScrollListener(pagingListener);
        scrollListener.setScrollListener(scrollHandler);
        filmListView.setOnScrollListener(scrollListener);
    }

    /**
     * Sends request 6 for one page; handleMessage treats message 6 as the FilmTotal reply.
     */
    void loadPage(int pageNo) {
        Object[] params = new Object[]{buildParams(1, pageNo)};
        RequestHelper.request(getActivity().getApplicationContext(), 6, handler, params);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only CinemaId 1 fills the map; any other value gives an empty one. pos joins longitude and
     * latitude with a comma, e.g. 116.4 and 39.9 give 116.4,39.9.
     */
    private HashMap<String, Object> buildParams(int CinemaId, int page) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (CinemaId == 1) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("cityid", cityId);
            params.put("pos", longitude + "," + latitude);
            params.put("page", page);
        }
        return params;
    }

    @Override
    public void handleMessage(Message msg) {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
        }
        if (pageLoader != null) {
            pageLoader.refreshContent();
        }
        switch (msg.what) {
            case RequestHelper.ERROR_TEXT_WHAT:
                if (ptrFrame != null && ptrFrame.isRefreshing())
                    ptrFrame.refreshComplete();
                loading = false;
                ToastUtils.showToast("");
                break;
            case 6: // 返回影片列表
                filmTotal = (FilmTotal) msg.obj;
                try {
                    // Only a reply whose page equals the expected page is used: with page 0, a
                    // reply for page 0 is accepted and page becomes 1, while a late second copy of
                    // it no longer matches and is skipped.
                    if (filmTotal != null && filmListView != null && filmTotal.page.equals("" + page)) {
                        page++;

                        // A page-0 reply after a refresh empties both lists in place; films stays
                        // non-null, so the reply is then appended by the else branch below and the
                        // existing adapter is kept.
                        if (filmTotal.page.equals("0") && films != null) {
                            films.clear();
                            mixedItems.clear();
                        }

                        if (films == null) {
                            // films becomes the reply's own movies list, the list handed to the
                            // adapter.
                            films = filmTotal.movies;
                            mixedItems.addAll(filmTotal.movies);
                            //判断广告开关
                            if (adPolicy != null && adPolicy.adSwitch.equals("")) {
                                insertAds(mixedItems);
                            }
                            // The adapter gets both lists, films in server order and mixedItems as
                            // displayed; later replies grow these same lists.
                            adapter = new com.talravo.movie.adapter.FilmListAdapter(getActivity(), films, mixedItems);
                            adapter.setListView(filmListView);
                            adapter.setCityId(cityId);
                            filmListView.setAdapter(adapter);
                            footView.setVisibility(View.VISIBLE);
                            // With no films and every row already on screen, the footer is hidden.
                            if (films.size() == 0 && (filmListView.getChildCount() == filmListView.getCount() || filmListView.getChildCount() == 0)) {
                                footView.setVisibility(View.GONE);
                            }
                            ListViewUtils.setListViewHeight(adapter, filmListView);
                        } else {
                            if (ptrFrame.isRefreshing())
                                ptrFrame.refreshComplete();
                            // An empty page adds nothing and leaves the scroll listener in its
                            // loading state until refreshList resets it.
                            if (filmTotal.movies.size() > 0) {
                                films.addAll(filmTotal.movies);
                                mixedItems.addAll(filmTotal.movies);
                                //判断广告开关
                                if (adPolicy != null && adPolicy.adSwitch.equals("")) {
                                    insertAds(mixedItems);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                scrollListener.setLoading(true);
                            }
                            // When the child count equals the item count, every row, footer
                            // included, is already on screen, so the footer is hidden.
                            if (filmListView.getChildCount() == filmListView.getCount() || filmListView.getChildCount() == 0) {
                                footView.setVisibility(View.GONE);
                            } else {
                                if (mixedItems.size() == 0) {
                                    footView.setVisibility(View.GONE);
                                } else {
                                    footText.setText("");
                                    footView.setVisibility(View.VISIBLE);
                                    footProgress.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // The refresh indicator is closed even when the reply's page did not match.
                    if (ptrFrame != null && ptrFrame.isRefreshing())
                        ptrFrame.refreshComplete();
                    if (filmTotal.page.equals("")) {
                        footText.setText("");
                        footView.setVisibility(View.VISIBLE);
                        footProgress.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared whether or not the reply was used or threw, so paging can ask again.
                loading = false;
                if (errorContainer != null && errorContainer.getVisibility() == View.VISIBLE) {
                    errorContainer.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Posted by FilmAdAppendCallback after more ads arrive; empty slots are filled and
            // slots already holding an ad are skipped.
            case 10010:
                insertAds(mixedItems);
                adapter.notifyDataSetChanged();
                break;
        }

        // BaseFragment's own handling runs only while no films are shown.
        if (films == null || films.size() == 0) {
            super.handleMessage(msg);
        }
    }

    /**
     * Walks the list and puts an ad at every index i where i + 1 is a multiple of adInterval + 1.
     * With adInterval 5 and 12 films, an ad goes in at index 5; the films shift up, and a second
     * ad goes in at index 11, giving five films, an ad, five films, an ad, one film. A slot that
     * already holds an ad of the current type is left alone, so rerunning after more films or ads
     * arrive fills only empty slots.
     */
    private void insertAds(ArrayList<Object> list) {
        for (int i = 0; i < list.size(); i++) {
            // The i > 0 test only matters when adInterval is 0, where every index would match.
            if ((i + 1) % (adInterval + 1) == 0 && i > 0) {
                if (adMode == 0) {
                    if (!(list.get(i) instanceof NativeADDataRef)
                            && gdtAds != null && gdtAds.size() > 0 && adCursor < gdtAds.size()) {
                        list.add(i, gdtAds.get(adCursor));
                        adCursor++;
                        // Once the last ad of the batch is used, the next batch is requested;
                        // FilmAdAppendCallback appends it and posts 10010.
                        if (adCursor >= gdtAds.size()) {
                            loadAdData(0);
                        }
                    }
                } else if (adMode == 1) {
                    if (!(list.get(i) instanceof NativeResponse) && baiduAds != null && baiduAds.size() > 0 && adCursor < baiduAds.size()) {
                        list.add(i, baiduAds.get(adCursor));
                        adCursor++;
                        if (adCursor >= baiduAds.size()) {
                            loadAdData(1);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void showLoadingView() {
        super.showLoadingView();
        showLoadingDialog(getString(R.string.wait_loading));
        // pageLoader must be set before this runs, as it is used without a null check.
        pageLoader.onTabChanged(4);
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FilmFragment");
        // Reloads only when the loading view is hidden and the no-network view is showing, that
        // is, after a load that failed.
        if (loadingView != null && loadingView.getVisibility() == View.GONE &&
                noNetworkView != null && noNetworkView.getVisibility() == View.VISIBLE) {
            loadAdConfig();
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("FilmFragment");
        // The adapter's video overlay player, if any, is released on every pause.
        if (adapter != null) {
            VideoPlayerView v = adapter.getDanmakuOverlay();
            if (v != null) {
                v.releasePlayer();
            }
        }
        super.onPause();
    }

    public void setPageLoader(TabCallback pageLoader) {
        this.pageLoader = pageLoader;
    }

    /*
     * 设置城市
     */
    public void setCityByName(String cityStr) {
        CityItem item = CityDao.findByCityName(cityStr);
        if (item == null) {
            item = CityDao.findByCityName(cityStr.replace("", ""));
        }
        if (item != null) {
            this.cityId = item.cityid;
        }
    }

    /**
     * A null id is ignored, so the city set earlier stays.
     */
    public void setCityId(String cityId) {
        if (cityId != null) {
            this.cityId = cityId;
        }
    }

    /**
     * Starts a load cycle from the cached ad policy. With ads enabled, showRate becomes adInterval
     * and adRate is split into two weights, and AdLoader.pickRandomProvider turns them into a
     * provider code: 0 or 1 fetch that source's ads first, whose callback then loads the films,
     * and 2 loads films with no ads. With no cache, no policy or ads switched off, the films load
     * straight away.
     */
    public void loadAdConfig() {
        // Without a view nothing is loaded; onCreateView calls this again once a city is set.
        if (rootView == null) return;
        // Each cycle starts drawing from the first ad of the new batch.
        adCursor = 0;
        if (noDataText != null) {
            noDataText.setVisibility(View.GONE);
        }
        String cachePath = readCache("");
        boolean adsEnabled = false;
        //判断广告开关
        if (FileCacheUtils.dataExists(cachePath)) {
            byte[] data = FileCacheUtils.readDataBytes(cachePath);
            adPolicy = AdverPolicy.parse(new String(data));

            if (adPolicy != null && adPolicy.adSwitch.equals("") && adPolicy.filmAdConfig != null) {
                adsEnabled = true;
                // A non-numeric showRate or adRate makes parseInt throw, and the exception leaves
                // this method before any load starts.
                adInterval = Integer.parseInt(adPolicy.filmAdConfig.showRate);
                String adRate = adPolicy.filmAdConfig.adRate;
                String[] adKeys = adRate.split("");
                int gdtRate = Integer.parseInt(adKeys[0]);
                int adProvider = AdLoader.pickRandomProvider(Integer.parseInt(adKeys[1]), gdtRate);
                if (adProvider == 0) {
                    loadAds(0);
                } else if (adProvider == 1) {
                    loadAds(1);
                } else if (adProvider == 2) {
                    refreshList();
                }
            }
        }
        // Covers every path where ads were not enabled, so the films load once.
        if (!adsEnabled) {
            refreshList();
        }
    }

    private String readCache(String cityId) {
        return FileUtils.md5HexOfString(cityId);
    }

    /**
     * Source 0 or 1 requests a first ad batch handled by FilmAdLoadCallback; any other value does
     * nothing.
     */
    public void loadAds(int source) {
        if (source == 0) {
            AdLoader.loadNativeAds(0, new FilmAdLoadCallback(this));
        } else if (source == 1) {
            AdLoader.loadNativeAds(1, new FilmAdLoadCallback(this));
        }
    }

    /**
     * Resets paging to the start and requests page 0; handleMessage then clears and refills the
     * lists.
     */
    public void refreshList() {
        if (footView != null) {
            footView.setVisibility(View.GONE);
        }
        // page must go back to 0 along with the scroll listener, or the page-0 reply would fail
        // the page check in handleMessage.
        page = 0;
        if (scrollListener != null) {
            scrollListener.setLoading(false);
            scrollListener.setPage(0);
        }
        loadPage(page);
    }

    public void setLocation(double plong, double plat) {
        this.latitude = plat;
        this.longitude = plong;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 refreshes the adapter's current item, so the adapter must already exist.
        if (requestCode == 3) {
            adapter.refreshCurrentItem();
        }
    }

    /**
     * Asks for a further ad batch from source 0 or 1; FilmAdAppendCallback appends it to the
     * existing list.
     */
    public void loadAdData(int source) {
        if (source == 0) {
            AdLoader.loadNativeAds(0, new FilmAdAppendCallback(this));
        } else if (source == 1) {
            AdLoader.loadNativeAds(1, new FilmAdAppendCallback(this));
        }
    }
}
