package com.talravo.movie.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

	public ColorTransitionPagerTitleView(Context context) {
		super(context);
	}
}
