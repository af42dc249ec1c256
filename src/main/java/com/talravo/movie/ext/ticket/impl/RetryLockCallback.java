/*
 * Once the blocking order's query returns, with any status, repeats the seat lock with the
 * parent's arguments and callback; each retry gets a fresh SeatLockCallback.
 */
package com.talravo.movie.ext.ticket.impl;

class RetryLockCallback
        implements HttpClient2.HttpCallback {
    final SeatLockCallback parent;

    RetryLockCallback(SeatLockCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int status, Object result) {
        this.parent.owner.requestSeatLock(this.parent.type, this.parent.seatIds, this.parent.callback);
    }
}
