/*
 * Measures with an effectively unbounded height, so the expandable list lays out every row at full
 * size instead of scrolling itself, usually inside a scrolling parent.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NoScrollExListView extends ExpandableListView {
	public NoScrollExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollExListView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，列表完全展开，不自行滚动
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
