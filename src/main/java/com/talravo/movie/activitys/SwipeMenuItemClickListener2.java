/*
 * Swipe-menu click listener for news rows that records the row position and calls requestPage(1,
 * 0) when menu item 0 is tapped.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.swipe.SwipeMenu;
import com.talravo.movie.swipe.SwipeMenuListView;

class SwipeMenuItemClickListener2 implements SwipeMenuListView.OnMenuItemClickListener {

    final NewsCenterActivity activity;

    SwipeMenuItemClickListener2(NewsCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Any index other than 0 does nothing, which matches the single item each row's menu
        // holds.
        switch (index) {
            case 0:
                activity.selectedPosition = position;
                activity.requestPage(1, 0);
                break;
        }
    }
}
