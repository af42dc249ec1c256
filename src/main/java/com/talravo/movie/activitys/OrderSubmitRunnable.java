package com.talravo.movie.activitys;

class OrderSubmitRunnable implements Runnable {
    final OrderSubmitCallback parent;

    OrderSubmitRunnable(OrderSubmitCallback o) {
        this.parent = o;
    }

    @Override
    public void run() {
        parent.activity.requestPay(parent.orderNo);
    }
}
