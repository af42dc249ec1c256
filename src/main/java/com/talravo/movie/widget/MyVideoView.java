/*
 * Fills whatever size the parent's measure spec gives, or 0 when the spec is UNSPECIFIED, and
 * fixes the surface holder to that same size, so the video surface follows the view rather than
 * the video's aspect ratio.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 自定义的VideoView
 */
public class MyVideoView extends VideoView {
    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        getHolder().setFixedSize(width, height);
        setMeasuredDimension(width, height);
    }

}
