/*
 * Callback that takes a DayScrollView together with its new scroll values (l, t) and its old ones
 * (oldl, oldt).
 */
package com.talravo.movie.widget;

interface ScrollListener {
    public void onScrollChanged(DayScrollView daytest, int l, int t, int oldl, int oldt);
}
