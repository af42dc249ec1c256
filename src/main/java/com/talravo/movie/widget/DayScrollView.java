/*
 * Reports every change of the horizontal scroll offset to one optional listener, passing itself
 * along with the new and old offsets.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 上映的时间滑动卡
 */
public class DayScrollView extends HorizontalScrollView {

    /**
     * Null means no one is notified. There is a single slot, so setting a new listener replaces
     * the old one.
     */
    private ScrollListener scrollListener = null;


    public DayScrollView(Context context) {
        super(context);
    }

    public DayScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so its own handling is done before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
