/*
 * Runs on the UI thread to finish the player with a result string made of alipay_trade_no=
 * followed by the stored tradeNo.
 */
package com.talravo.movie.other;

/* package */
class TradeNoPostRunnable implements Runnable {
    final AlipayTradeNoCallback callback;

    TradeNoPostRunnable(AlipayTradeNoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.outer.player.finishWithResult("alipay_trade_no=" + callback.outer.player.tradeNo);
    }
}
