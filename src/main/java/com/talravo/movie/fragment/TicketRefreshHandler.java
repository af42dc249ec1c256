/*
 * Connects pull-to-refresh on the ticket list to a full reload starting at page 0.
 */
package com.talravo.movie.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class TicketRefreshHandler implements PtrHandler {

    final MyTicketFragment2 owner;

    TicketRefreshHandler(MyTicketFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refusing the pull during a row swipe keeps a sideways swipe from also starting a
        // refresh.
        if (owner.isSwiping){
            return false;
        }
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 这里开始刷新
        // 把空白的headview去掉
        if (owner.emptyHeaderView != null) {
            owner.ticketListView.removeHeaderView(owner.emptyHeaderView);
        }
        // With no adapter, nothing has loaded yet, so the refresh ends right away. Otherwise the
        // list is reset before page 0 is requested, and handleMessage ends the refresh when the
        // reply arrives.
        if (owner.adapter != null) {
            owner.resetList();
            owner.adapter.notifyDataSetChanged();
            owner.footerView.setVisibility(View.GONE);
            owner.requestTickets(0);
        } else {
            owner.refreshLayout.refreshComplete();
        }
    }
}
