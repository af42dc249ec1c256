package com.talravo.movie.ext.channel;

/**
 * Result of one step of a channel's order flow. code: 1 ok, 0 failed, 2 seat taken / not paid /
 * login needed (by step), 3 error; channel 7 also uses 5.
 */
public interface ResultCallback {
    void onResult(int code, Object data);
}
