/*
 * Accept/reject callback bound to a ThirdJsHelper's activity: accepting sets captchaSending to
 * true on that activity, while rejecting leaves the flag alone and calls startThirdLogin instead.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.utils.ViewHelper;

class JsCallbackListener implements ViewHelper.ActionCallback {
    final ThirdMovieSelectSeatActivity.ThirdJsHelper helper;

    JsCallbackListener(ThirdMovieSelectSeatActivity.ThirdJsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAccept() {
        helper.activity.captchaSending = true;
    }

    @Override
    public void onReject() {
        helper.activity.startThirdLogin();
    }
}
