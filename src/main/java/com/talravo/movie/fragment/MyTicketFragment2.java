/*
 * Shows the signed-in user's tickets as a paged list with pull-to-refresh, load-more, a swipe menu
 * for deleting rows, a retry panel and an empty-state header. Fetches go through requestTickets to
 * RequestHelper with code 18, and TicketMenuItemClickListener requests deletions with code 189.
 * All replies arrive in handleMessage, which switches on msg.what. currentPage holds the page
 * number the next list reply must carry, so resetList has to run before any fresh page-0 request.
 * The package-level fields are shared with the Ticket* helper classes, which read and change them
 * directly.
 */
package com.talravo.movie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.TicketListAdapter2;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.models.LoginError;
import com.talravo.movie.models.MyTicket;
import com.talravo.movie.models.MyTicketsTotal;
import com.talravo.movie.swipe.SwipeMenuListView;
import com.talravo.movie.utils.AppConstants;
import com.talravo.movie.utils.ListViewUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.talravo.movie.widget.refresh.wave.WaveHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTicketFragment2 extends BaseFragment implements View.OnClickListener, DayMenuCallback {


    SwipeMenuListView ticketListView;
    PtrFrameLayout refreshLayout;
    View footerView;
    private View rootView;
    private int currentPage;
    private ProgressBar footerProgress;
    private TextView footerText;
    private LoadMoreScrollListener scrollListener;
    TicketListAdapter2 adapter;
    /**
     * This header is created by the first showEmptyView call. It is taken off the list again when
     * tickets arrive or a refresh begins.
     */
    View emptyHeaderView;  // 空的view


    private LinearLayout errorContainer;
    private Button retryButton;
    /**
     * This is true between TicketSwipeListener's onSwipeStart and onSwipeEnd. TicketRefreshHandler
     * refuses to start a pull-to-refresh while it is set.
     */
    boolean isSwiping = false;

    /**
     * These are the rows the adapter shows. The list is emptied by resetList and shrunk by delete
     * replies or onActivityResult.
     */
    ArrayList<MyTicket> tickets = new ArrayList<>();
    private int selectedPosition;
    /**
     * tryLoadData returns this value. It becomes false after each non-empty page and true again
     * through onPageSelected or resetList.
     */
    private boolean canLoadMore = true;

    @Override
    protected String getRequestUrl() {
        return null;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so no layout params from container are applied.
        rootView = View.inflate(getActivity(),
                R.layout.film_ticket_frag_view, null);
        ticketListView = (SwipeMenuListView)
                rootView.findViewById(R.id.my_tickets_list_view);
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.my_tickets_rotate_header_list_view_frame);
        // 滚动监听
        scrollListener = new LoadMoreScrollListener(this);
        ticketListView.setOnScrollListener(scrollListener);
        WaveHeader waveHeader = new WaveHeader(getActivity());
        // The WaveHeader both draws the pull header and, as a UI handler, receives the pull-state
        // callbacks.
        refreshLayout.setHeaderView(waveHeader);
        refreshLayout.addPtrUIHandler(waveHeader);
        refreshLayout.setPtrHandler(new TicketRefreshHandler(this));

        errorContainer = (LinearLayout) rootView.findViewById(R.id.web_error_container);
        retryButton = (Button) rootView.findViewById(R.id.web_error_retry);
        retryButton.setOnClickListener(this);

        // 初始化
        footerView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.main_frg_foot_txt, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_txt);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        // The footer starts hidden and is added before any adapter exists. The adapter is set only
        // when the first non-empty page arrives.
        footerView.setVisibility(View.GONE);
        ticketListView.addFooterView(footerView);
        // 在这里进行网络请求
        showLoadingDialog(getResources().getString(R.string.wait_loading));
        requestTickets(0);
        return rootView;
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }


    /**
     * Each request carries the user's uid, the page number, a step of 10 and source "show".
     * MyApplication.currentUser must be non-null, or this method throws.
     */
    public HashMap<String, Object> buildParams(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.currentUser.uid);
        params.put("page", page);
        params.put("step", 10);
        params.put("source", "show");
        return params;
    }

    public void requestTickets(int page) {
        // Code 18 matches the case in handleMessage that handles the list reply.
        RequestHelper.request(MyApplication.getContext(), 18, handler, buildParams(page));
    }


    @Override
    public void handleMessage(Message msg) {
        // This runs for every message, so the first loading dialog closes on success and on error
        // alike.
        dismissLoadingDialog();
        switch (msg.what) {
            case RequestHelper.ERROR_TEXT_WHAT:
                super.handleMessage(msg);
                // If rows are already on screen, the error only ends the refresh and shows a blank
                // footer without a spinner. If there are none, the retry panel appears instead.
                if (tickets.size() > 0) {
                    if (refreshLayout != null) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.refreshComplete();
                        }
                    }
                    footerText.setText("");
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                } else {
                    errorContainer.setVisibility(View.VISIBLE);
                }
                break;
            case RequestHelper.ERROR_LOGIN_WHAT:
                // 处理失败
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                // The toast names the account by errorPhone when that is non-empty, and by
                // nickName otherwise. After that the list is reset and page 0 is requested again.
                LoginError loginError = (LoginError) msg.obj;
                if (!TextUtils.isEmpty(loginError.errorPhone)){
                    ToastUtils.showToast("" + AppConstants.appName + "" + loginError.errorPhone
                            +getString(R.string.login_error_msg));
                } else {
                    ToastUtils.showToast("" + AppConstants.appName + "" +loginError.nickName
                            +getString(R.string.login_error_msg));
                }

                if(tickets !=null){
                    resetList();
                    if (adapter!=null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                requestTickets(0);
                break;
            case 18:
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                MyTicketsTotal list1 = (MyTicketsTotal) msg.obj;
                // The reply's page string must equal currentPage. For example, with currentPage 0
                // a reply for page "0" is accepted and currentPage becomes 1, while a late second
                // "0" is ignored. currentPage advances even when usertickets is null.
                if (list1 != null && list1.page.equals(currentPage + "")) {
                    currentPage++;
                    if (list1.usertickets != null) {
                        if (list1.usertickets.size() > 0) {
                            // 把空白的headview去掉
                            if (emptyHeaderView != null) {
                                // The empty-state header is dropped so it doesn't sit above real
                                // rows.
                                ticketListView.removeHeaderView(emptyHeaderView);
                            }
                            tickets.addAll(list1.usertickets);
                            // The first non-empty page creates and attaches the adapter. Later
                            // pages only notify it, because the adapter holds this same tickets
                            // list.
                            if (adapter == null) {
                                adapter = new TicketListAdapter2(getActivity(), this, tickets,handler);
                                ticketListView.setAdapter(adapter);
                                ListViewUtils.setListViewHeight(adapter,ticketListView);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            // step 2. listener item click event
                            TicketSwipeMenuCreator creator = new TicketSwipeMenuCreator(this);
                            // The swipe menu creator and the click, swipe and long-press listeners
                            // are installed again on every non-empty page.
                            ticketListView.setMenuCreator(creator);
                            ticketListView.setOnMenuItemClickListener(new TicketMenuItemClickListener(this));
                            ticketListView.setOnSwipeListener(new TicketSwipeListener(this) );

                            // 设置长按事件
                            ticketListView.setOnItemLongClickListener(new TicketItemLongClickListener(this));

                            canLoadMore = false;

                        } else {
                            // An empty page with rows already loaded means there is no more data.
                            // The footer hides if every row is laid out, and otherwise stays as a
                            // blank line without a spinner. With no rows at all, the empty-state
                            // header is shown.
                            if (tickets.size() > 0) {
                                if (ticketListView.getChildCount() == ticketListView.getCount()) {
                                    scrollListener.setLoading(true);
                                    footerView.setVisibility(View.GONE);
                                } else {
                                    scrollListener.setLoading(true);
                                    footerText.setText("");
                                    footerView.setVisibility(View.VISIBLE);
                                    footerProgress.setVisibility(View.GONE);
                                }
                            } else {
                                showEmptyView();
                            }
                        }
                    }
                }
                break;
            case 20:
                // A reply of "0" leaves the list untouched, and any other value removes one row.
                if (((String) msg.obj).equals("0")){
                    ToastUtils.showToast("");
                }else {
                    if (isDeletingItem){
                        // isDeletingItem is set by TicketMenuItemClickListener and means the row
                        // index comes from the adapter's selected position. The flag is cleared
                        // here so later replies fall back to selectedPosition.
                        tickets.remove(adapter.getSelectedPosition());
                        isDeletingItem = false;
                    } else{
                        tickets.remove(selectedPosition);
                    }
                    if(tickets.size() == 0){
                        showEmptyView();
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.showToast("");
                }
                break;
            case 189:
                try {
                    JSONObject root = new JSONObject((String) msg.obj);
                    // This removes a row the same way as case 20, but the outcome is read from the
                    // "delete" field of a JSON reply. Malformed JSON is only printed, and the list
                    // stays as it is.
                    if (root.optString("delete").equals("0")){
                        ToastUtils.showToast("");
                    } else {
                        if (isDeletingItem){
                            tickets.remove(adapter.getSelectedPosition());
                            isDeletingItem = false;
                        } else{
                            tickets.remove(selectedPosition);
                        }
                        if(tickets.size() == 0){
                            showEmptyView();
                        }
                        adapter.notifyDataSetChanged();
                        ToastUtils.showToast("");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * 没有更多数据,展示没有数据
     */
    private void showEmptyView() {
        // The first call builds the header and adds it before attaching a fresh adapter over the
        // same tickets list. That order lets the list include the header from the start.
        if (emptyHeaderView == null) {
            emptyHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_my_ticket_have_no, null);
            emptyTextView = (TextView) emptyHeaderView.findViewById(R.id.header_my_ticket_have_no_txt);
            emptyTextView.setText("暂无演出票信息");
            footerView.setVisibility(View.GONE);
            ticketListView.addHeaderView(emptyHeaderView);
            adapter = new TicketListAdapter2(getActivity(), this, tickets,handler);
            ticketListView.setAdapter(adapter);
        } else {
            footerView.setVisibility(View.GONE);
            // Removing the header before adding it again keeps exactly one copy of it in the list.
            ticketListView.removeHeaderView(emptyHeaderView);
            ticketListView.addHeaderView(emptyHeaderView);
            adapter.notifyDataSetChanged();
        }
    }

    private TextView emptyTextView;

    @Override
    public void onScrolled(float v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_error_retry:
                // 要求网络
                errorContainer.setVisibility(View.GONE);
                requestTickets(0);
                break;
        }

    }


    @Override
    public void onDaySelected(int index) {

    }


    @Override
    public void onPageSelected(int index) {
        // Page 1 keeps currentPage as it is. After page 0 loads, currentPage is already 1, so the
        // reply for page "1" still matches. Any other index becomes the expected page directly.
        if (index != 1) {
            currentPage = index;
        }
        canLoadMore = true;
        footerText.setText("");
        // The footer shows a spinner while the requested page loads.
        footerProgress.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        requestTickets(index);
    }

    /**
     * TicketMenuItemClickListener sets this flag before sending a 189 request.
     */
    public boolean isDeletingItem;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode 1 with resultCode 1 removes the row whose index comes back in the "position"
        // extra, so data must then be non-null. A value of -1 means no row. resultCode 2, or
        // requestCode 2, reloads the whole list from page 0.
        if (requestCode == 1) {
            if (resultCode == 1) {
                // 展示的那个页面，从哪个位置进行展示的
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    tickets.remove(position);
                    if (tickets.size() == 0) {
                        showEmptyView();
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (resultCode == 2) {
                resetList();
                adapter.notifyDataSetChanged();
                footerView.setVisibility(View.GONE);
                requestTickets(0);
            }
        } else if (requestCode == 2) {
            resetList();
            adapter.notifyDataSetChanged();
            footerView.setVisibility(View.GONE);
            requestTickets(0);
        }
    }

    /**
     * This returns the paging state to the start and empties the list. Callers then notify the
     * adapter and request page 0, which matches the reset currentPage.
     */
    final void resetList() {
        canLoadMore = true;
        currentPage = 0;
        scrollListener.setPage(0);
        scrollListener.setLoading(false);
        tickets.clear();
    }


    @Override
    public boolean tryLoadData() {
        return canLoadMore;
    }

}
