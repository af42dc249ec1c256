/*
 * Shows the user's tickets in a swipeable pull-to-refresh list, fetched from the server ten per
 * page. onCreateView wires the list and requests page 0; replies reach handleMessage as message 18
 * (a page of tickets), 20 (a delete result) or one of the error codes. tickets is the one list the
 * adapter shows. page and hasMore form the paging handshake with LoadMoreScrollListener, which
 * calls tryLoadData and onPageSelected, and resetList is the shared way back to page 0 after
 * refreshes, some deletions and login errors.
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
import com.talravo.movie.adapter.TicketListAdapter;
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

/**
 * 我的票券Fragment
 */
public class MyTicketFragment extends BaseFragment
        implements View.OnClickListener, DayMenuCallback {
    SwipeMenuListView ticketList;
    /**
     * The adapter holds this same list, so it is cleared and changed in place and never replaced.
     */
    ArrayList<MyTicket> tickets = new ArrayList<>();

    TicketListAdapter adapter;
    PtrFrameLayout ptrFrame;
    private LinearLayout errorContainer;
    private Button retryButton;
    private View rootView;

    View footView;
    private TextView footText;
    private ProgressBar footProgress;
    /**
     * The page number the next reply must carry; it is bumped by one for each reply accepted.
     */
    private int page;
    /**
     * tryLoadData returns this; onPageSelected and resetList set it to true, and a non-empty page
     * sets it to false.
     */
    private boolean hasMore = true;
    private LoadMoreScrollListener scrollListener;

    boolean loading = false;
    /**
     * Created on first use by showEmptyHeader and reused after that.
     */
    View emptyHeader;

    private int selectedPosition;
    /**
     * Chooses the index a delete result removes: the adapter's position when true,
     * selectedPosition otherwise.
     */
    public boolean swipeDeleteMode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.film_ticket_frag_view, null);
        ticketList = (SwipeMenuListView) rootView.findViewById(R.id.my_tickets_list_view);
        ptrFrame = (PtrFrameLayout) rootView.findViewById(R.id.my_tickets_rotate_header_list_view_frame);
        scrollListener = new LoadMoreScrollListener(this);
        ticketList.setOnScrollListener(scrollListener);
        WaveHeader header = new WaveHeader(getActivity());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new MainRefreshHandler(this));
        errorContainer = (LinearLayout) rootView.findViewById(R.id.web_error_container);
        retryButton = (Button) rootView.findViewById(R.id.web_error_retry);
        retryButton.setOnClickListener(this);

        footView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.main_frg_foot_txt, null);
        footText = (TextView) footView.findViewById(R.id.foot_txt);
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_progress);
        footView.setVisibility(View.GONE);
        ticketList.addFooterView(footView);
        showLoadingDialog(getResources().getString(R.string.wait_loading));
        loadTickets(0);
        return rootView;
    }

    /**
     * Every request asks for 10 tickets per page, with source set to movie.
     */
    public HashMap<String, Object> buildParams(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.currentUser.uid);
        params.put("page", page);
        params.put("step", 10);
        params.put("source", "movie");
        return params;
    }

    /**
     * Sends request 18; handleMessage treats message 18 as the MyTicketsTotal reply.
     */
    public void loadTickets(int pageNo) {
        Object[] params = new Object[]{buildParams(pageNo)};
        RequestHelper.request(MyApplication.getContext(), 18, handler, params);
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading dialog is dismissed for every message, errors included.
        dismissLoadingDialog();
        switch (msg.what) {
            case 18: // 返回影票
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
                MyTicketsTotal ticketTotal = (MyTicketsTotal) msg.obj;
                // With page 0, a reply for page 0 is accepted and page becomes 1; a late copy of
                // that reply then fails the check and is dropped.
                if (ticketTotal != null && ticketTotal.page.equals("" + page)) {
                    page++;
                    if (ticketTotal.usertickets != null) {
                        if (ticketTotal.usertickets.size() > 0) {
                            if (emptyHeader != null) {
                                ticketList.removeHeaderView(emptyHeader);
                            }
                            tickets.addAll(ticketTotal.usertickets);
                            // The adapter is built on the first non-empty page and only notified
                            // for later pages.
                            if (adapter == null) {
                                adapter = new TicketListAdapter(getActivity(), this, tickets, handler);
                                ticketList.setAdapter(adapter);
                                ListViewUtils.setListViewHeight(adapter, ticketList);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // The swipe menu and the click, swipe and long-press listeners are set
                            // again on every non-empty page.
                            DeleteMenuCreator creator = new DeleteMenuCreator(this);
                            ticketList.setMenuCreator(creator);
                            ticketList.setOnMenuItemClickListener(new SwipeItemClickListener(this));
                            ticketList.setOnSwipeListener(new SwipeStateListener(this));
                            ticketList.setOnItemLongClickListener(new ItemLongClickListener(this));
                            hasMore = false;
                        } else {
                            //没有更多的数据了
                            if (tickets.size() > 0) {
                                // An empty page ends paging: the scroll listener is put in its
                                // loading state, and the footer is shown only when the list is
                                // longer than the screen.
                                if (ticketList.getChildCount() == ticketList.getCount()) {
                                    scrollListener.setLoading(true);
                                    footView.setVisibility(View.GONE);
                                } else {
                                    scrollListener.setLoading(true);
                                    footText.setText("");
                                    footView.setVisibility(View.VISIBLE);
                                    footProgress.setVisibility(View.GONE);
                                }
                            } else {
                                //没有票券
                                showEmptyHeader();
                            }
                        }
                    }
                }
                break;
            case 20:
                String code = (String) msg.obj;
                // A code of "0" only shows a toast; any other code removes the deleted ticket.
                if (code.equals("0")) {
                    ToastUtils.showToast("");
                } else {
                    //删除票券
                    if (swipeDeleteMode) {
                        //侧拉删除
                        tickets.remove(adapter.getPosition());
                        swipeDeleteMode = false;
                    } else {
                        //详情页删除
                        tickets.remove(selectedPosition);
                    }
                    // Deleting the last ticket switches the list to the empty header.
                    if (tickets.size() == 0) {
                        showEmptyHeader();
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.showToast("");
                }
                break;
            case RequestHelper.ERROR_TEXT_WHAT:
                super.handleMessage(msg);
                // With tickets already shown, the list stays and the footer is shown; with none,
                // the error container with its retry button appears.
                if (tickets.size() > 0) {
                    if (ptrFrame != null && ptrFrame.isRefreshing()) {
                        ptrFrame.refreshComplete();
                    }
                    footText.setText("");
                    footView.setVisibility(View.VISIBLE);
                    footProgress.setVisibility(View.GONE);
                } else {
                    errorContainer.setVisibility(View.VISIBLE);
                }
                break;
            case RequestHelper.ERROR_LOGIN_WHAT:
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
                LoginError error = (LoginError) msg.obj;
                // The toast names the phone number when there is one, and the nickname otherwise.
                if (!TextUtils.isEmpty(error.errorPhone)) {
                    ToastUtils.showToast("" + AppConstants.appName + ""
                            + error.errorPhone + getString(R.string.login_error_msg));
                } else {
                    ToastUtils.showToast("" + AppConstants.appName + ""
                            + error.nickName + getString(R.string.login_error_msg));
                }
                // The list is reset and reloaded from page 0.
                if (tickets != null) {
                    resetList();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                loadTickets(0);
                break;
        }
    }

    /**
     * The first call inflates the header, adds it, and sets a fresh adapter over tickets; later
     * calls add the same header again and only notify the adapter.
     */
    private void showEmptyHeader() {
        if (emptyHeader == null) {
            emptyHeader = LayoutInflater.from(getActivity()).inflate(R.layout.header_my_ticket_have_no, null);
            footView.setVisibility(View.GONE);
            ticketList.addHeaderView(emptyHeader);
            adapter = new TicketListAdapter(getActivity(), this, tickets, handler);
            ticketList.setAdapter(adapter);
        } else {
            footView.setVisibility(View.GONE);
            ticketList.addHeaderView(emptyHeader);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry hides the error container and reloads from page 0.
            case R.id.web_error_retry:
                errorContainer.setVisibility(View.GONE);
                loadTickets(0);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 keeps page as it is; other positions set page so that reply passes the page
        // check in handleMessage.
        if (position != 1) {
            page = position;
        }
        hasMore = true;
        footText.setText("");
        footProgress.setVisibility(View.VISIBLE);
        footView.setVisibility(View.VISIBLE);
        loadTickets(position);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Result 1 removes the ticket at the position returned in the extras, where -1 means none
        // was sent; result 2 reloads the whole list.
        if (requestCode == 1) {//删除回调
            if (resultCode == 1) {
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    tickets.remove(position);
                    if (tickets.size() == 0) {
                        showEmptyHeader();
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (resultCode == 2) {
                resetList();
                adapter.notifyDataSetChanged();
                footView.setVisibility(View.GONE);
                loadTickets(0);
            }
        } else if (requestCode == 2) {//刷新
            resetList();
            adapter.notifyDataSetChanged();
            footView.setVisibility(View.GONE);
            loadTickets(0);
        }
    }

    /**
     * Returns paging and the scroll listener to page 0 and empties tickets in place, so the
     * adapter keeps its list.
     */
    final void resetList() {
        hasMore = true;
        page = 0;
        scrollListener.setPage(0);
        scrollListener.setLoading(false);
        tickets.clear();
    }

    @Override
    public boolean tryLoadData() {
        return hasMore;
    }

    @Override
    public void onScrolled(float move) {

    }

    @Override
    public void onDaySelected(int whichDay) {

    }

    /**
     * Tickets are loaded in onCreateView, not on resume.
     */
    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }
}
