/*
 * UI-thread task posted by OrderSubmitCallback that calls requestPay with that callback's order
 * number.
 */
package com.talravo.movie.activitys;

class OrderSubmitRunnable implements Runnable {
    final OrderSubmitCallback parent;

    OrderSubmitRunnable(OrderSubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.requestPay(parent.orderNo);
    }
}
