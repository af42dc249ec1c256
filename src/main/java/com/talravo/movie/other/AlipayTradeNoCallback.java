/*
 * On result code 1, stores the result string as the player's tradeNo and hands off to
 * TradeNoPostRunnable on the UI thread; any other code is ignored.
 */
package com.talravo.movie.other;

import com.talravo.movie.ext.channel.ResultCallback;

/* package */
class AlipayTradeNoCallback implements ResultCallback {
    final NewLightAppPlayer.OrderQueryTask outer;

    AlipayTradeNoCallback(NewLightAppPlayer.OrderQueryTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        if (resultCode == 1) {
            this.outer.player.tradeNo = (String) result;
            this.outer.player.runOnUiThread(new TradeNoPostRunnable(this));
        }
    }
}
