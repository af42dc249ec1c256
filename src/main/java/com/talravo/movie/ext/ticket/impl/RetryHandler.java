package com.talravo.movie.ext.ticket.impl;

import android.os.Handler;
import android.os.Message;

import com.talravo.movie.ext.channel.ResultCallback;

class RetryHandler extends Handler {
    final FilmLoader loader;

    RetryHandler(FilmLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only 998 is handled: it counts a retry and queries the order list again with an empty
        // extra.
        switch (msg.what) {
            case 998:
                ResultCallback callback = (ResultCallback) msg.obj;
                loader.retryCount++;
                loader.confirmPayment("", callback);
                break;
            default:
                break;
        }

    }

}
