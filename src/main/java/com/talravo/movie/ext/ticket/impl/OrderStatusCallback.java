package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class OrderStatusCallback implements HttpClient2.HttpCallback {
    final FilmLoader loader;
    final ResultCallback callback;
    final String cookie;

    OrderStatusCallback(FilmLoader loader, ResultCallback callback, String cookie) {
        this.loader = loader;
        this.callback = callback;
        this.cookie = cookie;
    }

    @Override
    public void onResult(int type, Object result) {
        // Codes 1 and 4 report 0, code 3 reports 2, and code 2 rechecks the returned id. Anything
        // else reports 1 with the preorder id.
        String[] stringList = loader.parseOrderResponse(type, result);
        if ("1".equals(stringList[0])) {
            //未登录
            callback.onResult(0, stringList[1]);
        } else if ("3".equals(stringList[0])) {
            //当前不可用
            callback.onResult(2, stringList[1]);
        } else if ("2".equals(stringList[0])) {
            //id已占用
            loader.recheckOrder(stringList[1], cookie, callback);
        } else if ("4".equals(stringList[0])) {
            callback.onResult(0, stringList[1]);
        } else {
            callback.onResult(1, stringList[1]);
        }
    }
}
