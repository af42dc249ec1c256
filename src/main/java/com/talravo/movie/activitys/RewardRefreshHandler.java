/*
 * Pull-to-refresh handler for MyRewardActivity's reward list. A pull is allowed only when no
 * request is in flight and the content can be pulled down. Starting a refresh reloads the list
 * through request 113.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.api.RequestHelper;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class RewardRefreshHandler implements PtrHandler {
    final MyRewardActivity activity;

    RewardRefreshHandler(final MyRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // 如果listview正在进行请求，禁用刷新
        return !activity.isRequesting && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The no-ticket header is removed whenever it exists, even when no reload follows.
        if (activity.noTicketHeaderView != null) {
            activity.rewardListView.removeHeaderView(activity.noTicketHeaderView);
        }
        if (activity.rewardAdapter != null) {
            // The list is reset and the footer hidden, then request 113 is sent with no arguments
            // to the activity's handler.
            activity.resetList();
            activity.footerView.setVisibility(View.GONE);
            RequestHelper.request(activity, 113, activity.handler, new Object[]{});
        } else {
            // With no adapter there is nothing to reload, so the refresh is ended at once.
            // Otherwise the header would stay in its refreshing state.
            activity.refreshLayout.refreshComplete();
        }
    }
}
