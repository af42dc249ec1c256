/*
 * Day-menu callback for the news center that reloads the list when a page is selected. It also
 * reports through tryLoadData whether the first-page flag is set.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.widget.DayMenuCallback;

class ScrollStateListener implements DayMenuCallback {

    final NewsCenterActivity activity;

    ScrollStateListener(NewsCenterActivity activity) { this.activity = activity; }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is passed to requestPage but is not stored in page, so page keeps its
        // previous value.
        if (position != 1) activity.page = position;
        // Setting firstPage makes tryLoadData return true until something resets it.
        activity.firstPage = true;
        activity.footerText.setText("");
        activity.footerView.setVisibility(View.VISIBLE);
        activity.requestPage(0, position);
    }

    @Override
    public void onDaySelected(int position) {
    }

    @Override
    public boolean tryLoadData() {
        return activity.firstPage;
    }

    @Override
    public void onScrolled(float x) {
    }
}
