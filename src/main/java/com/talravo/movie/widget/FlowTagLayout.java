/*
 * Lays out children left to right, wrapping to a new row when the next child would not fit the
 * available width. onMeasure measures each child, groups the children into the rows list and
 * records each row's height. onLayout places children straight from those lists, so it depends on
 * the measure pass before it. The spacing attributes are added before every child, both across and
 * down, not only between children.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talravo.movie.R;

import java.util.ArrayList;
import java.util.List;

public class FlowTagLayout extends ViewGroup {
    /**
     * Filled by onMeasure and read by onLayout; each index of rowHeights holds the height, spacing
     * included, of the row at the same index.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();
    private int verticalSpacing;
    private int horizontalSpacing;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the two spacing attributes are read; unset ones stay at 0 pixels.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlowTagLayout, defStyle, 0);
        final int content = array.getIndexCount();
        for (int i = 0; i < content; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case R.styleable.FlowTagLayout_tagHorizontalSpacing:
                    horizontalSpacing = (int) array.getDimension(i, 0);
                    break;
                case R.styleable.FlowTagLayout_tagVerticalSpacing:
                    verticalSpacing = (int) array.getDimension(i, 0);
                    break;
                default:
            }
        }
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Cleared on each pass so repeated measuring does not append duplicate rows.
        rows.clear();
        rowHeights.clear();
        List<View> row = new ArrayList<>();

        int rowHeight = 0;
        int rowWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int childViewCount = getChildCount();

        for (int i = 0; i < childViewCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // Each child's share includes its leading spacing. With width 300, spacing 10 and
            // children 100, 120 and 90 wide, the shares are 110, 130 and 100. The totals 110 and
            // 240 are below 300 but 340 is not, so the third child starts row two and the measured
            // width is 240.
            int childWidth = childView.getMeasuredWidth() + horizontalSpacing;
            int childHeight = childView.getMeasuredHeight() + verticalSpacing;
            // The test is strict, so a row that would exactly fill the width wraps. When the first
            // child alone is too wide, the else branch first stores an empty row of height 0.
            if (rowWidth + childWidth < widthSize) {
                rowWidth += childWidth;
                rowHeight = Math.max(rowHeight, childHeight);
                row.add(childView);
            } else {
                width = Math.max(width, rowWidth);
                rowHeights.add(rowHeight);
                rows.add(row);
                row = new ArrayList<>();
                row.add(childView);
                lineHeight += rowHeight;
                rowWidth = childWidth;
                rowHeight = childHeight;
            }
            // The last child closes the row still open; with no children no row is stored and both
            // sums stay 0.
            if (i == childViewCount - 1) {
                width = Math.max(width, rowWidth);
                lineHeight += rowHeight;
                rowHeights.add(rowHeight);
                rows.add(row);
            }
        }

        // Only EXACTLY uses the spec's size; other modes take the widest row and the summed row
        // heights as computed, without clamping to the spec.
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
        final int height = heightMode == MeasureSpec.EXACTLY ? heightSize : lineHeight;

        logMessage(String.format("width=%s,height=%s", width, height));

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int rowsCount = rows.size();
        int top = 0;
        for (int i = 0; i < rowsCount; i++) {
            List<View> row = rows.get(i);
            final int size = row.size();
            int left = 0;
            for (int j = 0; j < size; j++) {
                View childView = row.get(j);
                final int width = childView.getMeasuredWidth();
                final int height = childView.getMeasuredHeight();
                // Positions are relative to this view, starting from 0,0 and not using l, t, r or
                // b; each child sits after its leading spacing.
                childView.layout(left + horizontalSpacing, top + verticalSpacing, left + horizontalSpacing + width, top + verticalSpacing + height);
                left += horizontalSpacing + width;
            }
            // Row heights already include verticalSpacing, so the next row's top also clears that
            // gap.
            top += rowHeights.get(i);
        }
    }

    protected void logMessage(String message) {
        // Empty messages are skipped; others go to the verbose log under the class's canonical
        // name.
        if (!TextUtils.isEmpty(message)) {
            Log.v(getClass().getCanonicalName(), message);
        }
    }

}
