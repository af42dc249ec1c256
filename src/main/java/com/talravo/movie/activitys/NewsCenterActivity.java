/*
 * Shows the signed-in user's push messages in a pull-to-refresh swipe list, loaded ten at a time,
 * and deletes single messages. initViews builds the list, footer and refresh header, then asks for
 * page 0. Every server reply comes back through handleMessage, which appends a page, removes a
 * deleted row, reloads after a login error or shows the error view. The page counter, notifyItems,
 * adapter and emptyHeader are state shared across these steps. A page reply is used only when its
 * page number matches page, and both the delete request and the delete reply use selectedPosition
 * as the row index.
 */
package com.talravo.movie.activitys;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.PushNotifyAdapter;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.LoginError;
import com.talravo.movie.models.NewsInfo;
import com.talravo.movie.models.PushNotifyItem;
import com.talravo.movie.api.RequestHelper;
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

public class NewsCenterActivity extends BaseActivity implements View.OnClickListener{

    SwipeMenuListView listView;
    PtrFrameLayout refreshLayout;

    boolean loaded = false;
    private LinearLayout errorLayout;
    private Button retryButton;
    private LoadMoreScrollListener scrollListener;
    View footerView;
    TextView footerText;
    /**
     * Backing list handed to PushNotifyAdapter. Pages are appended to it, deletions remove from it
     * and resetList clears it, so the adapter is notified rather than rebuilt after each change.
     */
    private ArrayList<PushNotifyItem> notifyItems = new ArrayList<>();
    View emptyHeader;
    /**
     * Row index used both to build the delete request and to remove the row when the delete reply
     * arrives, so it must still point at the same item between the two.
     */
    int selectedPosition;
    /**
     * Next page number expected from the server. It starts at 0, rises by one for each accepted
     * page reply and goes back to 0 in resetList.
     */
    int page;
    boolean firstPage = true;
    PushNotifyAdapter adapter;
    DayMenuCallback scrollCallback = new ScrollStateListener(this);
    private NewsInfo newsInfo;
    private TextView emptyText;
    private ImageView emptyImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // menuButton, menuLayout and contentContainer come from BaseActivity; the menu layout's
        // clicks are routed to this activity's onClick.
        setMenuButtonIcon(R.drawable.player_back_selector,null);
        menuButton.setVisibility(View.VISIBLE);
        setTitle("");

        menuLayout.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_news_center,null);
        listView = ((SwipeMenuListView) view.findViewById(R.id.my_news_center_list_view));
        refreshLayout = ((PtrFrameLayout)view.findViewById(R.id.my_news_center_rotate_header_list_view_frame));

        errorLayout = (LinearLayout) view.findViewById(R.id.web_error_container);
        retryButton = (Button) view.findViewById(R.id.web_error_retry);
        retryButton.setOnClickListener(this);
        // The scroll listener reports through scrollCallback. Its page and loading flags are reset
        // in resetList, and its loading flag is set when a page comes back empty.
        scrollListener = new LoadMoreScrollListener(scrollCallback);
        listView.setOnScrollListener(scrollListener);
        WaveHeader waveHeader = new WaveHeader(this);
        refreshLayout.setHeaderView(waveHeader);
        refreshLayout.addPtrUIHandler(waveHeader);
        refreshLayout.setPtrHandler(new NewsRefreshHandler(this));

        // The footer starts hidden and is added before any adapter is set, since older ListView
        // versions accept footer views only before setAdapter. It is shown later when a page comes
        // back empty or a request fails while rows are already listed.
        footerView = LayoutInflater.from(this).inflate(R.layout.main_frg_foot_txt,null);
        footerText = ((TextView) footerView.findViewById(R.id.foot_txt));
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        contentContainer.addView(view);

        // The dialog is dismissed at the top of handleMessage for every reply, whether success or
        // error, and the first request asks for page 0 to match the initial value of page.
        showProgressDialog(getResources().getString(R.string.wait_loading));
        requestPage(0,0);
    }

    // 0: load the message list, 1: delete the selected message
    final void requestPage(int i, int page) {
        if (i == 0) {
            // Both branches pass the same handler, and handleMessage has matching cases: 28 for
            // the list reply and 29 for the delete reply.
            RequestHelper.request(this, 28, handler, buildParams(i, page));
        }else if (i ==1) {
            RequestHelper.request(this, 29, handler, buildParams(i, page));
        }
    }

    /**
     * A list request (i 0) carries uid, page size 10 and the page number. A delete request (i 1)
     * carries uid and the notifyId of the row at selectedPosition. Any other i yields an empty
     * map.
     */
    private HashMap<String, Object> buildParams(int i, int page) {
        HashMap<String, Object> params = new HashMap<>();
        if (i == 0) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("step", 10);
            params.put("page", page);
        }

        if (i == 1) {
            params.put("uid", MyApplication.currentUser.uid);
            // selectedPosition must be a valid index into notifyItems here, or get throws
            // IndexOutOfBoundsException.
            params.put("notifyid", notifyItems.get(selectedPosition).notifyId);
        }
        return params;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        dismissProgressDialog();

        switch (msg.what) {
            // message list loaded
            case 28:
                // Stops the refresh header if a pull is in progress, whatever the reply contains.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }

                newsInfo = ((NewsInfo) msg.obj);
                // Example: with page 0, a reply marked "0" is accepted and page becomes 1, while a
                // reply for any other page is ignored. A null newsInfo is also ignored.
                if (newsInfo != null && newsInfo.page.equals("" + page)) {
                    page++;
                    if (newsInfo.pushNotifyItems != null) {
                        if (newsInfo.pushNotifyItems.size() > 0) {

                            // Once rows arrive, the empty-state header is removed if it was ever
                            // created.
                            if(emptyHeader != null){
                                listView.removeHeaderView(emptyHeader);
                            }

                            notifyItems.addAll(newsInfo.pushNotifyItems);
                            // The adapter is created on the first non-empty page and only notified
                            // after that, so setListViewHeight runs only at creation.
                            if (adapter == null) {
                                adapter = new PushNotifyAdapter(this, notifyItems);
                                listView.setAdapter(adapter);
                                ListViewUtils.setListViewHeight(adapter,listView);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            // The swipe menu and the click, swipe and long-press listeners are
                            // installed again with fresh instances on every non-empty page.
                            NewsSwipeMenuCreator creator = new NewsSwipeMenuCreator(this);
                            listView.setMenuCreator(creator);
                            listView.setOnMenuItemClickListener(new SwipeMenuItemClickListener2(this));
                            listView.setOnSwipeListener(new SwipeTouchListener(this));
                            listView.setOnItemLongClickListener(new NewsLongClickListener(this));
                            firstPage = false;
                        } else if (notifyItems.size() > 0) {
                            // An empty page after earlier rows sets the scroll listener's loading
                            // flag. The footer stays hidden when every row already fits on screen
                            // (the visible child count equals getCount, which includes header and
                            // footer views); otherwise it is shown.
                            if (listView.getChildCount() == listView.getCount()) {
                                scrollListener.setLoading(true);
                                footerView.setVisibility(View.GONE);
                            } else {
                                scrollListener.setLoading(true);
                                footerText.setText("");
                                footerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty reply with no rows listed shows the empty-state header.
                            showEmptyView();
                        }

                    }
                }
                break;

            // message deleted
            case 29:
                String result = (String) msg.obj;
                // Starts at "0", so a reply that does not parse as JSON is treated as not deleted.
                String deleted = "0";
                try {
                    deleted = new JSONObject(result).optString("deleted");
                    if (deleted == null) {
                        deleted = "0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only "0" keeps the row. Any other value removes the row at selectedPosition, and
                // removing the last row brings back the empty-state header.
                if (deleted.equals("0")) {
                    ToastUtils.showToast("");
                } else {
                    notifyItems.remove(selectedPosition);
                    if(notifyItems.size() == 0){
                        showEmptyView();
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.showToast("");
                }
                break;

            // login error
            case RequestHelper.ERROR_LOGIN_WHAT:
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                LoginError error = ((LoginError) msg.obj);
                // The toast names the account by phone number when errorPhone is non-empty, and by
                // nickname otherwise.
                if (!TextUtils.isEmpty(error.errorPhone)) {
                    ToastUtils.showToast("" + AppConstants.appName + "" + error.errorPhone + getString(R.string.login_error_msg));
                } else {
                    ToastUtils.showToast("" + AppConstants.appName + "" + error.nickName + getString(R.string.login_error_msg));
                }
                // After a login error the list goes back to page 0 with no rows and is loaded
                // again from the start.
                if (notifyItems != null) {
                    resetList();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                requestPage(0, 0);
                break;

            //请求失败，列表为空时显示错误视图
            case RequestHelper.ERROR_TEXT_WHAT:
                super.handleMessage(msg);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                // With rows already listed, only the footer appears. With none, the full error
                // view appears, and its retry button requests page 0 again.
                if (notifyItems.size() > 0) {
                    footerText.setText("");
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The first call inflates the header, saves its text and image views, hides the footer, and
     * adds the header before setting a fresh adapter over notifyItems. Later calls reuse the saved
     * views, add the header again and notify the existing adapter, so an adapter must already
     * exist by then.
     */
    private void showEmptyView() {

        if(emptyHeader == null){

            emptyHeader = LayoutInflater.from(this).inflate(R.layout.header_my_ticket_have_no,null);
            emptyText = ((TextView) emptyHeader.findViewById(R.id.header_my_ticket_have_no_txt));
            emptyImage = ((ImageView) emptyHeader.findViewById(R.id.header_my_ticket_have_no_image));
            emptyText.setText("");
            emptyImage.setImageDrawable(getResources().getDrawable(R.mipmap.have_no_msg_icon));
            footerView.setVisibility(View.GONE);
            listView.addHeaderView(emptyHeader);
            adapter = new PushNotifyAdapter(this, notifyItems);
            listView.setAdapter(adapter);
        }else{
            footerView.setVisibility(View.GONE);
            emptyText.setText("");
            emptyImage.setImageDrawable(getResources().getDrawable(R.mipmap.have_no_msg_icon));
            listView.addHeaderView(emptyHeader);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns paging to the start: page and the scroll listener's page go to 0, its loading flag
     * is cleared and all rows are removed. The caller refreshes the adapter afterwards.
     */
    final void resetList() {
        firstPage = true;
        page = 0;
        scrollListener.setPage(0);
        scrollListener.setLoading(false);
        notifyItems.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_menu_rl:
                finish();
                break;
            case R.id.web_error_retry:
                // Retry hides the error view and reloads from page 0 without showing the progress
                // dialog again.
                errorLayout.setVisibility(View.GONE);
                requestPage(0, 0);
                break;
        }
    }

}
