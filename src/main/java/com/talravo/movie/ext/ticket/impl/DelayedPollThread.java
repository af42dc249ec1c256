/*
 * Waits 3.5 seconds on its own thread, then posts a query for the account's order list. The reply
 * goes to OrderStatusCallback2, which reads owner and callback back from this thread to report the
 * payment state.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class DelayedPollThread
        extends Thread {
    final MovieOrderHandler owner;
    final ResultCallback callback;

    DelayedPollThread(MovieOrderHandler owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // If the thread is interrupted during the wait, it ends without querying, and the
            // callback is never invoked.
            Thread.sleep(3500L);
        } catch (InterruptedException e) {
            return;
        }
        // The form body asks for the "mylist" module with query type 1 and an empty pager. The
        // request is signed with the owner's current account token.
        HttpClient2.post(this.owner.config.myOrdersUrl, this.owner.getSignature(this.owner.token), "pageEnName=myinfo&moduleInfoList%5B0%5D%5BmoduleName%5D=mylist&moduleInfoList%5B0%5D%5Bquery%5D%5Btype%5D=1&moduleInfoList%5B0%5D%5Bquery%5D%5Bpager%5D=", new OrderStatusCallback2(this));
    }
}
