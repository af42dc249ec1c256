/*
 * Ignores the HTTP status of the pending-order query, always drops the token stored for the show,
 * and then reports success (1) with no payload to the caller if one was given.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class HideLoadingCallback implements HttpClient2.HttpCallback {
    final MovieOrderHandler owner;
    final ResultCallback callback;

    HideLoadingCallback(MovieOrderHandler widget, ResultCallback callback) {
        this.owner = widget;
        this.callback = callback;
    }

    @Override public void onResult(int status, Object token) {
        this.owner.clearToken();
        if (this.callback != null) {
            this.callback.onResult(1, null);
        }
    }
}
