/*
 * Marks MyTicketFragment as loading for the length of a row swipe, which makes MainRefreshHandler
 * refuse pull-to-refresh until the swipe ends.
 */
package com.talravo.movie.fragment;

import com.talravo.movie.swipe.SwipeMenuListView;

class SwipeStateListener implements SwipeMenuListView.OnSwipeListener {
    final MyTicketFragment fragment;

    SwipeStateListener(MyTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeStart(int position) {
        fragment.loading = true;
    }

    @Override
    public void onSwipeEnd(int position) {
        fragment.loading = false;
    }
}
