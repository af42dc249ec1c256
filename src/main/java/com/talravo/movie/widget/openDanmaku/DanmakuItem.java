package com.talravo.movie.widget.openDanmaku;

import android.graphics.Canvas;

/**
 * 一条弹幕：DanmakuView 把它放到某一行的右端，然后每帧向左移动，直到完全移出左边
 */
public interface DanmakuItem {
    void setKey(String key);

    void setColor(int color);

    /** Puts the item at (x, y), y being the top of its line. */
    void setPosition(float x, float y);

    /** Moves the item left by baseSpeed times its own speed factor. */
    void move(float baseSpeed);

    void draw(Canvas canvas);

    float getX();

    int getWidth();

    int getHeight();
}
