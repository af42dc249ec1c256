/*
 * One-shot pre-draw listener that gives the GDT ad image a 720:400 width-to-height ratio based on
 * its measured width, then unregisters itself.
 */
package com.talravo.movie.adapter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class ThumbPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final FilmListAdapter			owner;
	final FilmListAdapter.GdtAdHolder	holder;

	ThumbPreDrawListener(FilmListAdapter filmListAdapter,
			FilmListAdapter.GdtAdHolder gdtAdHolder) {
		owner = filmListAdapter;
		holder = gdtAdHolder;
	}

	@Override
	public boolean onPreDraw() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView
				.getLayoutParams();
		layoutParams.width = holder.imageView.getWidth();
		// Integer math truncates: a width of 540 gives a height of 300, and 500 gives 277.
		layoutParams.height = holder.imageView.getWidth() * 400 / 720;
		holder.imageView.setLayoutParams(layoutParams);
		holder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;

	}
}
