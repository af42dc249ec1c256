/*
 * Shows or hides the order screen's price-difference arrow as its channel list scrolls. The arrow
 * shows when the list is at the very top or mid-list, and hides once the last row's bottom meets
 * the list's bottom edge.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.AbsListView;

// 列表滑动和指针指向
class MovieOrderScrollListener implements AbsListView.OnScrollListener
{
    MovieOrderScrollListener(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    final MovieConfirmOrderActivity activity;

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (firstVisibleItem == 0)
        {
            // Row 0 must sit exactly at top 0; a partly scrolled first row leaves the arrow as it
            // was.
            View v = activity.diffChannelListView.getChildAt(0);
            if (v != null)
            {
                if (v.getTop() == 0)
                {
                    activity.priceDiffArrowPic.setVisibility(View.VISIBLE);
                }
            }
        } else if ((firstVisibleItem + visibleItemCount) == totalItemCount)
        {
            // 此时到达底部了
            View lastVisibleItemView = activity.diffChannelListView.getChildAt(activity.diffChannelListView.getChildCount() - 1);
            // The last row must end exactly at the list height, so a last row that is only partly
            // visible keeps the arrow.
            if (lastVisibleItemView != null)
            {
                if (lastVisibleItemView.getBottom() == activity.diffChannelListView.getHeight())
                {
                    activity.priceDiffArrowPic.setVisibility(View.GONE);
                }
            }
        } else
        {
            // 显示上方指针
            activity.priceDiffArrowPic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int s)
    {
      
    }
}
