package com.talravo.movie.widget.swipeback;

/**
 * Told when swiping back is turned on or off.
 */
public interface SwipeBackHelper {
    void onStateChanged(boolean enable);
}
