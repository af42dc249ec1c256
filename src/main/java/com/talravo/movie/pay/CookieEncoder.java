package com.talravo.movie.pay;

import android.util.Base64;

public class CookieEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
