/*
 * Forwards list scroll state changes and the first visible position to the fragment's adapter.
 * Both calls are skipped until handleMessage has created the adapter.
 */
package com.talravo.movie.fragment;

import android.widget.AbsListView;

import com.talravo.movie.widget.OnListScrollListener;

class ComingScrollListener implements OnListScrollListener {
    final ComingFragment owner;

    ComingScrollListener(ComingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (owner.adapter != null) {
            owner.adapter.onPageChanged(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleitemCount, int totalItemCount) {
        if (owner.adapter != null) {
            owner.adapter.updateCurrentPosition(view, firstVisibleItem);
        }
    }
}
