package com.talravo.movie.ext.ticket.impl;

import android.text.TextUtils;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * Channel 4 order status page: the page script's value is the pickup code ("code#place").
 */
class DecodingCallback implements ResultCallback {
    final MovieOrderHandler owner;
    final ResultCallback callback;

    DecodingCallback(MovieOrderHandler owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, Object result) {
        String code = (String) result;
        if (status == 1 && !TextUtils.isEmpty(code)) {
            callback.onResult(1, owner.passThrough(code));
        } else {
            callback.onResult(0, null);
        }
    }
}
