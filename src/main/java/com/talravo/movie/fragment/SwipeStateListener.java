package com.talravo.movie.fragment;

import com.talravo.movie.swipe.SwipeMenuListView;

class SwipeStateListener implements SwipeMenuListView.OnSwipeListener {
    final MyTicketFragment fragment;

    SwipeStateListener(MyTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int position) {
        fragment.loading = true;
    }

    @Override
    public void b(int position) {
        fragment.loading = false;
    }
}
