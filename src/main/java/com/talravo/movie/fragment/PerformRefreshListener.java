/*
 * Decides when the performance list may be pulled down and what a refresh does. A pull is allowed
 * only when the library's default check finds the content at its top. A refresh removes the
 * no-data header. If an adapter exists, it also resets paging and requests page 0 with buildParams
 * type 1; handleResult completes the refresh when it finds refreshFrame still refreshing.
 */
package com.talravo.movie.fragment;

import android.view.View;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.RequestHelper;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class PerformRefreshListener implements PtrHandler {
    final PerformListFragment owner;

    PerformRefreshListener(PerformListFragment owner) {
        this.owner = owner;
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (owner.noDataHeaderView != null) {
            owner.listView.removeHeaderView(owner.noDataHeaderView);
        }
        if (owner.listAdapter != null) {
            owner.resetPaging();
            owner.footerView.setVisibility(View.GONE);
            RequestHelper.request(MyApplication.getContext(), 178, owner.handler, owner.buildParams(1, 0));
        } else {
            owner.refreshFrame.refreshComplete();
        }
    }
}
