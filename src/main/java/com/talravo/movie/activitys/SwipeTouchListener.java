/*
 * Swipe listener that sets the news activity's loaded flag to true while a row swipe is in
 * progress and to false when it ends. NewsRefreshHandler reads this flag to block pull-to-refresh
 * during a swipe.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.swipe.SwipeMenuListView;

class SwipeTouchListener implements SwipeMenuListView.OnSwipeListener {

    final NewsCenterActivity activity;

    SwipeTouchListener(NewsCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeStart(int position) {
        activity.loaded = true;
    }

    @Override
    public void onSwipeEnd(int position) {
        activity.loaded = false;
    }
}
