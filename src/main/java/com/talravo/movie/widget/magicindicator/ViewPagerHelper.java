package com.talravo.movie.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Binds a MagicIndicator to a ViewPager.
 */
public class ViewPagerHelper {

	public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);
			}
		});
		magicIndicator.onPageSelected(viewPager.getCurrentItem());
	}
}
