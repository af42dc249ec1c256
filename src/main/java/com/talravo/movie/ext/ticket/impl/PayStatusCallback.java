package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class PayStatusCallback implements HttpClient2.HttpCallback {
    final FilmLoader loader;
    final ResultCallback callback;

    PayStatusCallback(FilmLoader loader, ResultCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, Object data) {
        if (status == 1) {
            // parsePriceResponse sets orderId first, so the discount URL below uses the id from
            // this response.
            String[] result = loader.parsePriceResponse(status, data);
            if ("0".equals(result[0])) {
                callback.onResult(0, result[1]);
            } else if ("1".equals(result[0])) {
                HttpClient2.get(String.format(loader.config.payStatusUrl, loader.orderId, System.currentTimeMillis()), loader.getSignature(loader.mobile), new DiscountCallback(this));
            }
        }
    }

}
