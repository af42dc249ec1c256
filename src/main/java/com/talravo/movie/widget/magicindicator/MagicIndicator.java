package com.talravo.movie.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talravo.movie.widget.magicindicator.b.b.a_2;

/**
 * Holds the tab navigator; f.a(indicator, viewPager) passes the selected page on to it.
 */
public class MagicIndicator extends FrameLayout {

	private a_2 navigator;

	public MagicIndicator(Context context) {
		super(context);
	}

	public MagicIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNavigator(a_2 navigator) {
		this.navigator = navigator;
		removeAllViews();
		addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void onPageSelected(int position) {
		if (navigator != null) {
			navigator.onPageSelected(position);
		}
	}
}
