/*
 * On a successful result (resultId 1), Base64-encodes the bytes of the returned string in the
 * platform default charset and passes the text to checkLoginStatus; empty results are dropped.
 */
package com.talravo.movie.fragment;

import android.text.TextUtils;
import android.util.Base64;

import com.talravo.movie.ext.ticket.impl.HttpClient2;

class ShareBase64Callback implements HttpClient2.HttpCallback{

    final MainFragment fragment;

    ShareBase64Callback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultId, Object data) {
        if (resultId == 1) {
            String base64 = (String) data;
            if (!TextUtils.isEmpty(base64)) {
                // Base64.DEFAULT inserts line breaks in long output.
                base64 = Base64.encodeToString(base64.getBytes(), Base64.DEFAULT);
                fragment.checkLoginStatus(base64);
            }
        }
    }
}
