package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.widget.refresh.ptr.PtrFrameLayout;
import com.talravo.movie.widget.refresh.ptr.PtrHandler;
import com.talravo.movie.widget.refresh.ptr.PtrUtils;

class RewardRefreshHandler implements PtrHandler {
    final MyRewardActivity activity;

    RewardRefreshHandler(final MyRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        // 如果listview正在进行请求，禁用刷新
        return !activity.isRequesting && PtrUtils.canPullDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (activity.noTicketHeaderView != null) {
            activity.rewardListView.removeHeaderView(activity.noTicketHeaderView);
        }
        if (activity.rewardAdapter != null) {
            activity.resetList();
            activity.footerView.setVisibility(View.GONE);
            RequestHelper.sendRequest(activity, 113, activity.handler, new Object[]{});
        } else {
            activity.refreshLayout.refreshComplete();
        }
    }
}
