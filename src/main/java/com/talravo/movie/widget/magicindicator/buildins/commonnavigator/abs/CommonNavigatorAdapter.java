package com.talravo.movie.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

import com.talravo.movie.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.talravo.movie.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Supplies the tabs of the navigator: getCount() is the tab count, getTitleView(context, index) one
 * tab's title view and getIndicator(context) the line under the selected tab.
 */
public abstract class CommonNavigatorAdapter {

	public abstract int getCount();

	public abstract SimplePagerTitleView getTitleView(Context context, int index);

	public abstract LinePagerIndicator getIndicator(Context context);
}
