/*
 * Page listener for the order popup pager. It records the selected page and shows or hides the
 * left and right arrow buttons depending on whether the page is first, last or in between.
 */
package com.talravo.movie.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;

class PagerIndicatorListener implements ViewPager.OnPageChangeListener {

    final OrderPopWindowActivity activity;

    PagerIndicatorListener(OrderPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored on every selection, even when there is only one item.
        activity.currentPage = position;
        // With one item the arrows keep their current visibility. With 3 items, page 0 hides the
        // left arrow, page 2 hides the right arrow, and page 1 shows both. INVISIBLE keeps each
        // button's layout space.
        if (activity.notifyTotal.notifyOrderItems.size() != 1) {
            if (position == 0) {
                activity.leftButton.setVisibility(View.INVISIBLE);
                activity.rightButton.setVisibility(View.VISIBLE);
            } else if (position == activity.notifyTotal.notifyOrderItems.size() - 1) {
                activity.leftButton.setVisibility(View.VISIBLE);
                activity.rightButton.setVisibility(View.INVISIBLE);
            } else {
                activity.leftButton.setVisibility(View.VISIBLE);
                activity.rightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
