package com.talravo.movie.ext.ticket.impl;

class DiscountCallback implements HttpClient2.HttpCallback {
    final PayStatusCallback parent;

    DiscountCallback(PayStatusCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int status, Object result) {
        // On failure the ticket info is still passed back, with code 0.
        if (status == 1) {
            parent.loader.applyDiscount((String) result, parent.callback);
        } else {
            parent.callback.onResult(0, parent.loader.ticketInfo);
        }
    }
}
