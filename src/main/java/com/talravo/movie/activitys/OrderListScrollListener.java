/*
 * Shows or hides the activity's priceDiffArrowImage as the price-difference list scrolls: it is
 * hidden when the last row's bottom sits exactly on the list's bottom edge and shown at the top or
 * in between, while partly scrolled positions at either end leave it unchanged.
 */
package com.talravo.movie.activitys;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

class OrderListScrollListener implements AbsListView.OnScrollListener {
    final ThirdTicketOrderPreviewActivity activity;

    OrderListScrollListener(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.i("", "firstVisibleItem:" + firstVisibleItem + "  visibleItemCount:" + visibleItemCount + "  totalItemCount:" + totalItemCount);

        if (firstVisibleItem == 0) {
            View firstVisibleItemView = activity.priceDiffListView.getChildAt(0);
            // At the top, only a first row flush with the list top, with getTop() equal to 0,
            // shows the arrow; a partly scrolled row or no child at all returns without a change.
            if (firstVisibleItemView == null || firstVisibleItemView.getTop() != 0) {
                return;
            }
            activity.priceDiffArrowImage.setVisibility(View.VISIBLE);
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
            View lastItemView = activity.priceDiffListView.getChildAt(activity.priceDiffListView.getChildCount() - 1);
            if (lastItemView == null || lastItemView.getBottom() != activity.priceDiffListView.getHeight()) {
                return;
            }
            activity.priceDiffArrowImage.setVisibility(View.GONE);
        } else {
            activity.priceDiffArrowImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
