/*
 * Animates a wave-edged fill rising through the silhouette of a bitmap. Each frame clears an
 * offscreen bitmap and draws the source bitmap into it. It then paints a closed path with SRC_IN,
 * so the wave color shows only where the source is opaque. While running, onDraw re-invalidates
 * itself; start and stop toggle that and rewind the wave through reset.
 */
package com.talravo.movie.widget.refresh.wave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talravo.movie.R;

public class WaveView extends View {
    private final static int SPEED = 10; //像素
    private Bitmap sourceBitmap;
    private int width;
    private int height;

    private Paint paint;
    private PorterDuffXfermode xfermode;
    private Path path;
    private Canvas canvas;

    private Bitmap waveBitmap;

    private float waveOffset;
    private float baseY;
    private float maxWaveShift;
    private float waveY;

    private float waveShift;

    private boolean movingForward;

    private boolean running = false;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both init methods read from this array, so it is recycled only after both have run.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.wave);

        initPaint(mTypedArray);
        initBitmaps(mTypedArray);
        mTypedArray.recycle();
    }

    private void initPaint(TypedArray mTypedArray) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        int shaderArgbColor = mTypedArray.getColor(R.styleable.wave_waveColor, Color.BLACK);
        paint.setColor(shaderArgbColor);
    }

    private void initBitmaps(TypedArray mTypedArray) {
        Drawable sourceDrawable = mTypedArray.getDrawable(R.styleable.wave_waveDrawable);
        // The waveDrawable attribute must be a bitmap drawable; if it is missing or of another
        // type, construction fails here.
        sourceBitmap = ((BitmapDrawable)sourceDrawable).getBitmap();
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();

        // With a 100px-tall source, baseY is 100, waveY starts at 120 (below the bitmap) and
        // maxWaveShift is 125.
        baseY = height;
        waveY = baseY * 1.2f;
        maxWaveShift = 1.25f * baseY;
        waveShift = maxWaveShift;

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        path = new Path();

        canvas = new Canvas();

        // The field canvas draws only into this same-sized offscreen bitmap, never the screen.
        waveBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(waveBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(waveBitmap != null) {
            drawWave();

            // Offset by padding to match the padding onMeasure adds around the bitmap size.
            canvas.drawBitmap(waveBitmap, getPaddingLeft(), getPaddingTop(), null);

            if(running) {
                invalidate();
            }
        }
    }

    private void drawWave() {
        path.reset();
        //surface color
        waveBitmap.eraseColor(Color.parseColor("#00ffffff"));

        // The width * 0 terms are zero, so waveOffset bounces between 0 and width in SPEED steps:
        // with width 100 it goes 10, 20 … 100, then 90 … 0.
        if (waveOffset >= width + width * 0) {
            movingForward = false;
        } else if (waveOffset <= width * 0) {
            movingForward = true;
        }
        waveOffset = movingForward ? waveOffset + SPEED : waveOffset - SPEED;

        // After reset with height 100, both drop by 2 per frame; after 63 frames waveShift is -1
        // and waveY is -26, above the top, so the next frame restarts from the bottom.
        if(waveShift >= 0) {
            waveShift -= 2;
            waveY -= 2;
        } else {
            waveY = baseY;
            waveShift = maxWaveShift;
        }
        //波第一个尖角
        path.moveTo(0, waveY);

        // The first control point mirrors waveShift about waveY, so one handle bulges up and the
        // other down, giving a single crest and trough.
        path.cubicTo(
                waveOffset / 2f, waveY - (waveShift - waveY),
                (width + waveOffset) / 2f, waveShift,
                width, waveY);

        // Closing down to the bottom edge makes the fill cover everything below the curve.
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();

        //其实就是把sourceBitmap按照paint和xfermode的规则画到waveBitmap上（就是我们创建的bitmap）
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        paint.setXfermode(xfermode);
        //画出路径
        canvas.drawPath(path, paint);
        // Cleared so the next frame's plain bitmap draw uses normal blending.
        paint.setXfermode(null);
    }

    public void start() {
        running = true;
        reset();
    }
    public void stop() {
        running = false;
        reset();
    }

    private void reset() {
        waveY = baseY;
        waveShift = maxWaveShift;
        waveOffset = 0;
        // postInvalidate lets start and stop be called off the UI thread; stop still redraws once
        // at the rewound state.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mMeasureWidth;
        int mMeasureHeight;

        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the parent's size; otherwise bitmap size plus padding, capped under
        // AT_MOST and uncapped under UNSPECIFIED.
        if (mWidthMode == MeasureSpec.EXACTLY) {
            mMeasureWidth = mWidthSize;
        } else {
            mMeasureWidth = width + getPaddingLeft() + getPaddingRight();
            if (mWidthMode == MeasureSpec.AT_MOST) {
                mMeasureWidth = Math.min(mMeasureWidth, mWidthSize);
            }
        }

        if (mHeightMode == MeasureSpec.EXACTLY) {
            mMeasureHeight = mHeightSize;
        } else {
            mMeasureHeight = height + getPaddingTop() + getPaddingBottom();
            if (mHeightMode == MeasureSpec.AT_MOST) {
                mMeasureHeight = Math.min(mMeasureHeight, mHeightSize);
            }
        }
        setMeasuredDimension(mMeasureWidth, mMeasureHeight);
    }
}
