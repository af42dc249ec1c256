package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class LoginCheckCallback implements HttpClient2.HttpCallback {
    final FilmLoader loader;
    final ResultCallback callback;

    LoginCheckCallback(FilmLoader loader, ResultCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, Object data) {
        String[] result = loader.parseLoginResponse(status, (String) data);
        // Only code 0 is a login. An empty reply and an expired cookie both report 0 with the same
        // not-logged-in text.
        if ("0".equals(result[0])) {
            callback.onResult(1, result[1]);
        } else {
            callback.onResult(0, "未登录");
        }
    }
}
