package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class LockSeatListener implements HttpClient2.HttpCallback {
    final MovieOrderProvider provider;
    final ResultCallback callback;

    LockSeatListener(MovieOrderProvider provider, ResultCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, Object result) {
        // Reports 1 whatever the status or body. A null callback is allowed.
        if (callback != null) {
            callback.onResult(1, null);
        }
    }
}
