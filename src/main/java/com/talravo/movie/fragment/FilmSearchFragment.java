/*
 * Shows film search results in a list with a no-data panel and a text footer. The caller adds
 * films with addFilms or empties them with clearFilms, then calls refreshEmptyState to toggle the
 * panel, notify the adapter and place the footer. Unlike the cinema list, initViews makes no
 * immediate check. The first check runs only when the 998 message, sent 500 ms later on the
 * inherited handler, is handled.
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
import com.talravo.movie.adapter.FilmAdapter;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.models.Film;
import com.talravo.movie.utils.ListViewUtils;

import java.util.ArrayList;

public class FilmSearchFragment extends BaseFragment {

    private View rootView;
    private ListView filmListView;
    /**
     * The same list object is handed to FilmAdapter. refreshEmptyState makes changes visible
     * through notifyDataSetChanged.
     */
    private ArrayList<Film> films = new ArrayList<>();
    private FilmAdapter adapter;
    private LinearLayout emptyView;
    private View footerView;
    private TextView footerText;
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_film, container,
                false);
        initViews();
        return rootView;
    }

    private void initViews() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.search_no_data_linear);
        filmListView = (ListView) rootView.findViewById(R.id.search_film_list_view);
        adapter = new FilmAdapter(getActivity(), films);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.main_frg_foot_txt, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_txt);
        footerText.setText("");
        // The footer is added before setAdapter, so the list's count includes it.
        filmListView.addFooterView(footerView);
        filmListView.setAdapter(adapter);
        ListViewUtils.setListViewHeight(adapter,filmListView);

        // 延迟检查数据
        Message msg = new Message();
        msg.what = 998;
        // Until this delayed check runs, the no-data panel keeps the visibility set by the layout.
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
            case 998:
                refreshEmptyState();
                break;
        }
    }

    public void addFilms(ArrayList<Film> list) {
        // Null or empty lists are skipped, so callers may pass a search reply straight through.
        if (list != null && list.size() > 0) {
            this.films.addAll(list);
        }
    }

    public void clearFilms() {
        this.films.clear();
    }

    public void refreshEmptyState() {
        if (films.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // getCount includes the footer. If every row, footer included, is already laid out, the
        // footer is hidden. Otherwise it is shown with blank text.
        if (filmListView.getChildCount() == filmListView.getCount()) {
            footerView.setVisibility(View.GONE);
        } else {
            footerText.setText("");
            footerView.setVisibility(View.VISIBLE);
        }

    }
}
