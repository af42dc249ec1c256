package com.talravo.movie.widget.openDanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * 文字弹幕。textSize 为 0 时用 16sp；speed 是相对 DanmakuView 基础速度的倍数
 */
public class TextDanmaku implements DanmakuItem {
    private final CharSequence text;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float speed;
    private final float density;
    private float x;
    private float y;
    private String key;

    public TextDanmaku(Context context, CharSequence text, int startX, int startY, int colorRes, int textSize, float speed) {
        this.text = text;
        this.speed = speed;
        this.x = startX;
        this.y = startY;
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(context.getResources().getColor(colorRes));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize > 0 ? textSize : 16,
                context.getResources().getDisplayMetrics()));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void move(float baseSpeed) {
        x -= baseSpeed * speed * density;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(text, 0, text.length(), x, y - paint.ascent(), paint);
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public int getWidth() {
        return (int) paint.measureText(text, 0, text.length());
    }

    @Override
    public int getHeight() {
        return (int) (paint.descent() - paint.ascent());
    }
}
