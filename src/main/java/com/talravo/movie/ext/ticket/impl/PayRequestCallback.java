package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PayRequestCallback implements HttpClient2.HttpCallback {
    final FilmLoader loader;
    final ResultCallback callback;

    PayRequestCallback(FilmLoader loader, ResultCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResult(int type, Object response) {
        if (type == 1) {
            try {
                JSONObject responseObject = new JSONObject((String) response);
                String payStatus = responseObject.optString("status");
                // Status 0 returns a cashier URL built from the returned preorder id, and -23105
                // passes the server message on. Other statuses and non-1 types report the fixed
                // failure text.
                if ("0".equals(payStatus)) {
                    JSONObject dataObject = responseObject.optJSONObject("data");
                    JSONObject preorderObject = dataObject.optJSONObject("preorder");
                    String tradeNo = preorderObject.optString("id");
                    String cashierUrl = String.format(loader.config.orderUrl, tradeNo);
                    callback.onResult(1, cashierUrl);
                } else if ("-23105".equals(payStatus)) {
                    //是否需要重新登录
                    String msg = responseObject.optString("msg");
                    callback.onResult(0, msg);
                } else {
                    callback.onResult(0, "请求支付失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResult(0, "请求支付失败");
            }
        } else {
            callback.onResult(0, "请求支付失败");
        }
    }
}
