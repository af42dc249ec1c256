package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.widget.refresh.ptr.PtrFrameLayout;
import com.talravo.movie.widget.refresh.ptr.PtrHandler;
import com.talravo.movie.widget.refresh.ptr.PtrUtils;

class MovieCommentRefreshHandler implements PtrHandler {

    final MovieCommentDetailActivity activity;

    MovieCommentRefreshHandler(MovieCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrUtils.checkContentCanBePulledDown(frame, content, header);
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
            activity.ptrLayout.refreshComplete();
        }
    }
}
