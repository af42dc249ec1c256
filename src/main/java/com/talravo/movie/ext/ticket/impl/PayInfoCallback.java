/*
 * Receives the order page's result from the web view. It builds currentShow from the price part
 * and keeps the session part in nickname for checkShowtime, reporting 1 with the show or 0 with
 * null.
 */
package com.talravo.movie.ext.ticket.impl;

import android.text.TextUtils;

import com.talravo.movie.ext.channel.ResultCallback;

class PayInfoCallback
        implements ResultCallback {
    final MovieOrderHandler owner;
    final ResultCallback callback;

    PayInfoCallback(MovieOrderHandler owner, ResultCallback callback) {

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, Object result) {
        String feature = (String) result;

        // expected form: "<price>#<session number>"
        if (!TextUtils.isEmpty(feature)) {
            String[] priceInfo = feature.split("#");
            // "¥72.00#1002" gives price 72.0 and nickname "1002". "¥72#" fails because split drops
            // trailing empty strings and leaves one element.
            if ((priceInfo.length == 2) && (!TextUtils.isEmpty(priceInfo[0]))) {
                owner.currentShow = owner.buildShowInfo(priceInfo[0]);
                owner.currentShow.nickname = priceInfo[1];
                callback.onResult(1, owner.currentShow);
            } else {
                callback.onResult(0, null);
            }
        } else {
            callback.onResult(0, null);
        }
    }
}
