/*
 * Handles the seat-lock reply from parseLockResponse. Code "0" reports 1 with the seat ids, and
 * "2" reports 2 with the server message. Code "3" queries the unpaid order named at the end of the
 * cancel URL, then locks again through RetryLockCallback. Anything else reports 0.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class SeatLockCallback
        implements HttpClient2.HttpCallback {
    final ResultCallback callback;
    final String seatIds;
    final MovieOrderHandler owner;
    /**
     * type carries convertUrl's next value and seatIds carries the lock request body; both are
     * passed back unchanged on a retry.
     */
    final String type;

    SeatLockCallback(MovieOrderHandler owner, ResultCallback callback, String type, String seatIds) {

        this.owner = owner;
        this.callback = callback;
        this.type = type;
        this.seatIds = seatIds;
    }

    @Override
    public void onResult(int status, Object result) {
        String[] stateInfo = this.owner.parseLockResponse(status, (String) result);
        if ("0".equals(stateInfo[0])) {
            this.callback.onResult(1, stateInfo[1]);
        } else if ("2".equals(stateInfo[0])) {
            this.callback.onResult(2, stateInfo[1]);
        } else if ("3".equals(stateInfo[0])) {
            // release the unpaid order named in the cancel url, then try locking again
            String payUrl = stateInfo[1];
            // A cancel URL ending in "?token=abc" gives "abc". Without any "=", lastIndexOf
            // returns -1 and the whole URL is used.
            String recentToken = payUrl.substring(payUrl.lastIndexOf("=") + 1);
            String queryUrl = String.format(this.owner.config.queryUrlFormat, new Object[]{recentToken});
            HttpClient2.get(queryUrl, this.owner.getSignature(this.owner.token), new RetryLockCallback(this));
        } else {
            // This branch includes the 204 reply without a cancelUrl, where stateInfo[1] is null.
            this.callback.onResult(0, stateInfo[1]);
        }
    }
}
