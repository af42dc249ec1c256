package com.talravo.movie.ext.ticket.impl;

import android.text.TextUtils;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * Channel 4 pay page: the URL the page went on to is the pay URL; its last path segment is the
 * pending order's token, saved so a later lock can release the order.
 */
class FileNameCapturingCallback implements ResultCallback {
    final MovieOrderHandler owner;
    final ResultCallback callback;

    FileNameCapturingCallback(MovieOrderHandler owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, Object result) {
        String url = (String) result;
        if (status == 1 && !TextUtils.isEmpty(url)) {
            owner.saveToken(url.substring(url.lastIndexOf("/") + 1));
            callback.onResult(1, url);
        } else {
            callback.onResult(0, null);
        }
    }
}
