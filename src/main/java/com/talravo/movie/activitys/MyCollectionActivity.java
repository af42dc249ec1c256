/*
 * Shows the current user's collected cinemas in a swipe-menu list with load-more paging. initViews
 * sends page 0 as request 126 with uid, page, step 10 and a "longitude,latitude" position taken
 * from the intent. handleMessage builds the adapter from the first response, appends later pages
 * and toggles the footer and empty view. onPageSelected requests further pages, and tryLoadData
 * reports hasMore. Message 128 reports a delete count and refreshes the list, and onActivityResult
 * removes a row when another screen returns 200.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.CinemaCollectAdapter;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.CinemaV2;
import com.talravo.movie.models.CollectionList;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.swipe.SwipeMenuListView;
import com.talravo.movie.utils.ListViewUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.LoadMoreScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, DayMenuCallback {


    private LinearLayout contentLayout;
    private LoadMoreScrollListener scrollListener;
    private SwipeMenuListView collectionListView;   //收藏影院列表
    private LinearLayout emptyView;  //空数据显示

    private CinemaCollectAdapter collectionAdapter;   //影院收藏列表数据适配器

    /**
     * Cleared after each non-empty page and set again by onPageSelected before the next request;
     * tryLoadData returns it.
     */
    private boolean hasMore = true;
    /**
     * Shared with collectionAdapter once it exists; later pages are appended to this same list.
     */
    ArrayList<CinemaV2> cinemas;

    private double latitude;    //纬度
    private double longitude;  //经度
    /**
     * Cinema id for request type 2; onActivityResult sets it from the row it removes.
     */
    String selectedCinemaId = "";

    private View footerView;
    private TextView footerText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //标题
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        menuButton.setVisibility(View.VISIBLE);
        menuLayout.setOnClickListener(this);
        setMenuButtonIcon(R.drawable.player_back_selector, null);
        setTitle("");
        // Dismissed in handleMessage whenever a response to request 126 arrives, with or without
        // data.
        showProgressDialog(getString(R.string.wait_loading));
    }

    @Override
    public void initViews() {
        // The coordinates default to 0.0 when the extras are missing and are sent as the request's
        // pos value.
        longitude = getIntent().getDoubleExtra("longitude",0.0);
        latitude = getIntent().getDoubleExtra("latitude",0.0);
        View theaterListLayout = LayoutInflater.from(this).inflate(R.layout.activity_my_collection, null);
        collectionListView = (SwipeMenuListView) theaterListLayout.findViewById(R.id.movie_cinema_collection);
        emptyView = (LinearLayout) theaterListLayout.findViewById(R.id.no_cinema_movie_data);
        //加载页码
        scrollListener = new LoadMoreScrollListener(this);
        collectionListView.setOnScrollListener(scrollListener);

        footerView = LayoutInflater.from(this).inflate(R.layout.main_frg_foot_txt, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_txt);
        // The footer starts hidden; it is shown while a further page loads, or with end text when
        // a later page comes back empty.
        footerView.setVisibility(View.GONE);
        collectionListView.addFooterView(footerView);
        // The first page is page 0; later pages come through onPageSelected.
        RequestHelper.request(this, 126, handler, new Object[]{buildRequestParams(1, 0)});

        contentContainer.addView(theaterListLayout);
    }

    /**
     * Type 1 pages the collection list, 10 per page, from the user's position; type 2 names one
     * cinema by selectedCinemaId; any other type returns an empty map. Both types read
     * MyApplication.currentUser, which must be set.
     */
    final HashMap<String, Object> buildRequestParams(int type, int page) {
        HashMap<String, Object> params = new HashMap<>();
        if (type == 1) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("page", page);
            params.put("step", "10");
            params.put("pos", longitude + "," + latitude);
        } else if (type == 2) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("cinemaid", selectedCinemaId);
        }
        return params;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 126: {
                CollectionList collectionCinema = (CollectionList) msg.obj;
                if (collectionCinema != null) {
                    // The first response sets up the list. With cinemas, the list height is fixed
                    // to its rows and the swipe delete menu is installed; with none, an empty
                    // adapter is attached, the empty view is shown and no swipe menu is set.
                    if (collectionAdapter == null) {
                        if (collectionCinema.collection.size() > 0) {
                            cinemas = collectionCinema.collection;
                            collectionAdapter = new CinemaCollectAdapter(this, cinemas);
                            collectionListView.setAdapter(collectionAdapter);
                            //根据列表项目数目重新设置高度
                            ListViewUtils.setListViewHeight(collectionAdapter, collectionListView);
                            hasMore = false;
                            SwipeDeleteMenuCreator creator = new SwipeDeleteMenuCreator(this);
                            collectionListView.setMenuCreator(creator);
                            collectionListView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));
                        } else {
                            cinemas = new ArrayList<>();
                            collectionAdapter = new CinemaCollectAdapter(this,cinemas);
                            collectionListView.setAdapter(collectionAdapter);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // In later responses a non-empty page is appended. An empty page calls
                        // setLoading(true) and hides the footer when every row is already laid out
                        // (child count equals item count); otherwise it shows the footer with its
                        // end text.
                        if (collectionCinema.collection.size() > 0) {
                            cinemas.addAll(collectionCinema.collection);
                            collectionAdapter.notifyDataSetChanged();
                            hasMore = false;
                        } else if (collectionListView.getChildCount() == collectionListView.getCount()) {
                            scrollListener.setLoading(true);
                            footerView.setVisibility(View.GONE);
                        } else {
                            scrollListener.setLoading(true);
                            footerText.setText("");
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Runs for every 126 response, including a null one.
                dismissProgressDialog();
            }
            break;
            case 128:
                // msg.obj is unboxed as an int, so it must be an Integer. This case does not
                // change cinemas; it only refreshes the view and shows the empty view when cinemas
                // is now empty.
                int deleteCount = (int) msg.obj;
                if (deleteCount > 0) {
                    ToastUtils.showToast("");
                    collectionAdapter.notifyDataSetChanged();    //更新视图数据
                    if (cinemas != null) {
                        if (cinemas.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            if (footerView.getVisibility() == View.VISIBLE)
                                footerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtils.showToast("");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_menu_rl: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 加载下一页
     */
    @Override
    public void onPageSelected(int dayIndex) {
        // dayIndex is used as the page number of the next request.
        hasMore = true;
        footerText.setText("");
        footerView.setVisibility(View.VISIBLE);
        RequestHelper.request(this, 126, handler, new Object[]{buildRequestParams(1, dayIndex)});
    }

    @Override
    public boolean tryLoadData() {
        return hasMore;
    }

    @Override
    public void onScrolled(float positionOffset) {
    }

    @Override
    public void onDaySelected(int dayIndex) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 200 with isDelete other than 1 removes a row. requestCode is used as
        // the row index into cinemas, so it must be a valid position in that list.
        if (resultCode == 200) {
            int lastPositoin = requestCode;
            if (data.getIntExtra("isDelete", -1) != 1) {
                // The id is kept in selectedCinemaId before the row is removed.
                selectedCinemaId = cinemas.get(lastPositoin).cinemaId;
                cinemas.remove(lastPositoin);
                collectionAdapter.notifyDataSetChanged();
                if (cinemas.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    if (footerView.getVisibility() == View.VISIBLE)
                        footerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
