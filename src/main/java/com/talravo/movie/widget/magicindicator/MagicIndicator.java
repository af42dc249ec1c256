package com.talravo.movie.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talravo.movie.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holds the tab navigator; ViewPagerHelper.bind(indicator, viewPager) passes the selected page on to it.
 */
public class MagicIndicator extends FrameLayout {

	private CommonNavigator navigator;

	public MagicIndicator(Context context) {
		super(context);
	}

	public MagicIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNavigator(CommonNavigator navigator) {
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
