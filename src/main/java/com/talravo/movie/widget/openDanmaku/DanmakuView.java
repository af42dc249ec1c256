package com.talravo.movie.widget.openDanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 弹幕View：把排队的弹幕逐条放到空出的行上，从右向左滚动。队列取空时回调 OnDanmakuEmptyListener
 */
public class DanmakuView extends View {
    private final LinkedList<DanmakuItem> waitingItems = new LinkedList<>();
    private final List<DanmakuItem> backupItems = new ArrayList<>();
    private final List<DanmakuItem> showingItems = new ArrayList<>();
    private DanmakuItem[] lineTails = new DanmakuItem[0];
    private float baseSpeed = 3.0f;
    private boolean running;
    private TextDanmaku lastDanmaku;
    private OnDanmakuEmptyListener onDanmakuEmptyListener;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        running = true;
        invalidate();
    }

    /** Stops scrolling and takes the items on screen away; the waiting ones stay queued. */
    public void stop() {
        running = false;
        showingItems.clear();
        invalidate();
    }

    public void clear() {
        waitingItems.clear();
        backupItems.clear();
        showingItems.clear();
        invalidate();
    }

    /** The user's own danmaku goes out next. */
    public void addDanmaku(TextDanmaku danmaku) {
        waitingItems.addFirst(danmaku);
        invalidate();
    }

    /** With backup, the items are queued again each time the screen runs empty. */
    public void addItems(List<DanmakuItem> items, boolean backup) {
        waitingItems.addAll(items);
        if (backup) {
            backupItems.addAll(items);
        }
        invalidate();
    }

    public void setDanmakuBaseSpeed(float baseSpeed) {
        this.baseSpeed = baseSpeed;
    }

    /** The last TextDanmaku that entered the screen, or null. */
    public TextDanmaku getLastDanmaku() {
        return lastDanmaku;
    }

    public void setOnDanmakuEmptyListener(OnDanmakuEmptyListener listener) {
        this.onDanmakuEmptyListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        Iterator<DanmakuItem> it = showingItems.iterator();
        while (it.hasNext()) {
            DanmakuItem item = it.next();
            item.move(baseSpeed);
            if (item.getX() + item.getWidth() < 0) {
                it.remove();
            } else {
                item.draw(canvas);
            }
        }
        if (waitingItems.isEmpty() && showingItems.isEmpty()) {
            waitingItems.addAll(backupItems);
        }
        fillFreeLines();
        if (!showingItems.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    /** Puts the next waiting item at the right edge of each line whose last item has moved clear of it. */
    private void fillFreeLines() {
        if (waitingItems.isEmpty() || getWidth() == 0) {
            return;
        }
        int lineHeight = waitingItems.getFirst().getHeight() * 3 / 2;
        int lines = Math.max(1, getHeight() / Math.max(1, lineHeight));
        if (lineTails.length != lines) {
            lineTails = new DanmakuItem[lines];
        }
        for (int line = 0; line < lines && !waitingItems.isEmpty(); line++) {
            DanmakuItem tail = lineTails[line];
            if (tail == null || !showingItems.contains(tail) || tail.getX() + tail.getWidth() < getWidth() - lineHeight) {
                DanmakuItem item = waitingItems.removeFirst();
                item.setPosition(getWidth(), line * lineHeight);
                showingItems.add(item);
                lineTails[line] = item;
                if (item instanceof TextDanmaku) {
                    lastDanmaku = (TextDanmaku) item;
                }
                if (waitingItems.isEmpty()) {
                    if (onDanmakuEmptyListener != null) {
                        onDanmakuEmptyListener.onDanmakuEmpty();
                    }
                }
            }
        }
    }

    public interface OnDanmakuEmptyListener {
        void onDanmakuEmpty();
    }
}
