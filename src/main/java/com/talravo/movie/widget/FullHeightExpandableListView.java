/*
 * An ExpandableListView that ignores the height limit from its parent and measures tall enough for
 * all its rows, so it can sit inside a scrolling parent.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class FullHeightExpandableListView extends ExpandableListView {

    public FullHeightExpandableListView(Context context) {
        super(context);
    }

    public FullHeightExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the largest size is shifted right by
        // two to fit in the remaining bits.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
