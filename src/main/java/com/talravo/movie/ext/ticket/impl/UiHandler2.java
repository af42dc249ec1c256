/*
 * Its handleMessage does nothing. MovieOrderHandler only posts Runnables to it from queryOrder,
 * and those run without passing through handleMessage.
 */
package com.talravo.movie.ext.ticket.impl;

import android.os.Handler;
import android.os.Message;

class UiHandler2
        extends Handler {
    final MovieOrderHandler owner;

    UiHandler2(MovieOrderHandler owner) {

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
