package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SeatCheckCallback implements HttpClient2.HttpCallback {
    final FilmLoader loader;
    final String cookie;
    final ResultCallback callback;

    SeatCheckCallback(FilmLoader loader, String cookie, ResultCallback callback) {
        this.loader = loader;
        this.cookie = cookie;
        this.callback = callback;
    }

    @Override
    public void onResult(int type, Object result) {
        // Any reply other than status 0 with msg ok reports the seat as taken (2). Status 0 with msg ok
        // reruns the seat query with the seats saved by convertUrl.
        if (type == 1) {
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                String status = jsonObject.optString("status");
                if ("0".equals(status)) {
                    String msg = jsonObject.optString("msg");
                    if ("ok".equals(msg)) {
                        loader.convertUrl(cookie, loader.seatInfo, callback);
                    } else {
                        callback.onResult(2, "座位被占");
                    }
                } else
                {
                    callback.onResult(2, "座位被占");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResult(2, "座位被占");
            }
        } else {
            callback.onResult(2, "座位被占");
        }
    }
}
