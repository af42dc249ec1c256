/*
 * Joins a list's scroll events to a paging callback and forwards them to up to three optional
 * listeners. Each onScroll call reports an estimated scroll offset and the first visible row, and
 * when the last row is visible it may advance a page counter and report the new page. The loading
 * flag and page counter are set from outside through setters.
 */
package com.talravo.movie.widget;

import android.view.View;
import android.widget.AbsListView;

import com.talravo.movie.other.ScrollListener;
import com.talravo.movie.widget.swipeback.OnScrollStateListener;

/**
 * 滚动分页监听器，通知Pager进行相关处理
 */

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    /**
     * Receives scroll offsets, the first visible row and page changes; onScroll dereferences it
     * without a null check, so it must be non-null.
     */
    private DayMenuCallback pager = null;
    private OnListScrollListener scrollListener;
    private OnScrollStateListener swipeListener;
    private ScrollListener otherListener;
    /**
     * Page counter that starts at 0 and is raised by one for each load step; setPage can reset it.
     */
    private int page = 0;
    /**
     * While true, reaching the bottom does not advance the page; only setLoading changes it.
     */
    private boolean loading = false;
    private int scrollOffset = 0;
    private Object lock = new Object();

    public LoadMoreScrollListener(DayMenuCallback pager) {
        this.pager = pager;
    }

    public void setScrollListener(OnListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setSwipeListener(OnScrollStateListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setOtherListener(ScrollListener otherListener) {
        this.otherListener = otherListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (swipeListener != null) {
            swipeListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (otherListener != null) {
            otherListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        pager.onScrolled(computeScrollOffset(view));
        pager.onDaySelected(firstVisibleItem);
        // This holds on every onScroll callback while the last row stays visible, so repeats are
        // held back only by the loading flag and by tryLoadData's result.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            synchronized (pager) { // 防并发
                // The page advances only when nothing is loading and tryLoadData returns false.
                if (!loading && !pager.tryLoadData()) {
                    page++;
                    pager.onPageSelected(page);
                }
            }
        }
    }

    /**
     * 预测ListView顶部偏移量
     */
    public int computeScrollOffset(AbsListView listView) {
        // Estimates the offset by assuming every row is as tall as the first visible child. For
        // example, first visible position 3, child height 100 and child top -40 give 3 * 100 + 40
        // = 340. With no children it returns 0.
        int itemOffset = 0;
        int position;
        View firstView = listView.getChildAt(0);
        if (firstView != null) {
            position = listView.getFirstVisiblePosition();
            itemOffset = position * firstView.getHeight() /*单元格高度*/ + -firstView.getTop();
        }
        return itemOffset;
    }
}
