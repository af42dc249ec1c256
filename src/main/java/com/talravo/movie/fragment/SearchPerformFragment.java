/*
 * Shows performance search results in a list with a no-data panel and a footer. The fragment holds
 * items; setItems replaces that list and clearItems empties it. refreshViews pushes items into the
 * adapter and decides whether the panel and the footer are visible. initViews calls refreshViews
 * once right away and once more after a 500 ms delay through message 998.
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
import com.talravo.movie.adapter.PerformListAdapter;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.utils.ListViewUtils;

import java.util.ArrayList;

public class SearchPerformFragment extends BaseFragment {
    private ListView listView;
    private LinearLayout noDataView;
    private PerformListAdapter adapter;
    /**
     * Starts empty, so refreshViews works before setItems is called. setItems must not pass null,
     * because refreshViews reads the list's size.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private View rootView;
    private View footerView;
    private TextView footerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_perform, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.search_perform_list_view);
        noDataView = (LinearLayout) rootView.findViewById(R.id.search_no_data_linear);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.main_frg_foot_txt, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_txt);
        footerText.setText("");
        listView.addFooterView(footerView);

        adapter = new PerformListAdapter(getActivity(), "");
        adapter.setItems(items);

        listView.setAdapter(adapter);
        ListViewUtils.setListViewHeight(adapter, listView);
        refreshViews();

        // refresh again once the list has been laid out
        Message message = new Message();
        message.what = 998;
        handler.sendMessageDelayed(message, 500);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 998:
                refreshViews();
                break;
        }
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

    /**
     * Replaces only the reference. The screen changes on the next refreshViews call.
     */
    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }

    /**
     * Empties the current list in place. A list passed earlier to setItems is the same object, so
     * the caller's copy is emptied too.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Shows the no-data panel for an empty list. The footer is hidden when the number of laid-out
     * children equals the list's count, which includes the footer, meaning nothing is off screen.
     * This must run after initViews, because noDataView and listView are read without null checks.
     */
    public void refreshViews() {
        if (this.items.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        if (listView.getChildCount() == listView.getCount()) {
            footerView.setVisibility(View.GONE);
        } else {
            footerText.setText("");
            footerView.setVisibility(View.VISIBLE);
        }
    }
}
