/*
 * Pull-to-refresh handler for the news list that blocks refresh while the activity's loaded flag
 * is set. Otherwise a refresh clears the list and requests page 0 again.
 */
package com.talravo.movie.activitys;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class NewsRefreshHandler implements PtrHandler {

    final NewsCenterActivity activity;

    NewsRefreshHandler(NewsCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // SwipeTouchListener sets loaded to true while a row is swiped, so a swipe cannot start a
        // refresh. Otherwise the library's default check decides.
        return activity.loaded ? false : PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (activity.emptyHeader != null) activity.listView.removeHeaderView(activity.emptyHeader);

        if (activity.adapter != null) {
            // Clearing and redrawing before requestPage keeps old rows from showing while the new
            // page loads.
            activity.resetList();
            activity.adapter.notifyDataSetChanged();
            activity.footerView.setVisibility(View.GONE);
            activity.requestPage(0, 0);
        } else {
            // With no adapter there is nothing to reload, so the refresh header closes at once.
            activity.refreshLayout.refreshComplete();
        }
    }
}
