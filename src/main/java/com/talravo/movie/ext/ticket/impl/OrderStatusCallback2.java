/*
 * Turns parseOrderStatus codes for the poll reply into callback statuses. Paid ("0") becomes 1
 * with the order id, not yet paid ("3") becomes 2, and a server error or server message becomes 3
 * with its text.
 */
package com.talravo.movie.ext.ticket.impl;

class OrderStatusCallback2 implements HttpClient2.HttpCallback {
    final DelayedPollThread poller;

    OrderStatusCallback2(DelayedPollThread poller) {
        this.poller = poller;
    }

    @Override
    public void onResult(int status, Object result) {
        String[] stateInfo = this.poller.owner.parseOrderStatus(status, (String) result);
        if (stateInfo[0].equals("0")) {
            this.poller.callback.onResult(1, stateInfo[1]);
        } else if (stateInfo[0].equals("3")) {
            this.poller.callback.onResult(2, stateInfo[1]);
        } else {
            this.poller.callback.onResult(3, stateInfo[1]);
        }
    }
}
