/*
 * One-shot pre-draw listener that gives the poster image a 720:400 width-to-height ratio based on
 * its measured width. The danmaku overlay is then sized to match, and the width is stored in
 * owner.unusedFlag.
 */
package com.talravo.movie.adapter;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class PosterPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final FilmListAdapter				owner;

	final FilmListAdapter.FilmViewHolder	holder;

	PosterPreDrawListener(FilmListAdapter filmListAdapter, FilmListAdapter.FilmViewHolder filmViewHolder) {
		owner = filmListAdapter;
		holder = filmViewHolder;
	}

	@Override
	public boolean onPreDraw() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.posterImage.getLayoutParams();
		layoutParams.width = holder.posterImage.getWidth();
		owner.unusedFlag = layoutParams.width;
		// Integer math: a width of 720 gives a height of 400, and 360 gives 200.
		layoutParams.height = holder.posterImage.getWidth() * 400 / 720;
		holder.posterImage.setLayoutParams(layoutParams);

		FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) holder.danmakuView
				.getLayoutParams();
		// The overlay copies the poster's computed size, not its own measurement, so it covers the
		// poster exactly.
		layoutParams2.width = layoutParams.width;
		layoutParams2.height = layoutParams.height;
		holder.danmakuView.setLayoutParams(layoutParams2);

		// Removed after the first pass, so the sizes are set once per holder.
		holder.posterImage.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;

	}
}
