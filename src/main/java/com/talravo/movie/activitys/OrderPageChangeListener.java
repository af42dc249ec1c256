/*
 * Keeps NewMyOrderActivity's sliding tab indicator and its two tab buttons in step with the
 * ViewPager.
 */
package com.talravo.movie.activitys;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewMyOrderActivity activity;

    OrderPageChangeListener(final NewMyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.tabIndicator.getLayoutParams();
        // The indicator's left margin follows the scroll as indicator width times fractional page
        // position. Example: width 200, position 0 and offset 0.5 give a margin of 100.
        params.setMargins((int) (activity.tabIndicator.getWidth() * (position + positionOffset)), 0, 0, 0);
        activity.tabIndicator.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 change the selection. For any other position both buttons keep their
        // current state.
        if (position == 0) {
            activity.filmTicketButton.setSelected(true);
            activity.performTicketButton.setSelected(false);
        } else if (position == 1) {
            activity.filmTicketButton.setSelected(false);
            activity.performTicketButton.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
