package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.widget.refresh.ptr.PtrFrameLayout;
import com.talravo.movie.widget.refresh.ptr.PtrHandler;
import com.talravo.movie.widget.refresh.ptr.PtrUtils;

class CinemaDetailsRefreshHandler implements PtrHandler {

    final CinemaDetailsActivity activity;

    CinemaDetailsRefreshHandler(CinemaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        if (activity.isLoading) {
            return false;
        } else {
            return PtrUtils.canPullDown(ptrFrameLayout, content, header);
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        if (activity.listFrame != null) {
            RequestHelper.request(activity, 9, activity.handler, new Object[]{});
        } else {
            activity.listFrame.refreshComplete();
        }
    }

}
