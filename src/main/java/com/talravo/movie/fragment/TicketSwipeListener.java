/*
 * Marks the fragment's isSwiping while a row swipe is in progress. TicketRefreshHandler checks
 * that flag to block pull-to-refresh.
 */
package com.talravo.movie.fragment;

import com.talravo.movie.swipe.SwipeMenuListView;

class TicketSwipeListener implements SwipeMenuListView.OnSwipeListener {

    final MyTicketFragment2 owner;

    TicketSwipeListener(MyTicketFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSwipeStart(int position) {
        owner.isSwiping = true;
    }

    @Override
    public void onSwipeEnd(int position) {
        owner.isSwiping = false;
    }
}
