/*
 * Translates the player's parsed order result into a ResultCallback code: status "0" becomes 1,
 * "2" stays 2, and anything else becomes 0, each sent with results[1] as the payload.
 */
package com.talravo.movie.other;

import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.ticket.impl.HttpClient2;

/* package */
class PayResultCallback implements HttpClient2.HttpCallback {
    final NewLightAppPlayer player;
    final ResultCallback callback;

    PayResultCallback(NewLightAppPlayer player, ResultCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        // parseOrderResult must return an array of at least two elements, since both indexes are
        // read.
        String[] results = player.parseOrderResult(resultCode, result);
        // Constant-first equals keeps a null status from throwing and sends it to the 0 branch.
        if ("0".equals(results[0])) {
            this.callback.onResult(1, results[1]);
        } else if ("2".equals(results[0])) {
            this.callback.onResult(2, results[1]);
        } else {
            this.callback.onResult(0, results[1]);
        }
    }
}
