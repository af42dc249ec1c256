package com.talravo.movie.fragment;

import android.view.View;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.widget.refresh.ptr.PtrFrameLayout;
import com.talravo.movie.widget.refresh.ptr.PtrHandler;
import com.talravo.movie.widget.refresh.ptr.PtrUtils;

class PerformRefreshListener implements PtrHandler {
    final PerformListFragment owner;

    PerformRefreshListener(PerformListFragment owner) {
        this.owner = owner;
    }


    @Override
    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrUtils.canPullDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (owner.noDataHeaderView != null) {
            owner.listView.removeHeaderView(owner.noDataHeaderView);
        }
        if (owner.listAdapter != null) {
            owner.resetPaging();
            owner.footerView.setVisibility(View.GONE);
            RequestHelper.request(MyApplication.getContext(), 178, owner.handler, new Object[]{});
        } else {
            owner.refreshFrame.f();
        }
    }
}
