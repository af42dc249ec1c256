package com.talravo.movie.activitys;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the copy of the film title and day menu (copyTopLinear) once the list's own header with them
 * has scrolled off the top.
 */
class CinemaDetailsScrollListener implements AbsListView.OnScrollListener {
    private final CinemaDetailsActivity activity;

    CinemaDetailsScrollListener(CinemaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.cinemaListView.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean headerGone = firstVisibleItem > 1
                || (firstVisibleItem == 1 && activity.headerView.getTop() + activity.headerTopLinear.getTop() < 0);
        activity.copyTopLinear.setVisibility(headerGone ? View.VISIBLE : View.INVISIBLE);
    }
}
