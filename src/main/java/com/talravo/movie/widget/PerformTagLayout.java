/*
 * Flow layout that places children left to right and wraps them into rows. onMeasure measures
 * every child, splits them into rows and records each row's height in rows and rowHeights.
 * onLayout then reads those two lists to position the children, so it relies on onMeasure having
 * run with the current children. Each child's slot includes horizontalSpacing and verticalSpacing,
 * and the spacing is placed before the child.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PerformTagLayout extends ViewGroup {
    private int horizontalSpacing; //每个item横向间隔
    private int verticalSpacing; //每个item纵向间隔

    /**
     * Rebuilt on every measure pass; entry i of rows matches entry i of rowHeights.
     */
    private List<List<View>> rows = new ArrayList<List<View>>(); //用于保存每个子View
    private List<Integer> rowHeights = new ArrayList<Integer>(); //每一行的高度

    public PerformTagLayout(Context context) {
        this(context, null);
    }

    public PerformTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attributes present in the XML appear among the indexed entries, so an absent
        // attribute leaves its spacing at 0.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlowTagLayout, defStyleAttr, 0);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case R.styleable.FlowTagLayout_tagHorizontalSpacing: // 横向间隔
                    horizontalSpacing = (int) array.getDimension(attr, 0);
                    horizontalSpacing = ViewUtils.dp2px(MyApplication.getContext(), 10);
                    break;
                case R.styleable.FlowTagLayout_tagVerticalSpacing: // 纵向间隔
                    verticalSpacing = (int) array.getDimension(attr, 0);
                    break;
                default:
                    break;
            }
        }

        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //测量出它所有的子View
        int width = 0; //保存自身的宽度
        int height = 0; //保存自身的高度


        int lineWidth = 0; //行宽
        int lineHeight = 0; //行高

        int cWidth = 0; //保存子View的宽度
        int cHeight = 0; //保存子View的高度

        //清空之前保存的行信息
        rows.clear();
        rowHeights.clear();

        int cCount = getChildCount(); //子View个数
        List<View> lineViews = new ArrayList<View>(); //保存每一行的Views
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec); //将宽和高传递给孩子view
            // Spacing is added to the child's size, so the wrap test and the row height already
            // include the gap that onLayout puts before the child.
            cWidth = child.getMeasuredWidth() + horizontalSpacing; //得到宽度
            cHeight = child.getMeasuredHeight() + verticalSpacing;
            //判断是否需要换行
            if ((cWidth + lineWidth) < widthSize) { //不需要换行
                lineWidth += cWidth; //累加行宽度
                lineHeight = Math.max(lineHeight, cHeight);
                lineViews.add(child); //保存
            } else {

                // Closes the current row. For the very first child, this branch records an empty
                // row of height 0 when that child alone reaches widthSize.
                width = Math.max(width, lineWidth); //得到更宽的View
                height += lineHeight;
                rowHeights.add(lineHeight);
                rows.add(lineViews);

                //重置
                lineViews = new ArrayList<View>();
                lineViews.add(child);

                lineWidth = cWidth;
                lineHeight = cHeight;
            }

            //最后一个item

            if (i == cCount - 1) {
                width = Math.max(width, lineWidth); //得到更宽的View
                height += lineHeight;
                rowHeights.add(lineHeight);
                rows.add(lineViews);
            }

        }

        //精确值时使用给定尺寸，否则使用测量结果
        width = (widthMode == MeasureSpec.EXACTLY) ? widthSize : width;
        height = (heightMode == MeasureSpec.EXACTLY) ? heightSize : height;

        setMeasuredDimension(width, height);

    }

    /**
     * 摆放孩子
     */

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int top = 0;

        //取出所有的行数
        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            //取出第i行的views
            List<View> lineViews = rows.get(i);
            //取出行高
            int lineHeight = rowHeights.get(i);
            //取出该行的views的个数
            int lineViewsCount = lineViews.size();
            for (int j = 0; j < lineViewsCount; j++) {
                View child = lineViews.get(j);
                int cl = left;
                int ct = top;
                int cr = cl + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();


                // Each child is shifted right and down by the spacing counted into its slot during
                // measurement; coordinates are relative to this view, so l, t, r and b are not
                // read.
                child.layout(cl + horizontalSpacing, ct + verticalSpacing,
                        cr + horizontalSpacing,
                        cb + verticalSpacing);
                left += child.getMeasuredWidth() + horizontalSpacing;

            }
            // Rows advance by their recorded height, which is the tallest slot in the row,
            // verticalSpacing included.
            top += lineHeight;
            left = 0;
        }


    }
}
