/*
 * Sends list scroll events on to FilmFragment's adapter: state changes go to onScrollIdle, and
 * positions go to updateShowPosition with the first visible row. Both are skipped while the
 * adapter is null, which holds until the first film reply.
 */
package com.talravo.movie.fragment;

import android.widget.AbsListView;

/**
 * List view scroll handler.
 */
class FilmScrollHandler implements com.talravo.movie.widget.OnListScrollListener {
    final FilmFragment owner;

    FilmScrollHandler(FilmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (owner.adapter != null) {
            owner.adapter.onScrollIdle(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.adapter != null) {
            owner.adapter.updateShowPosition(view, firstVisibleItem);
        }
    }
}
