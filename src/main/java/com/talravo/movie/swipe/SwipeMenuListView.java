package com.talravo.movie.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑出菜单的ListView：向左滑动一行露出该行的菜单，点击菜单项回调 onMenuItemClick
 */
public class SwipeMenuListView extends ListView {
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_CLOSE = 2;

    SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;

    private final int touchSlop;
    private int touchState;
    private float downX;
    private float downY;
    private int downScrollX;
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        row.smoothClose();
        openRow = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchState = TOUCH_NONE;
            downX = ev.getX();
            downY = ev.getY();
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            if (openRow != null && openRow != touchRow) {
                // A touch anywhere but on the open row only closes that row.
                openRow.smoothClose();
                openRow = null;
                touchState = TOUCH_CLOSE;
                return true;
            }
            downScrollX = touchRow == null ? 0 : touchRow.getScrollX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchState == TOUCH_CLOSE) {
            return true;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_NONE) {
            startSwipe(ev);
        }
        if (touchState != TOUCH_SWIPE) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            touchRow.swipeTo(downScrollX + (int) (downX - ev.getX()));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (touchRow.getScrollX() > touchRow.getMenuWidth() / 2) {
                touchRow.smoothOpen();
                openRow = touchRow;
            } else {
                touchRow.smoothClose();
                openRow = null;
            }
            touchState = TOUCH_NONE;
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeEnd(touchRow.position);
            }
        }
        return true;
    }

    /** A mostly horizontal move past the touch slop over a row with a menu starts a swipe. */
    private boolean startSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (touchState != TOUCH_NONE || touchRow == null || touchRow.getMenuWidth() == 0
                || dx < touchSlop || dx < Math.abs(ev.getY() - downY)) {
            return false;
        }
        touchState = TOUCH_SWIPE;
        // The list drops its own press and long-press for this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchRow.position);
        }
        return true;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
