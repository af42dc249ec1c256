/*
 * Keeps the search result tabs in step with the pager. While the user swipes, the indicator's left
 * margin follows the scroll: an indicator 200 px wide at position 1 with offset 0.5 gets a margin
 * of 300 px. When a page is selected and the host is a SearchActivity, pages 0 and 1 select the
 * film or cinema tab and tell the activity whether films are shown. Page 2 deselects both tabs.
 */
package com.talravo.movie.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.talravo.movie.activitys.SearchActivity;

// Page change listener for result view pager;
class ResultPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchResultFragment owner;

    ResultPageChangeListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.indicator.getLayoutParams();
        params.setMargins((int) (owner.indicator.getWidth() * (position + positionOffset)), 0, 0, 0);
        owner.indicator.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        // Other hosts get no tab updates, because the selection must also be passed to the
        // activity.
        if (!(owner.getActivity() instanceof SearchActivity)) {
            return;
        }
        SearchActivity activity = (SearchActivity) owner.getActivity();
        if (position == 0) {
            owner.filmTab.setSelected(true);
            owner.cinemaTab.setSelected(false);
            activity.setFilmTabSelected(true);

            // Each selected page logs a tab click with an empty tab name.
            owner.trackTabClick("");

        } else if (position == 1) {
            owner.cinemaTab.setSelected(true);
            owner.filmTab.setSelected(false);
            activity.setFilmTabSelected(false);

            owner.trackTabClick("");

        } else if (position == 2) {
            owner.cinemaTab.setSelected(false);
            owner.filmTab.setSelected(false);
            activity.setFilmTabSelected(false);

            owner.trackTabClick("");

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
