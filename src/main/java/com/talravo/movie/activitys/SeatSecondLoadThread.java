/*
 * Issues request 195 off the main thread with parameters built for type 6, and the reply goes to
 * the activity's handler.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.api.RequestHelper;

class SeatSecondLoadThread
        extends Thread {

    final ThirdMovieSelectSeatActivity activity;

    SeatSecondLoadThread(
            final ThirdMovieSelectSeatActivity activity_) {
        activity = activity_;
    }

    @Override
    public void run() {
        RequestHelper.request(activity, 195, activity.handler, activity.buildRequestParams(6, null));
    }
}
