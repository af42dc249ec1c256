/*
 * Connects the ticket list's pull-to-refresh frame to MyTicketFragment. Pulling is refused while a
 * row swipe is in progress, and a started refresh clears the list, hides the footer and calls
 * loadTickets(0).
 */
package com.talravo.movie.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class MainRefreshHandler implements PtrHandler {
    final MyTicketFragment fragment;

    MainRefreshHandler(MyTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // loading is set by SwipeStateListener during a row swipe, so a swipe cannot also start a
        // refresh.
        if (fragment.loading) {
            return false;
        }
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (fragment.emptyHeader != null) {
            fragment.ticketList.removeHeaderView(fragment.emptyHeader);
        }
        if (fragment.adapter != null) {
            fragment.resetList();
            fragment.adapter.notifyDataSetChanged();
            fragment.footView.setVisibility(View.GONE);
            fragment.loadTickets(0);
        } else {
            // With no adapter nothing is reloaded, so the refresh is ended at once instead of
            // leaving the header waiting.
            fragment.ptrFrame.refreshComplete();
        }
    }
}
