/*
 * Draws a horizontal row of page dots from two mipmap bitmaps: each slot gets the normal bitmap,
 * then the selected bitmap is painted over the slot at currentPage. Each slot is bitmapWidth plus
 * spacing wide, and bitmapWidth and bitmapHeight come from the normal bitmap, so onMeasure and
 * onDraw both depend on the constructor having decoded it. setCurrentPage and setPageTotalCount
 * only store the value and invalidate. The measured width depends on pageTotalCount, but neither
 * setter requests a new layout.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.talravo.movie.R;

/**
 *介绍: 类似TabIndicator 的自定义指引view
 */
public class PageIndicatorView extends View {

    /**
     * Raw pixel value, not dp; the attribute constructor replaces it with indicatorDefaultSpacing
     * when that attribute is set.
     */
    private int defaultSpacing = 4;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Number of dots drawn and used in the width formula; it stays 2 until setPageTotalCount is
     * called.
     */
    private int pageTotalCount = 2;
    private  int currentPage;
    private int spacing;
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    private int bitmapWidth;
    private int bitmapHeight;

    public PageIndicatorView(Context context) {
        super(context);
        spacing = defaultSpacing;
        currentPage = 0;
        // Both bitmaps are decoded here and kept for the view's lifetime; the size of the normal
        // one sets the slot size for both.
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.circle_pic_main_banner);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.circle_pic_main_banner_selected);
        bitmapWidth = normalBitmap.getWidth();
        bitmapHeight = normalBitmap.getHeight();
        // With no attributes, both paints are white.
        applyColors(Color.WHITE, Color.WHITE);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = defaultSpacing;
        currentPage = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView);

        try {
            int fillColor = a.getColor(R.styleable.PageIndicatorView_indicatorFillColor, Color.WHITE);
            int strokeColor = a.getColor(R.styleable.PageIndicatorView_indicatorStrokeColor, Color.WHITE );
            // Read before indicatorSpacing so that indicatorDefaultSpacing becomes the fallback
            // spacing when indicatorSpacing is absent.
            defaultSpacing = (int) a.getDimension(R.styleable.PageIndicatorView_indicatorDefaultSpacing, defaultSpacing);
             normalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.circle_pic_main_banner);
             selectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.circle_pic_main_banner_selected);

            // inJustDecodeBounds makes this third decode fill only outWidth and outHeight, without
            // allocating pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.mipmap.circle_pic_main_banner, options);
             bitmapWidth = options.outWidth;
             bitmapHeight = options.outHeight;

            spacing = (int)a.getDimension(R.styleable.PageIndicatorView_indicatorSpacing, (float)defaultSpacing);
            applyColors(fillColor, strokeColor);
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            a.recycle();
        }

    }

    /**
     * Takes a 0-based index that is not clamped, so a value outside 0..pageTotalCount-1 places the
     * selected bitmap at the same stride, outside the dot row.
     */
    public void setCurrentPage(int position) {
        this.currentPage = position;
        invalidate();
    }

    public void setPageTotalCount(int pageTotalCount){
        this.pageTotalCount = pageTotalCount;
        invalidate();
    }

    /**
     * strokePaint is passed when drawing the normal dots and fillPaint when drawing the selected
     * dot.
     */
    private void applyColors(int fillColor, int strokeColor){
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(strokeColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width  = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int longOffset;
        int shortOffset;
        // A draw filter with no cleared bits and these set bits turns on anti-aliasing and bitmap
        // filtering for every draw call on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));

        // 绘制正常状态的点
        for (int iLoop = 0; iLoop < pageTotalCount; iLoop++) {
            // Slot i starts at paddingLeft + i*(bitmapWidth+spacing); with bitmapWidth 10, spacing
            // 4 and no padding, the dots start at x = 0, 14 and 28.
            longOffset = getPaddingLeft() + iLoop * (bitmapWidth + spacing);
            shortOffset = getPaddingTop() + bitmapHeight;

            // Bitmaps are drawn at y = 0, so top padding does not shift them vertically.
            canvas.drawBitmap(normalBitmap, longOffset,  0, strokePaint);
        }

        // 绘制选中状态的点
        longOffset = getPaddingLeft() + currentPage * (bitmapWidth + spacing);
        shortOffset = getPaddingTop() + bitmapHeight;

        canvas.drawBitmap(selectedBitmap, longOffset,0, fillPaint);
    }

    /**
     * 设置控件宽度
     */
    private int measureWidth(int measureSpec){
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
			// Content width is all dots, plus the gaps between them, plus half a bitmap of slack:
			// 3 dots of width 10 with spacing 4 and no padding give 30 + 8 + 5 = 43. This branch
			// does not use the given size.
			result = getPaddingLeft() + getPaddingRight()
					+ pageTotalCount * bitmapWidth + (pageTotalCount-1)*spacing + bitmapWidth/2;
        }else{
			result = getPaddingLeft() + getPaddingRight()
					+ pageTotalCount * bitmapWidth + (pageTotalCount-1)*spacing + bitmapWidth/2;
            // Only AT_MOST caps the width by the parent's size; UNSPECIFIED keeps the full content
            // width.
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    /**
     * 设置控件高度
     */
    private int measureHeight(int measureSpec){
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY){
            result = size;
        }else{
            // One bitmap height, plus vertical padding, plus half a bitmap of slack: height 10
            // with no padding gives 15.
            result = bitmapHeight + getPaddingTop()
                    + getPaddingBottom() + bitmapHeight/2;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return  result;
    }

}
