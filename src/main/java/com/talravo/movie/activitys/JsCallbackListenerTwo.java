/*
 * Accept/reject callback holding a ThirdJsHelper: an accept sets that helper's
 * activity.captchaSending to true, and a reject runs the activity's startThirdLogin, leaving
 * captchaSending as it was.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.utils.ViewHelper;

class JsCallbackListenerTwo implements ViewHelper.ActionCallback {
    final ThirdMovieSelectSeatActivity.ThirdJsHelper helper;

    JsCallbackListenerTwo(ThirdMovieSelectSeatActivity.ThirdJsHelper t) {
        helper = t;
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
