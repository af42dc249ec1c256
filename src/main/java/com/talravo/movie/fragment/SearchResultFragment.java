/*
 * Runs a keyword search and shows film and cinema results in a tabbed pager. search sends the
 * request with code 27 and logs the keyword. handleMessage builds the film and cinema fragments on
 * the first reply and refills them on later replies; it creates the pager adapter once and moves
 * to whichever tab has results. Tab clicks move the pager, and ResultPageChangeListener updates
 * the indicator and the selection. setCityId, setPosition and setKeyword must be called before the
 * view is created, because onCreateView searches at once.
 */
package com.talravo.movie.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.FragmentPagerAdapterImpl;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.models.SearchTotal;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索结果
 */
public class SearchResultFragment extends BaseFragment implements View.OnClickListener {
    TextView filmTab;
    TextView cinemaTab;
    RelativeLayout indicator;
    private View rootView;
    private String cityId;
    private String position;
    private String keyword;
    private FilmSearchFragment filmFragment;
    private CinemaSearchFragment cinemaFragment;
    private FragmentPagerAdapterImpl pagerAdapter;
    private ViewPager pager;
    private TextView countView;
    /**
     * Pages handed to the pager adapter. A fragment is added the first time its result list is
     * non-null, so page order follows the order in which the lists first arrive.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager.OnPageChangeListener pageListener = new ResultPageChangeListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        initViews();
        search(keyword);
        return rootView;
    }

    private void initViews() {
        filmTab = (TextView) rootView.findViewById(R.id.search_result_frag_film_bar);
        cinemaTab = (TextView) rootView.findViewById(R.id.search_result_frag_cinema_bar);
        pager = (ViewPager) rootView.findViewById(R.id.search_result_frag_view_pager);
        // Keeps up to two pages on each side of the current page alive, so switching tabs does not
        // rebuild a fragment's view.
        pager.setOffscreenPageLimit(2);
        indicator = (RelativeLayout) rootView.findViewById(R.id.search_result_frag_scroll_bar);
        filmTab.setOnClickListener(this);
        cinemaTab.setOnClickListener(this);
        // The indicator's width is set by ResultBarWidthListener once the film tab has been
        // measured.
        filmTab.getViewTreeObserver().addOnPreDrawListener(new ResultBarWidthListener(this));
        pager.setOnPageChangeListener(pageListener);
        filmTab.setSelected(true);
    }

    /**
     * Logs the tab-bar click event, with the given name under the key tabName.
     */
    final void trackTabClick(String tabName) {
        HashMap<String, String> data = new HashMap<>();
        data.put("tabName", tabName);
        com.talravo.movie.utils.AnalyticsUtils.trackEvent(getActivity(), "Search_page_tabbar_click", data);
    }

    public void reset() {

    }

    /**
     * Stores the keyword, shows a loading dialog and sends the request, with its parameters
     * wrapped in a one-element Object array. The reply arrives in handleMessage as code 27. The
     * typed keyword is also logged under the key antistop.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        showLoadingDialog("搜索中。。。");
        RequestHelper.request(getActivity(), 27, handler, new Object[]{buildParams(0, keyword)});
        HashMap<String, String> data = new HashMap<>();
        data.put("antistop", this.keyword);
        com.talravo.movie.utils.AnalyticsUtils.trackEvent(getActivity(), "Search_page_inputsearchaction", data);
    }

    /**
     * Dismisses the dialog for any message. A reply is used only when its error field is exactly
     * "0"; a null reply or an empty or other error value returns without touching the tabs.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        dismissLoadingDialog();
        switch (msg.what) {
            case 27:
                dismissLoadingDialog();
                SearchTotal total = (SearchTotal) msg.obj;
                if (total == null || TextUtils.isEmpty(total.error) || !total.error.equals("0")) {
                    return;
                }
                if (total.films != null) {
                    // The tab label becomes the count followed by a closing parenthesis: 4 films
                    // gives "4)".
                    filmTab.setText("" + total.films.size() + ")");
                    // The first result creates the fragment with its films before it joins the
                    // pager. Later results clear and refill that fragment and update its empty
                    // state.
                    if (filmFragment == null) {
                        filmFragment = new FilmSearchFragment();
                        filmFragment.addFilms(total.films);
                        fragments.add(filmFragment);
                    } else {
                        filmFragment.clearFilms();
                        filmFragment.addFilms(total.films);
                        filmFragment.refreshEmptyState();
                    }
                }
                if (total.cinemas != null) {
                    cinemaTab.setText("" + total.cinemas.size() + ")");
                    if (cinemaFragment == null) {
                        cinemaFragment = new CinemaSearchFragment();
                        cinemaFragment.addCinemas(total.cinemas);
                        fragments.add(cinemaFragment);
                    } else {
                        cinemaFragment.clearCinemas();
                        cinemaFragment.addCinemas(total.cinemas);
                        cinemaFragment.refreshEmptyState();
                    }
                }
                // Created once, after the first reply has added its fragments. Later replies reuse
                // it together with the refilled fragments.
                if (pagerAdapter == null) {
                    pagerAdapter = new FragmentPagerAdapterImpl(getChildFragmentManager(), fragments);
                    pager.setAdapter(pagerAdapter);
                }
                // Tab switching needs both lists. If either is missing, the current page stays.
                if (total.films == null || total.cinemas == null) {
                    return;
                }
                // Example: 0 films with 3 cinemas opens page 1; 5 films with 0 cinemas opens page
                // 0; results in both lists keep the current page.
                if (total.films.size() == 0) {
                    if (total.cinemas.size() > 0) {
                        pager.setCurrentItem(1);
                    } else {
                        if (total.shows.size() > 0) {

                        }
                    }
                } else if (total.cinemas.size() == 0) {
                    pager.setCurrentItem(0);
                }
                break;
        }
    }

    /**
     * Only type 0 fills the map, with the city, pos, the search text and the user's uid; any other
     * type gives an empty map. It needs MyApplication.currentUser to be set.
     */
    private HashMap<String, Object> buildParams(int type, String search) {
        HashMap<String, Object> params = new HashMap<>();
        if (type == 0) {
            params.put("cityid", cityId);
            params.put("pos", position);
            params.put("search", search);
            params.put("uid", MyApplication.currentUser.uid);
        }
        return params;
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Sets the tab selection directly and moves the pager. The page listener then applies the same
     * selection and also notifies the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_result_frag_film_bar:
                filmTab.setSelected(true);
                cinemaTab.setSelected(false);
                pager.setCurrentItem(0);
                break;
            case R.id.search_result_frag_cinema_bar:
                filmTab.setSelected(false);
                cinemaTab.setSelected(true);
                pager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Reports resume and pause to the analytics agent, so time spent on this screen is tracked.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
}
