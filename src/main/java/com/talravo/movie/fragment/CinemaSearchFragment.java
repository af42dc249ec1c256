/*
 * Shows cinema search results in a list with a no-data panel and a text footer. The caller fills
 * the cinemas list through addCinemas or clearCinemas and then calls refreshEmptyState. That
 * method toggles the panel, notifies the adapter and decides whether the footer shows. initViews
 * runs this check once right away and again 500 ms later, through a 998 message sent on the
 * inherited handler.
 */
package com.talravo.movie.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.adapter.CinemaListAdapter3;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.models.CinemaV2;
import com.talravo.movie.utils.ListViewUtils;

import java.util.ArrayList;

public class CinemaSearchFragment extends BaseFragment {

    private View rootView;
    private ListView cinemaListView;
    /**
     * This list object is passed to the adapter in initViews. Changes show on screen only after
     * refreshEmptyState calls notifyDataSetChanged.
     */
    private ArrayList<Object> cinemas = new ArrayList<>();
    private CinemaListAdapter3 adapter;
    private LinearLayout emptyView;
    private View footerView;
    private TextView footerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_cinema, container,
                false);
        initViews();
        return rootView;
    }

    private void initViews() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.search_no_data_linear);
        cinemaListView = (ListView) rootView.findViewById(R.id.search_cinema_list_view);
        adapter = new CinemaListAdapter3(getActivity(), cinemas);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.main_frg_foot_txt, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_txt);
        footerText.setText("");
        // The footer is added before setAdapter, so getCount counts it as a row.
        cinemaListView.addFooterView(footerView);
        cinemaListView.setAdapter(adapter);
        ListViewUtils.setListViewHeight(adapter,cinemaListView);

        // This first check runs before the caller has added anything, so the no-data panel starts
        // out visible.
        refreshEmptyState();

        // 延迟再检查一次数据
        Message msg = new Message();
        msg.what = 998;
        // The check runs again 500 ms later, so results added by the caller after the view is
        // built still update the panel and footer.
        handler.sendMessageDelayed(msg, 500L);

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
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The delayed message from initViews ends up here and re-runs the empty-state check.
            case 998:
                refreshEmptyState();
                break;
        }
    }

    /**
     * A null list throws from addAll, and an empty list changes nothing. Nothing on screen changes
     * until refreshEmptyState runs.
     */
    public void addCinemas(ArrayList<CinemaV2> list) {
        this.cinemas.addAll(list);
    }

    public void clearCinemas() {
        this.cinemas.clear();
    }

    public void refreshEmptyState() {
        if (cinemas.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

        // getCount includes the footer row, so equal counts mean every row is laid out. For
        // example, 3 cinemas plus the footer give a count of 4, and 4 laid-out children hide the
        // footer.
        if (cinemaListView.getChildCount() == cinemaListView.getCount()) {
            footerView.setVisibility(View.GONE);
        } else {
            footerText.setText("");
            footerView.setVisibility(View.VISIBLE);
        }
    }
}
