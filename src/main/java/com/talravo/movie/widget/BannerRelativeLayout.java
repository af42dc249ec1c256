/*
 * Routes every touch event that reaches this layout to a FancyCoverFlow banner instead of to the
 * layout's own children. While a finger moves, it compares horizontal and vertical travel since
 * the press to decide whether an enclosing scrolling parent may take over the gesture.
 */
package com.talravo.movie.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talravo.movie.widget.coverflow.FancyCoverFlow;

public class BannerRelativeLayout extends RelativeLayout {

    /**
     * Screen coordinates of the last ACTION_DOWN. They are the origin for the move ratio and are
     * reset to zero on ACTION_UP.
     */
    private float downRawX;
    private float downRawY;

    /**
     * Must be given a FancyCoverFlow before any touch arrives, because dispatchTouchEvent forwards
     * to it unconditionally. Any other view type fails the cast.
     */
    public void setDispatchView(View dispatchView) {
        this.coverFlow = (FancyCoverFlow) dispatchView;
    }

    FancyCoverFlow coverFlow;

    public BannerRelativeLayout(Context context) {
        super(context);
    }

    public BannerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                downRawX = 0;
                downRawY = 0;
                break;
            // Example: dx 10 and dy 100 give 0.1, so the parent may intercept a mostly vertical
            // scroll. dx 30 and dy 100 give 0.3, so the parent is blocked. With no movement at all
            // the ratio is NaN, the test fails and the parent is blocked.
            case MotionEvent.ACTION_MOVE:
                //以纵向滑动为主时允许父容器拦截，否则禁止父容器拦截
                if (Math.abs((ev.getRawX() - downRawX) / (ev.getRawY() - downRawY)) < 0.2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
        }
        // super.dispatchTouchEvent is never called, so the cover flow's result becomes this
        // layout's result.
        return coverFlow.dispatchTouchEvent(ev);
    }
}
