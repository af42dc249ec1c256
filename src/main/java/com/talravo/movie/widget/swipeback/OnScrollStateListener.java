package com.talravo.movie.widget.swipeback;

import android.widget.AbsListView;

/**
 * Receives a list's scroll state changes (same call as AbsListView.OnScrollListener).
 */
public interface OnScrollStateListener {
    void onScrollStateChanged(AbsListView view, int scrollState);
}
