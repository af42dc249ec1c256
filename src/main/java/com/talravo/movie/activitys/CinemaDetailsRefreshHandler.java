/*
 * Drives pull-to-refresh on the cinema schedule list. A pull is allowed only when the activity is
 * not loading and the content can be pulled down. Starting a refresh sends the same schedule
 * request the day menus send.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.api.RequestHelper;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class CinemaDetailsRefreshHandler implements PtrHandler {

    final CinemaDetailsActivity activity;

    CinemaDetailsRefreshHandler(CinemaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // Refusing the pull while loading keeps two schedule requests from running at once.
        if (activity.isLoading()) {
            return false;
        } else {
            return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        if (activity.listFrame != null) {
            // Request code 9 with requestParams(activity, 2) matches the day menu listeners, so a
            // pull reloads the day currently stored on the activity.
            RequestHelper.request(activity, 9, activity.handler, new Object[]{CinemaDetailsActivity.requestParams(activity, 2)});
        } else {
            activity.listFrame.refreshComplete();
        }
    }

}
