/*
 * Callback contract for list scrolling that LoadMoreScrollListener forwards both of its scroll
 * events to, with the same arguments it receives.
 */
package com.talravo.movie.widget;

import android.widget.AbsListView;

/**
 * ListView滑动监听器，内部
 */

public interface OnListScrollListener {
    void onScrollStateChanged(AbsListView view, int scrollState);
    void onScroll(AbsListView view, int firstVisibleItem,
                  int visibleItemCount, int totalItemCount);
}
