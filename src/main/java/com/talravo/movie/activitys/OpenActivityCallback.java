/*
 * Passes the reply string to request 119, wrapped by buildRequestParams(3, result). The success
 * code is not checked, so every reply is forwarded.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.ext.ticket.impl.HttpClient2;

class OpenActivityCallback implements HttpClient2.HttpCallback {

    final ThirdMovieSelectSeatActivity activity;

    OpenActivityCallback(ThirdMovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int success, Object data) {
        String result = (String) data;
        RequestHelper.request(activity, 119, activity.handler, activity.buildRequestParams(3, result));
    }
}
