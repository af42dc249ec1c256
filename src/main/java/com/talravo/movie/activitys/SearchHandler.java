/*
 * A Handler for SearchActivity that acts on no message code. After the base Handler call, every
 * message falls into the empty default case.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

class SearchHandler
        extends Handler {

    final SearchActivity activity;

    SearchHandler(
            final SearchActivity activity_) {
        activity = activity_;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            default:
                break;
        }
    }
}
