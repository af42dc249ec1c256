/*
 * Shows a paged list of performances with pull-to-refresh, and falls back to a recommendation list
 * when results run out. loadData, refreshData and PerformRefreshListener reset paging and send
 * requests through handler. handleResult takes a reply message, appends its rows and advances
 * page. When a reply is empty or does not match the expected page, handleResult switches to
 * no-data mode, which requests with buildParams type 2. The loading flag blocks overlapping
 * requests, and mode decides which kind of request onPageSelected sends next.
 */
package com.talravo.movie.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.PerformListAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.models.PerformCategory;
import com.talravo.movie.models.PerformDetailData;
import com.talravo.movie.models.PerformDetailTotal;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.talravo.movie.widget.refresh.wave.WaveHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class PerformListFragment extends LazyLoadFragment implements DayMenuCallback {
    public ArrayList<PerformCategory> categories;
    ListView listView;
    /**
     * Receives this fragment. Its page and loading state are reset through setPage and setLoading
     * whenever paging restarts or the list ends.
     */
    LoadMoreScrollListener footerHelper = new LoadMoreScrollListener(this);
    /**
     * Moved vertically with the pull offset by PerformDeltaListener, and made visible again on
     * every loadData.
     */
    RelativeLayout preloadView;
    View footerView;
    TextView footerText;
    Animation footerAnimation;
    /**
     * Rows shown by listAdapter. The list is created on the first matching reply and cleared when
     * a reply reports page "0", so a refresh replaces rows instead of appending them.
     */
    ArrayList<Object> items;
    ArrayList<Object> cachedItems;
    PerformListAdapter listAdapter;
    /**
     * Sent as categoryid in type-1 requests and as categories in type-2 requests, and passed to
     * each new PerformListAdapter. It defaults to an empty string.
     */
    String keyword = "";
    /**
     * Inflated once by showNoData and reused after that. It is removed at the start of every
     * handleResult and on pull-to-refresh.
     */
    View noDataHeaderView;
    /**
     * While this is true, refreshIfPending does nothing.
     */
    boolean firstLoad = true;
    PtrFrameLayout refreshFrame;
    /**
     * True while a request is outstanding, and also after showEndOfList. tryLoadData reports it,
     * and onPageSelected starts no request while it is set. handleResult clears it first.
     */
    boolean loading;
    private View contentView;
    private String channel;
    private PerformListAdapter adapter;
    private String cityId;
    private ViewPager pager;
    private String sortWay;
    private PerformDetailTotal totalData;
    private ProgressBar footerProgress;
    /**
     * Next page index to request in normal mode. It advances only when a reply's page string
     * equals it, so a reply for any other page is not appended.
     */
    private int page;
    private WaveHeader refreshHeader;
    private boolean refreshPending;
    private final int modeNormal = 1;
    private final int modeNoData = 2;
    /**
     * In modeNormal, pages are requested with buildParams type 1 and code 178. showNoData and
     * showEndOfList switch to modeNoData, which requests with type 2 and code 184 until
     * resetPaging restores modeNormal.
     */
    private int mode = modeNormal;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yanchuang_view;
    }

    /**
     * Shows the loading indicator and the preload view and resets paging. It then posts message
     * 998 to handler with a 500 ms delay instead of requesting directly.
     */
    @Override
    public void loadData() {
        showLoading("加载中。。。");
        preloadView.setVisibility(View.VISIBLE);
        resetPaging();
        handler.sendEmptyMessageDelayed(998, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers two UI handlers on refreshFrame. The WaveHeader serves as both the header view and
     * a UI handler, and PerformDeltaListener tracks the pull offset. PerformRefreshListener
     * decides when a pull may start and what it does.
     */
    @Override
    protected void initView() {
        contentView = getRootView();
        listView = (ListView) contentView.findViewById(R.id.yan_chang_hui_frag_list_view);
        refreshFrame = (PtrFrameLayout) contentView.findViewById(R.id.yan_chang_hui_frag_list_view_frame);
        preloadView = (RelativeLayout) contentView.findViewById(R.id.yan_chang_hui_frag_preload_icon_view);
        refreshHeader = new WaveHeader(getActivity());
        refreshFrame.setHeaderView(refreshHeader);
        refreshFrame.addPtrUIHandler(refreshHeader);
        refreshFrame.setPtrHandler(new PerformRefreshListener(this));
        refreshFrame.addPtrUIHandler(new PerformDeltaListener(this));
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.main_frg_foot_txt, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_txt);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        footerView.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        // The footer is added here, before handleResult or showNoData sets any adapter. Older
        // ListView versions reject footers added after setAdapter.
        listView.addFooterView(footerView);
        footerText.setText("");
        footerText.setVisibility(View.VISIBLE);
        listView.setOnScrollListener(footerHelper);
        preloadView.setVisibility(View.VISIBLE);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    Handler handler = new PerformDetailHandler(this);

    /**
     * Reads a PerformDetailTotal from msg.obj. Three cases lead to the no-data state on page 0, or
     * the end-of-list state on later pages: a null reply, a missing list view, or a reply whose
     * page differs from page. Example: with page 2, a reply carrying page "1" ends the list
     * instead of being appended.
     */
    void handleResult(Message msg) {
        loading = false;
        removeNoDataHeader();
        totalData = (PerformDetailTotal) msg.obj;
        try {
            if (totalData == null || listView == null || !totalData.page.equals("" + page)) {
                if (page == 0) {
                    footerView.setVisibility(View.GONE);
                    showNoData();
                } else {
                    footerText.setText("");
                    footerView.setVisibility(View.VISIBLE);
                    showEndOfList();
                }
            } else {
                // A page-0 reply means a fresh start, so old rows are dropped before the new ones
                // are added.
                if ("0".equals(totalData.page) && items != null) {
                    items.clear();
                }
                // page advances even when this reply holds no rows, so the next normal-mode
                // request asks for the following index.
                page++;
                // The first reply builds the adapter. Later replies reuse it and only notify it of
                // changes.
                if (items == null) {
                    items = new ArrayList<>();
                    items.addAll(totalData.performDetailDatas);
                    listAdapter = new PerformListAdapter(getActivity(), keyword);
                    listAdapter.setItems(items);
                    listView.setAdapter(listAdapter);
                    if (items.size() == 0) {
                        footerView.setVisibility(View.GONE);
                        showNoData();
                    } else {
                        footerHelper.setLoading(false);
                    }
                } else {
                    if (totalData.performDetailDatas.size() > 0) {
                        items.addAll(totalData.performDetailDatas);
                        listAdapter.setItems(items);
                        listAdapter.notifyDataSetChanged();
                        footerText.setText("");
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty later page ends paging. The helper is set to loading, and then
                        // the end-of-list or no-data state follows.
                        footerHelper.setLoading(true);
                        // Every row already on screen, or nothing laid out yet, means there is
                        // nothing further to scroll to, so the footer is hidden.
                        if ((listView.getChildCount() == listView.getCount()) || listView.getChildCount() == 0) {
                            footerView.setVisibility(View.GONE);
                            if (items.size() == 0) {
                                showNoData();
                            } else {
                                showEndOfList();
                            }
                        } else {
                            if (items.size() == 0) {
                                footerView.setVisibility(View.GONE);
                                showNoData();
                            } else {
                                footerView.setVisibility(View.VISIBLE);
                                footerText.setText("");
                                showEndOfList();
                            }
                        }
                    }
                }
            }
            // Runs after both branches, so a pull-to-refresh is completed whatever the reply held.
            // An exception thrown above skips it.
            if (refreshFrame != null && refreshFrame.isRefreshing()) {
                refreshFrame.refreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure an adapter exists, adds the no-data header above the rows, and requests the
     * type-2 list at loadedCount. The header view is inflated only on the first call; later calls
     * only refresh the adapter.
     */
    private void showNoData() {
        if (noDataHeaderView == null) {
            noDataHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.perfrom_frag_no_data_header_view, null);
            if (listAdapter == null) {
                listAdapter = new PerformListAdapter(getActivity(), keyword);
                listAdapter.setItems(items);
                listView.setAdapter(listAdapter);
            } else {
                listAdapter.setItems(items);
                listAdapter.notifyDataSetChanged();
            }
        } else {
            listAdapter.notifyDataSetChanged();
        }
        listView.addHeaderView(noDataHeaderView);
        RequestHelper.request(MyApplication.getContext(), 184, handler, buildParams(2, loadedCount));
        footerView.setVisibility(View.GONE);
        footerText.setText("");
        footerHelper.setPage(0);
        mode = modeNoData;
    }

    /**
     * Hides the footer and switches to no-data mode. loading is set before the type-2 request, so
     * onPageSelected's no-data branch waits until handleResult clears it.
     */
    private void showEndOfList() {
        footerView.setVisibility(View.GONE);
        footerText.setText("");
        footerHelper.setLoading(false);
        footerHelper.setPage(0);
        mode = modeNoData;
        loading = true;
        RequestHelper.request(MyApplication.getContext(), 184, handler, buildParams(2, loadedCount));
    }

    /**
     * Does nothing until both the list view and the header view exist.
     */
    private void removeNoDataHeader() {
        if (listView != null && noDataHeaderView != null) {
            listView.removeHeaderView(noDataHeaderView);
        }
    }

    /**
     * Returns to normal mode at page 0 with loading set, so load-more requests stay blocked until
     * the first reply reaches handleResult. Callers send the page-0 request themselves.
     */
    final void resetPaging() {
        loading = true;
        page = 0;
        loadedCount = 0;
        footerHelper.setPage(0);
        footerHelper.setLoading(false);
        footerText.setText("");
        mode = modeNormal;
    }

    /**
     * Page number sent with every type-2 request. resetPaging sets it back to 0.
     */
    int loadedCount = 0;

    /**
     * Type 1 builds the paged list request with categoryid, an integer step of 10 and the given
     * page. Type 2 builds the recommendation request with categories, source "recommend" and step
     * as the string "10". Any other type returns an empty map. Both types need
     * MyApplication.currentUser to be set.
     */
    final HashMap<String, Object> buildParams(int type, int pageNumber) {
        HashMap<String, Object> params = new HashMap<>();
        if (type == 1) {
            params.put("cityid", cityId);
            params.put("categoryid", this.keyword);
            params.put("page", pageNumber);
            params.put("step", 10);
            params.put("sortway", sortWay);
            params.put("uid", MyApplication.currentUser.uid);
        } else if (type == 2) {
            params.put("cityid", cityId);
            params.put("categories", this.keyword);
            params.put("source", "recommend");
            params.put("step", "10");
            params.put("page", pageNumber);
            params.put("sortway", sortWay);
            params.put("uid", MyApplication.currentUser.uid);
        }
        return params;
    }

    @Override
    public void onScrolled(float dy) {

    }

    /**
     * Returns the loading flag as is: true while a request is in flight or after paging has ended.
     */
    @Override
    public boolean tryLoadData() {
        return loading;
    }

    /**
     * In normal mode, a request goes out only when loading is false and position equals page;
     * otherwise only the footer is adjusted. Example: with page 3 and loading false, position 3
     * requests page 3 with type 1, while position 2 only updates the footer.
     */
    @Override
    public void onPageSelected(int position) {
        if (mode == modeNormal) {
            if (loading || position != page) {
                if (items != null && items.size() == 0) {
                    footerView.setVisibility(View.GONE);
                    footerHelper.setLoading(true);
                } else {
                    if (listView == null || listAdapter == null) {
                        footerView.setVisibility(View.VISIBLE);
                        footerText.setText("");
                        footerView.invalidate();
                        footerHelper.setLoading(true);
                    } else {
                        // Example: 10 adapter rows, one header and one footer give a total of 12.
                        // If 12 children are laid out, the list cannot scroll further, so the
                        // footer is hidden.
                        int headerCount = listView.getHeaderViewsCount();
                        int footerCount = listView.getFooterViewsCount();
                        int listCount = listAdapter.getCount();
                        int total = listCount + headerCount + footerCount;
                        // all rows already visible: nothing more to scroll to
                        if (listView.getChildCount() == total) {
                            footerView.setVisibility(View.GONE);
                            footerHelper.setLoading(true);
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                            footerText.setText("");
                            footerHelper.setLoading(true);
                        }
                    }
                }
            } else {
                loading = true;
                footerText.setText("");
                footerView.setVisibility(View.VISIBLE);
                RequestHelper.request(MyApplication.getContext(), 178, handler, buildParams(1, page));
            }
        } else {
            // In no-data mode, nothing is done while a type-2 request is outstanding; otherwise
            // the request is sent again at loadedCount.
            if (loading) {
                return;
            }
            loading = true;
            footerText.setText("");
            footerView.setVisibility(View.VISIBLE);
            RequestHelper.request(MyApplication.getContext(), 184, handler, buildParams(2, loadedCount));
        }
    }

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    /**
     * Refreshes only after setRefreshPending(true), and only once firstLoad is false.
     */
    public void refreshIfPending() {
        if (refreshPending && !firstLoad) {
            refreshData();
        }
    }

    /**
     * resetPaging runs first, so page is 0 when the type-1 request is built. The list is also
     * scrolled back to its top.
     */
    public void refreshData() {
        resetPaging();
        RequestHelper.request(MyApplication.getContext(), 178, handler, buildParams(1, page));
        listView.setSelection(0);
        refreshPending = false;
    }

    /**
     * Sets status "5" on the row at position, in items for normal mode or in cachedItems for
     * no-data mode, and redraws the adapter. position must be a valid index into that list.
     */
    public void markStatus(int position) {
        if (mode == modeNormal) {
            for (int i = 0; i < items.size(); i++) {
                ((PerformDetailData) items.get(position)).status = "5";
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        } else if (mode == modeNoData) {
            for (int i = 0; i < cachedItems.size(); i++) {
                ((PerformDetailData) cachedItems.get(position)).status = "5";
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public void setCategories(ArrayList<PerformCategory> categories) {
        this.categories = categories;
    }

    public void setSortWay(String sortWay) {
        this.sortWay = sortWay;
    }

    @Override
    public void onDaySelected(int day) {

    }
}
