/*
 * Draws a column of row labels beside a seat map, one label per row listed in seatedNumbers, each
 * aligned with that row's vertical position. onSeatStateChanged copies in the row count, sizes,
 * offsets, selection map and labels, then invalidates. onDraw consumes the labels in order, taking
 * the next one only for rows whose 1-based number is a key of seatedNumbers. It then resets its
 * own layout params to fit the column.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talravo.movie.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 介绍:座位数字显示
 */
public class SeatNumberView extends View implements SeatSelectListener{
    Paint textPaint = new Paint() ;
    int seatCount = 0 ;
    int itemSize = 0 ;
    int itemHeight = 0 ;
    float topOffset = 0 ;
    float spacing = 0 ;
    int drawnCount = 0 ;
    boolean showSelected = false ;

    /**
     * Keys are 1-based row numbers; only the key set is read.
     */
    HashMap<Integer, Integer> seatedNumbers = new HashMap<Integer, Integer>() ;
    private ArrayList<String> labels = new ArrayList<String>();

    public SeatNumberView(Context context) {
        super(context);
        initPaint();
    }

    public SeatNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint(){
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ViewUtils.sp2px(getContext(), 10)) ;
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width  = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
    
    /**
     * EXACTLY and AT_MOST both take the given size; UNSPECIFIED yields 0.
     */
    private int measureSize(int measureSpec){
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST){
            result = size;
        }
        
        return  result;
    }
    
    @Override
    public void onSeatStateChanged(int row, int line, int itemSize, int itemHeight, float topPadding, float topOffset, float spacingHeight,HashMap<Integer, Integer> seatedNumbers, boolean showSeatedSelected, ArrayList<String> labels) {
        // The row argument becomes the number of rows walked in onDraw.
        this.seatCount = row;
        this.itemSize = itemSize ;
        this.topOffset = topOffset ;
        this.itemHeight = itemHeight ;
        this.spacing = spacingHeight ;
        this.seatedNumbers = seatedNumbers ;
        this.showSelected = showSeatedSelected ;
        this.labels = labels ;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        drawnCount = 0 ;
        float py = 0 ;
        float h = 0 ;
        float px = 0 ;
        for(int y = 0 ; y < seatCount ; y++){
            // Once every label has been used, the remaining rows draw nothing.
            if(drawnCount < labels.size()){
                String number = labels.get(drawnCount) ;
                float w = textPaint.measureText(number) ;
                Paint.FontMetrics fm = textPaint.getFontMetrics() ;
                h = fm.descent - fm.ascent ;
                // Integer division on itemHeight: with itemHeight 40 and a text height of 12, py =
                // 20 - 6 = 14, which centres the text box in the row.
                py = itemHeight / 2 - h / 2 ;
                px = getMeasuredWidth() / 2 - w / 2 ;
                // Labels are consumed only for rows present in seatedNumbers, so label k belongs
                // to the k-th such row, not to row k.
                if(seatedNumbers.keySet().contains(y + 1)){
                    // Baseline y is the row top (itemSize*y + topOffset), plus half the difference
                    // between itemHeight and itemSize, plus the text height, plus py, plus 5dp.
                    canvas.drawText(number + "", px, itemSize * y + topOffset + (itemHeight - itemSize) / 2 + h + py + ViewUtils.dp2px(getContext(), 5), textPaint);
                    drawnCount ++ ;
                }else{
                    canvas.drawText("", px, itemSize * y + topOffset + (itemHeight - itemSize) / 2 + h + py + ViewUtils.dp2px(getContext(), 5), textPaint);
                }
            }
        }
        RelativeLayout.LayoutParams lp = null ;
        // Set only after at least one label was measured; every such draw replaces the layout
        // params, which requests a new layout pass.
        if(h != 0 || py != 0 || px != 0){
            // Fixed 20dp width; the height covers all rows plus the same offsets used for a label
            // baseline.
            lp = new RelativeLayout.LayoutParams(ViewUtils.dp2px(getContext(), 20), (int) (itemSize * seatCount + topOffset + (itemHeight - itemSize) / 2 + h + py) + ViewUtils.dp2px(getContext(), 5)) ;
            setLayoutParams(lp);
        }
    }
}
