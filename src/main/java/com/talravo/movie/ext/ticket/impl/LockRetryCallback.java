/*
 * Runs after the query for a pending order token finishes, whatever its status. It clears the
 * stored token and then locks seats again with the arguments it was given.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class LockRetryCallback implements HttpClient2.HttpCallback {
    final MovieOrderHandler owner;
    final String pageType;
    final String seatIds;
    final ResultCallback callback;

    /**
     * pageType receives the caller's next value and seatIds receives originUrl, the lock request
     * body. The retry passes them back in the order requestSeatLock expects.
     */
    LockRetryCallback(MovieOrderHandler widget, String seatIds, String originUrl, ResultCallback callback) {
        this.owner = widget;
        this.pageType = seatIds;
        this.seatIds = originUrl;
        this.callback = callback;
    }

    @Override public void onResult(int status, Object token) {
        this.owner.clearToken();
        this.owner.requestSeatLock(this.pageType, this.seatIds, this.callback);
    }
}
