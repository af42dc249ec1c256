/*
 * Pull-to-refresh handler for the comment list. A pull is allowed only when the library's default
 * check says the content can be pulled down. Starting a refresh removes emptyHeaderView from the
 * list, resets the list, hides the footer and reloads comments for the current label.
 */
package com.talravo.movie.activitys;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class MovieCommentRefreshHandler implements PtrHandler {

    final MovieCommentDetailActivity activity;

    MovieCommentRefreshHandler(MovieCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (activity.emptyHeaderView != null)
            activity.listView.removeHeaderView(activity.emptyHeaderView);
        if (activity.commentAdapter != null) {
            activity.resetList();
            activity.footerView.setVisibility(View.GONE);
            activity.loadComments(0, activity.label);

        } else {
            // With no adapter, no load starts that could end the refresh, so it is completed here
            // to stop the indicator.
            activity.ptrLayout.refreshComplete();
        }
    }
}
