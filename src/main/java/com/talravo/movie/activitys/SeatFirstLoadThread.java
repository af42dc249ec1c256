/*
 * Issues request 194 off the main thread with parameters built for type 9, and the reply goes to
 * the activity's handler.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.api.RequestHelper;

class SeatFirstLoadThread
        extends Thread {

    final ThirdMovieSelectSeatActivity activity;

    SeatFirstLoadThread(
            final ThirdMovieSelectSeatActivity activity_) {
        activity = activity_;
    }

    @Override
    public void run() {
        RequestHelper.request(activity, 194, activity.handler, activity.buildRequestParams(9, null));
    }
}
