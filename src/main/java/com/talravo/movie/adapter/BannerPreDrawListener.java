/*
 * One-shot pre-draw listener that gives the Baidu ad image a 720:400 width-to-height ratio based
 * on its measured width, and stores that width in owner.unusedFlag.
 */
package com.talravo.movie.adapter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class BannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final FilmListAdapter			owner;
	final FilmListAdapter.BaiduAdHolder	holder;

	BannerPreDrawListener(FilmListAdapter filmListAdapter,
			FilmListAdapter.BaiduAdHolder baiduAdHolder) {
		owner = filmListAdapter;
		holder = baiduAdHolder;
	}

	@Override
	public boolean onPreDraw() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView
				.getLayoutParams();
		layoutParams.width = holder.imageView.getWidth();
		owner.unusedFlag = layoutParams.width;
		// Integer math truncates: a width of 1080 gives a height of 600, and 1000 gives 555.
		layoutParams.height = holder.imageView.getWidth() * 400 / 720;
		holder.imageView.setLayoutParams(layoutParams);
		// Removed after its first call so the resize runs only once. Returning true lets this
		// frame draw.
		holder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;

	}
}
