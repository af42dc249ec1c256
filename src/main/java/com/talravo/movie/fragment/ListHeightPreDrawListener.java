/*
 * Before the list draws, sizes MainFragment's empty spacer so that a short cinema list still fills
 * the space under the header, then unregisters itself.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class ListHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener{

    final MainFragment fragment;

    ListHeightPreDrawListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // 获取listview剩余空间的大小
        int listHeight = fragment.headerView.getHeight() - fragment.choosePartContainer.getHeight() - fragment.statusBarHeight
                - fragment.titleAllLayout.getHeight() + fragment.mainListView.getHeight();
        // 累加所有列表项的测量高度
        int heights = 0;
        for(int i = 0; i < fragment.cinemaAdapter.getCount(); i++){
            // Each item is fetched without a recycled view and measured with no constraints to get
            // its natural height.
            View listItem = fragment.cinemaAdapter.getView(i, null, fragment.mainListView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            heights += listItem.getMeasuredHeight();
        }
        heights += fragment.headerView.getHeight();
        // 内容不足时用空白填满剩余空间
        if(heights < listHeight){
            fragment.emptySpacer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams paddingParams = (LinearLayout.LayoutParams)fragment.emptySpacer.getLayoutParams();
            // Example: 1500 px of space and 1200 px of content give a 300 px spacer.
            paddingParams.height = listHeight - heights;
        } else {
            LinearLayout.LayoutParams paddingParams = (LinearLayout.LayoutParams)fragment.emptySpacer.getLayoutParams();
            paddingParams.height = 0;
        }
        fragment.mainListView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this draw, so the next pass uses the new spacer height.
        return false;
    }
}
