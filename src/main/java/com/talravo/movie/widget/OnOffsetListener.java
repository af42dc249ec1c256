/*
 * Callback notified with the new offset whenever an offset value changes.
 */
package com.talravo.movie.widget;

public interface OnOffsetListener {
    /**
     * 偏移量改变时触发
     */
    void onOffsetChanged(float offset);
}
