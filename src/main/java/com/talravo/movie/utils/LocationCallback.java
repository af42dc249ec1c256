package com.talravo.movie.utils;

/**
 * Told when a location request has been handled.
 */
public interface LocationCallback {
    void onComplete();
}
