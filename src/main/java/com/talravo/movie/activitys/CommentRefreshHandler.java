/*
 * A pull-to-refresh handler for the comment reply screen. It allows a pull only when the content
 * can be pulled down from the top, and on refresh it clears the list and calls loadComments(0).
 */
package com.talravo.movie.activitys;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class CommentRefreshHandler implements PtrHandler {
	final CommentReplyActivity activity;

	CommentRefreshHandler(CommentReplyActivity activity) {
		this.activity = activity;

	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View view,
			View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);

	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Dropping the empty-list header first keeps it from staying above the reloaded comments.
		if (activity.noCommentView != null)
			activity.listView.removeHeaderView(activity.noCommentView);
		if (activity.commentAdapter != null) {
			activity.resetList();
			activity.commentAdapter.notifyDataSetChanged();
			activity.footerView.setVisibility(View.GONE);
			activity.loadComments(0);
		} else {
			// With no adapter there is nothing to reload, so the refresh header is closed at once.
			activity.ptrLayout.refreshComplete();
		}
	}
}
