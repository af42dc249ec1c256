/*
 * On HTTP result code 1, Base64-encodes the response string's bytes into player.uploadFile and
 * then calls requestOrderInfo; other result codes do nothing.
 */
package com.talravo.movie.other;

import android.util.Base64;

import com.talravo.movie.ext.ticket.impl.HttpClient2;

/**
 * Base64编码回调
 */
/* package */
class Base64ResultCallback implements HttpClient2.HttpCallback {
    final NewLightAppPlayer player;

    Base64ResultCallback(NewLightAppPlayer player) {
        this.player = player;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        if (resultCode == 1) {
            String data = (String) result;
            // The encoding is stored before requestOrderInfo runs, so that call sees the new
            // uploadFile.
            player.uploadFile = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
            player.requestOrderInfo();
        }
    }
}
